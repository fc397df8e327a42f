// Stand-in for the unavailable ads SDK: only used as a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
