// Stand-in for the MoPub SDK, an ad service that the game brings (see README): no network, every
// result is reported later on the main looper, as the real service answers later.
package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

public interface ConsentDialogListener {
    void onConsentDialogLoaded();

    void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode);
}
