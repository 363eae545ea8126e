// Stand-in for the MoPub SDK, an ad service that the game brings (see README): no network, every
// result is reported later on the main looper, as the real service answers later.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        Log.i("MoPub", "initializeSdk " + configuration.adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFinished();
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void onPause(Activity activity) {
        Log.i("MoPub", "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i("MoPub", "onResume " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i("MoPub", "onDestroy " + activity);
    }
}
