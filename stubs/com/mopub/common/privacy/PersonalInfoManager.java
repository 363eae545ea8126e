// Stand-in for the MoPub SDK, an ad service that the game brings (see README): no network, every
// result is reported later on the main looper, as the real service answers later.
// The consent dialog is wanted until it has been shown once.
package com.mopub.common.privacy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PersonalInfoManager {
    private boolean consentDialogShown;

    public boolean shouldShowConsentDialog() {
        return !consentDialogShown;
    }

    public void loadConsentDialog(final ConsentDialogListener listener) {
        Log.i("MoPub", "loadConsentDialog");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentDialogLoaded();
            }
        });
    }

    public void showConsentDialog() {
        Log.i("MoPub", "showConsentDialog");
        consentDialogShown = true;
    }
}
