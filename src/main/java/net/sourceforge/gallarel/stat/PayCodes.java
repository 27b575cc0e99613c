/*
 * String codes used as event names for StatUtil.trackEvent; PayLauncher sends CODE_10000 with the
 * refer value on each launch. Each constant's value equals the digits in its own name.
 */
package net.sourceforge.gallarel.stat;

public class PayCodes {
    public static final String CODE_10500 = "10500";
    public static final String CODE_10001 = "10001";
    public static final String CODE_10002 = "10002";
    public static final String CODE_10003 = "10003";
    public static final String CODE_10000 = "10000";

    public static final String CODE_10400 = "10400";

    public static final String CODE_10101 = "10101";
    public static final String CODE_10102 = "10102";
    public static final String CODE_10103 = "10103";
    public static final String CODE_10300 = "10300";

    public static final String CODE_10201 = "10201";
    public static final String CODE_10202 = "10202";

    public static final String CODE_10301 = "10301";

    public static final String CODE_10302 = "10302";

    public static final String CODE_10011 = "10011";

    public static final String CODE_10012 = "10012";

    public static final String CODE_10013 = "10013";

    public static final String CODE_19099 = "19099";


}
