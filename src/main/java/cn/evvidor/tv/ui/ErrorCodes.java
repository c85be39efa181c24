package cn.evvidor.tv.ui;

/**
 * The codes are strings, so compare them with equals, not ==.
 */
public class ErrorCodes {
    public static final String CODE_101 = "101";
    public static final String CODE_104 = "104";
    public static final String CODE_103 = "103";
    public static final String CODE_NONE = "-1";
    public static final String CODE_107 = "107";
    public static final String CODE_201 = "201";
    public static final String CODE_202 = "202";
}
