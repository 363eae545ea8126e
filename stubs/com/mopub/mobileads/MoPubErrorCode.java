// Stand-in for the MoPub SDK, an ad service that the game brings (see README): no network, every
// result is reported later on the main looper, as the real service answers later.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    // load() or loadRewardedVideo() was given no ad unit id
    MISSING_AD_UNIT_ID,
    // showRewardedVideo() for a unit that is not loaded
    VIDEO_NOT_LOADED
}
