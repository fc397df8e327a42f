/*
 * Base for screens that show a banner ad once the device is online. CheckForAds registers a
 * connectivity receiver, and each broadcast reaches onNetworkChange. onNetworkChange acts only for
 * the activity held in currentActivity. When connected, it runs the consent check on API 22 and up
 * or loads a personalized banner below it, then may start the remote config fetch. Every consent
 * path ends in one of two loaders that rebuild the AdView inside the layout's adView container.
 * The lifecycle methods pause, resume and destroy that AdView, and on API 22 and up later resumes
 * reload the banner when it is not showing.
 */
package com.seldavex.drawcuteprincesses.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.seldavex.drawcuteprincesses.R;
import com.seldavex.utils.ConnectivityReceiver;
import com.seldavex.utils.PrefManager;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the most recently created activity, until it is destroyed. The network callback acts
     * only when this instance is still that one, so older activities in the back stack ignore
     * connectivity broadcasts.
     */
    public static Activity currentActivity;
    /**
     * Set to this in onCreate; used as the Context for views, ads and consent, and compared with
     * currentActivity to decide whether this activity should act on a broadcast.
     */
    public Activity context;
    /**
     * The banner built by the latest load; each load replaces it, and the lifecycle methods pause,
     * resume and destroy whichever one it holds.
     */
    AdView mAdView;
    /**
     * Container found by id R.id.adView; it is emptied before each new banner is added, so it
     * holds at most one AdView from these loaders.
     */
    LinearLayout adView;
    /**
     * Label shown and hidden along with the ad; it is looked up only when this is a MainActivity
     * and stays null otherwise.
     */
    TextView textads;
    /**
     * Consent form built by requestConsent and shown by showForm once it has loaded.
     */
    private ConsentForm form;
    /**
     * Set in onCreate. On API 22 and up, the first onResume after creation clears it instead of
     * loading a banner, and only later resumes may reload one.
     */
    boolean isCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =this;
        Log.d("TAGBASE", "onCreate: ");
        isCreated = true;
        // Claim the shared slot so that this activity's connectivity callback is the one that
        // loads ads.
        currentActivity = context;
    }



    /**
     * Registers for connectivity broadcasts; the ad load itself happens in onNetworkChange when a
     * broadcast arrives. It must run after setContentView, because the loaders look up R.id.adView
     * in the layout.
     */
    public void CheckForAds(){
        //check for internet
        if(networkStateReceiver!=null) {
            registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }


    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // This is null when there is no active network. onNetworkChange treats null
            // as disconnected.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            onNetworkChange(activeNetwork);
        }
    };

    /**
     * A null NetworkInfo, or one that is neither connected nor connecting, counts as offline.
     * Offline, nothing loads; the current activity only logs.
     */
    private void onNetworkChange(NetworkInfo activeNetwork) {
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

      if(isConnected && context.equals(currentActivity)) {
          //show AD
          try {

              // The consent check runs only on API 22 and up; older versions go straight to a
              // personalized banner. Any exception thrown on either path also falls back to a
              // personalized banner.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                  checkForConsent();
              } else {
                  showPersonalizedAds();
              }
          } catch (Exception e) {
              Log.d("TAGMOUCHKIL", "onNetworkChange: " + e);
              showPersonalizedAds();
          }
          //fetch the firebase remote config.
          if (PrefManager.getInstance(context).isFirstTimeRemoteConfigFetch()) {
              // While the preference still marks the first fetch, the config fetch runs now and
              // again 3000 ms later, through a Handler on the main thread where the receiver
              // callback runs.
              Splash.firebaseRemoteConfig(context);
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      Splash.firebaseRemoteConfig(context);
                  }
              }, 3000);

              Log.d("TAGAdview", "connected: ");
          }
      }else{
          if (context.equals(currentActivity)) {
              Log.d("TAGAdview", "not connected: ");
          }

      }


    }

    private void wifialert() {
        if(!ConnectivityReceiver.isConnected()){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.alert_wifi);
            builder.setCancelable(true);
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * Builds a consent form offering both personalized and non-personalized options and starts
     * loading it. The form shows itself from onConsentFormLoaded, so callers only need to call
     * this once.
     */
    public void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/privacy-policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                        Log.d("TAG", "form is loaded");
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Closing the form picks the loader that matches the choice. An UNKNOWN
                        // result inside the EEA or at an unknown location rebuilds the form, so it
                        // keeps returning until a choice is made; outside the EEA a
                        // non-personalized banner loads.
                        switch (consentStatus) {
                            case PERSONALIZED:
                                showPersonalizedAds();
                                break;
                            case NON_PERSONALIZED:
                                showNonPersonalizedAds();
                                break;
                            case UNKNOWN:
                                boolean isEeaOrUnknown = ConsentInformation.getInstance(context)
                                        .isRequestLocationInEeaOrUnknown();

                                // Consent form was closed without a choice; ask again inside the EEA.
                                if (isEeaOrUnknown) {
                                    requestConsent();
                                }else{
                                    showNonPersonalizedAds();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }
    /**
     * Runs only when Constant.SHOWBANNER is true. It asks the consent SDK for the status stored
     * for publisher Constant.PUB and loads the matching banner from the callback. If the update
     * fails, no banner is loaded.
     */
    public void checkForConsent() {
      if(Constant.SHOWBANNER) {
          ConsentInformation.getInstance(context)
                  .requestConsentInfoUpdate(new String[]{Constant.PUB}, new ConsentInfoUpdateListener() {
                      @Override
                      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                          switch (consentStatus) {
                              case PERSONALIZED:
                                  showPersonalizedAds();
                                  break;
                              case NON_PERSONALIZED:
                                  showNonPersonalizedAds();
                                  break;
                              case UNKNOWN:
                                  boolean isEeaOrUnknown = ConsentInformation.getInstance(context)
                                          .isRequestLocationInEeaOrUnknown();

                                  // Unlike the form-closed path, UNKNOWN outside the EEA here
                                  // loads a personalized banner, while inside the EEA it opens the
                                  // consent form.
                                  if (isEeaOrUnknown) {
                                      requestConsent();
                                  } else {
                                      showPersonalizedAds();
                                  }
                                  break;
                          }
                      }

                      @Override
                      public void onFailedToUpdateConsentInfo(String errorDescription) {
                      }
                  });
      }
    }
    /**
     * Shows the loaded form unless the activity is finishing, because a dialog cannot be attached
     * to a window that is being torn down.
     */
    private void showForm() {
        if (form == null) {
            Log.d("TAG", "form is null");
        } else {
            Log.d("TAG", "form ~show ");
            if (!isFinishing()) {
                form.show();
            }
        }
    }

    /**
     * Requires the current layout to contain a view with id adView. It replaces the container's
     * contents with a new AdView and loads a request with no extras. MainActivity gets a medium
     * rectangle (300x250) and its textads label; other activities get a smart banner sized to the
     * screen width.
     */
    private void showPersonalizedAds() {
        adView = context.findViewById(R.id.adView);
        mAdView = new AdView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.removeAllViews();
        adView.addView(mAdView, params);
        mAdView.setAdUnitId(Constant.BN);
        if (context instanceof MainActivity) {
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            textads = context.findViewById(R.id.textads);

        } else {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                if (context instanceof MainActivity) {
                    if (textads != null) {
                        textads.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the container, banner and label are hidden and the same request is
                // loaded again at once. A later success sets them back to VISIBLE through
                // onAdLoaded.
                adView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                if (context instanceof MainActivity) {
                    if (textads != null) {
                        textads.setVisibility(View.GONE);
                    }
                }
                Log.d("TAGAdview", "Failed: ");
                mAdView.loadAd(adRequest);
            }

        });
    }

    /**
     * Same steps as showPersonalizedAds, except that the request carries the AdMob extras from
     * getNonPersonalizedAdsBundle.
     */
    private void showNonPersonalizedAds() {
        adView = context.findViewById(R.id.adView);
        mAdView = new AdView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.removeAllViews();
        adView.addView(mAdView, params);
        mAdView.setAdUnitId(Constant.BN);
        if (context instanceof MainActivity) {
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            textads = context.findViewById(R.id.textads);

        } else {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                if (context instanceof MainActivity) {
                    if (textads != null) {
                        textads.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                if (context instanceof MainActivity) {
                    if (textads != null) {
                        textads.setVisibility(View.GONE);
                    }
                }
                Log.d("TAGAdview", "Failed: ");
                // The retry reuses the same request, so the non-personalized flag carries over to
                // every retry.
                mAdView.loadAd(adRequest);
            }

        });
    }

    /**
     * Returns a new extras bundle with npa set to "1", which the AdMob adapter reads as a request
     * for non-personalized ads.
     */
    public static Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        //unregister broadcast listener
        if(networkStateReceiver!=null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The receiver is removed here only below API 22, matching onResume, which registers
            // it again through CheckForAds on those versions.
            unregisterReceiver(networkStateReceiver);
        }

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Below API 22, loading is left to the connectivity broadcast, which is registered again
        // on every resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            CheckForAds();

        } else {
            if(!isCreated) {
                adView = context.findViewById(R.id.adView);
                // Reload only when online and the container is not already visible, so a banner
                // that is already showing is kept.
                if (ConnectivityReceiver.isConnected() && adView.getVisibility()!=View.VISIBLE) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            checkForConsent();
                        } else {
                            showPersonalizedAds();
                        }
                    } catch (Exception e) {
                        Log.d("TAGMOUCHKIL", "onResume: " + e);
                        showPersonalizedAds();
                    }
                }
            }else{
                isCreated = false;
            }

        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Clear the shared slot only if it still points here, so a newer activity that has already
        // claimed it keeps it.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
