/*
 * Global settings read across the app. BaseActivity uses BN as the banner unit and PUB for the
 * consent lookup, and SHOWBANNER gates that lookup. FragmentContainer switches the interstitial
 * helper to INT.
 */
package com.seldavex.drawcuteprincesses.activity;

//Constant Class Used to Add Value In Application ......
public class Constant {
    public static int versioncode=0;
    public static int gift=1;
    // Current size of the device screen
    public static int sizeDevice=-1;
    public static String BN = "YOUR_BANNER_AD_UNIT_ID";
    public static String INT = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String INT2 = "YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID";
    public static String PUB = "YOUR_PUBLISHER_ID";
    public static boolean SHOWBANNER = true;
    public static boolean SHOWINTERSITIAL = true;
    public static int addcount = 8;
    public static int adsDetail = 1;
    public static String moreApps = "https://play.google.com/store/apps/developer?id=Sample+Developer";
}
