/*
 * Stores three first-time flags in a private SharedPreferences file: first launch, first remote
 * config fetch and first tutorial. getInstance hands out one shared instance, and each flag has a
 * setter and a getter.
 */
package com.seldavex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static PrefManager sharedPrefinstance;
    SharedPreferences pref;
    Context context;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "androidhive-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TIME_REMOTE_CONFIG_FETCH = "isFirstTimeRemoteConfigFetch";
    private static final String IS_FIRST_TIME_TUTO = "IsFirstTimeTuto";

    public PrefManager(Context context) {

        this.context = context;
        // With a null context, pref and editor stay null, so the getters and setters need an
        // instance built from a non-null context.
        if (context != null) {

            pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();
        }

    }

    /**
     * The first caller's context builds the shared instance; later contexts are ignored.
     */
    public static PrefManager getInstance(Context context) {
        if (sharedPrefinstance == null) {
            sharedPrefinstance = new PrefManager(context);
        }   return sharedPrefinstance;
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is saved before the setter returns.
        editor.commit();
    }
    public void setFirstTimeRemoteConfigFetch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_REMOTE_CONFIG_FETCH, isFirstTime);
        editor.commit();
    }
    public void setFirstTimeTuto(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_TUTO, isFirstTime);
        editor.commit();
    }

    /**
     * Each flag reads true until its setter stores false, so on a fresh install everything counts
     * as a first time.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
    public boolean isFirstTimeRemoteConfigFetch() {
        return pref.getBoolean(IS_FIRST_TIME_REMOTE_CONFIG_FETCH, true);
    }
    public boolean isFirstTimeTuto() {
        return pref.getBoolean(IS_FIRST_TIME_TUTO, true);
    }




}
