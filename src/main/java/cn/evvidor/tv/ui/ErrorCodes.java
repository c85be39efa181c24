package cn.evvidor.tv.ui;

/**
 * Page-type codes, one per page (see BaseTvComponentActivity.startPage), not error codes.
 * The codes are strings, so compare them with equals, not ==.
 */
public class ErrorCodes {
    public static final String HOME = "101";
    public static final String DETAIL = "104";
    public static final String CODE_103 = "103";
    public static final String CODE_NONE = "-1";
    public static final String SEARCH = "107";
    public static final String SETTINGS = "201";
    public static final String USER = "202";
}
