package com.seldavex.drawcuteprincesses.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seldavex.drawcuteprincesses.R;
import com.seldavex.utils.PrefManager;

/**
 * Launcher screen: fetches the remote config and opens the main menu.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseRemoteConfig(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Fetches the remote config; on success the values are activated, "addcount" becomes the
     * interstitial interval and the first-time fetch flag is cleared.
     */
    public static void firebaseRemoteConfig(final Context context) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    Constant.addcount = (int) remoteConfig.getLong("addcount");
                    PrefManager.getInstance(context).setFirstTimeRemoteConfigFetch(false);
                }
            }
        });
    }
}
