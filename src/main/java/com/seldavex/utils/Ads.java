/*
 * Holds one interstitial ad. initads builds it for the current unit id, starts a load, and sets a
 * listener that reloads it after it closes or fails to load, so a loaded ad is usually ready.
 * Callers show it at once with showInterstitial, or every few calls with showInterstitialForCount.
 * While Constant.SHOWINTERSITIAL is false, initads builds no ad object.
 */
package com.seldavex.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.seldavex.drawcuteprincesses.activity.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {
    public InterstitialAd mmInterstitialAd;
    private Context mContext;
    private static Ads adsinstance;
    /**
     * Static, so every instance shares one count; only a shown ad in showInterstitialForCount
     * resets it to 0.
     */
    private static int countClickIntertitial=0;
    private int MaxIntertitial=3;
    /**
     * Static and shared by all instances; it stays null until initads falls back to Constant.INT
     * or changeAdUnit stores a new unit.
     */
    private static  String AdUnit  ;

    public Ads(@NonNull Context context) {
        this.mContext = context;
        initads();
    }

    /**
     * Creates the shared instance only once, so the context from the first call is the one kept.
     */
    public static Ads getInstance(Context context) {
        if (adsinstance == null) {
            adsinstance = new Ads(context);
        }
        return adsinstance;
    }

    public void changeAdUnit(String unit)
    {

        if(AdUnit==null)
            initads();
        else if(!unit.equals(AdUnit))
        {
            // A different unit replaces the ad object with a new one loading that id; passing the
            // current unit changes nothing.
            AdUnit=unit;
            initads();
        }

    }
    private void initads() {

        Log.d("TAGAD", "initads:  to "+AdUnit);

        if (Constant.SHOWINTERSITIAL) {
            mmInterstitialAd = new InterstitialAd(mContext);
            if(AdUnit==null)
                AdUnit=Constant.INT;
            mmInterstitialAd.setAdUnitId(AdUnit);
            mmInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Reloading after a close or a failed load keeps an ad queued for the next show call.
            mmInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    public void showInterstitial() {
        if (Constant.SHOWINTERSITIAL) {
            if (mmInterstitialAd != null && mmInterstitialAd.isLoaded())
                mmInterstitialAd.show();
        }
    }


    // Shows the interstitial only once every MaxIntertitial calls.
    public void showInterstitialForCount() {

        Log.d("TAGCOUNT", "showInterstitialForCount: "+countClickIntertitial +" int"+mmInterstitialAd + " is?" +(mmInterstitialAd != null && mmInterstitialAd.isLoaded()));
        // The count rises on every call, loaded or not: with MaxIntertitial 3, calls 1 and 2 show
        // nothing and call 3 shows a loaded ad. If the ad is not ready at call 3, the next call
        // that finds it loaded shows it.
        countClickIntertitial++;

        if (mmInterstitialAd != null && mmInterstitialAd.isLoaded()) {
            if (countClickIntertitial >= MaxIntertitial) {
               mmInterstitialAd.show();
                countClickIntertitial=0;

            }
        }

    }


}
