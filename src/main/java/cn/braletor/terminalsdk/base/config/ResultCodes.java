/*
 * Holds integer result codes as public constants for comparison elsewhere; there is no logic, and
 * each name only restates its value. Some constants share a value, so CODE_5001 and CODE_5001_ALT
 * compare equal and cannot both be case labels in one switch.
 */
package cn.braletor.terminalsdk.base.config;

public class ResultCodes {
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_3008 = 3008;
    public static final int CODE_5001 = 5001;
    public static final int CODE_5001_ALT = 5001;
    public static final int CODE_400 = 400;
    public static final int CODE_4001 = 4001;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2020 = 2020;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2011 = 2011;
    /**
     * Zero is also the default of an int field that was never assigned, so such a field reads as
     * this code.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_5002 = 5002;
    public static final int CODE_28690 = 28690;
    public static final int CODE_28691 = 28691;
    public static final int CODE_28692 = 28692;
    public static final int CODE_28698 = 28698;
    public static final int CODE_28695 = 28695;
    public static final int CODE_28704 = 28704;
    public static final int CODE_NEG_100 = -100;
    public static final int CODE_NEG_500 = -500;
    public static final int CODE_NEG_50 = -50;
    public static final int CODE_28699 = 28699;
    public static final int CODE_NEG_1001 = -1001;
    /**
     * Equals Integer.MIN_VALUE, so no int compares below it.
     */
    public static final int CODE_INT_MIN = -2147483648;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_3009 = 3009;
    public static final int CODE_3010 = 3010;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4005 = 4005;
    public static final int CODE_4006 = 4006;
}
