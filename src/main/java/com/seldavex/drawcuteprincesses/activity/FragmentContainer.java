/*
 * Hosts one screen fragment, picked by the "fragment" intent extra, and tints the status and
 * navigation bars to match. onCreate sets the layout, starts the connectivity watch that loads the
 * banner, and builds the fragment. It then switches the shared Ads helper to the INT unit and
 * calls its count-based interstitial.
 */
package com.seldavex.drawcuteprincesses.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seldavex.drawcuteprincesses.R;
import com.seldavex.drawcuteprincesses.fragment.FavoritesActivity;
import com.seldavex.drawcuteprincesses.fragment.Home;
import com.seldavex.drawcuteprincesses.fragment.MyWork;
import com.seldavex.utils.Ads;

public class FragmentContainer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the banner loaders and handleFragment both look up
        // views in it.
        setContentView(R.layout.activity_fragment_container);
        CheckForAds();
        handleFragment();
        Ads ads = Ads.getInstance(getApplicationContext());
        ads.changeAdUnit(Constant.INT);
        ads.showInterstitialForCount();
    }

    /**
     * Maps "start", "favlove" and "mywork" to Home, FavoritesActivity and MyWork. An unmatched
     * name commits nothing and leaves the container empty, while a missing extra backs out of the
     * activity. For example, "mywork" puts MyWork into fl_fragment_container and colours both bars
     * with R.color.mywork.
     */
    private void handleFragment() {
        String fragmentName = getIntent().getStringExtra("fragment");
        if (fragmentName != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = null;
            switch (fragmentName) {
                case "start":
                    fragment = new Home();
                    // The bar colour setters exist only from API 21, so older devices keep their
                    // default bar colours.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.start));
                        getWindow().setStatusBarColor(getResources().getColor(R.color.start));
                    }

                    break;
                case "favlove":
                    fragment = new FavoritesActivity();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.favlove));
                        getWindow().setStatusBarColor(getResources().getColor(R.color.favlove));
                    }
                    break;
                case "mywork":
                    fragment = new MyWork();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.mywork));
                        getWindow().setStatusBarColor(getResources().getColor(R.color.mywork));
                    }
                    break;
            }
            if (fragment != null) {

                fragmentTransaction.replace(R.id.fl_fragment_container, fragment);
                fragmentTransaction.commit();
            }
        } else {
            onBackPressed();
        }
    }
}
