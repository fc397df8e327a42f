// Stand-in for the unavailable ads SDK: ad event callbacks, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}

    public void onAdOpened() {}

    public void onAdLeftApplication() {}
}
