/*
 * Connects the MoPub ad SDK to the game's Unity side: each SDK callback is logged and forwarded
 * through PrideNorADMsgSender, tagged with this adapter's sdk name, an AdType and an ADMessage.
 * Init must run first, and everything else waits for its initialization callback. That callback
 * marks the adapter ready, may show the consent dialog, then registers the rewarded-video listener
 * and builds one interstitial per configured id. The Load and Show methods consult per-ad-unit
 * loaded and playing flags held in maps, which the listeners update as ads load, fail, show and
 * close. Activity lifecycle calls are passed on to MoPub.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdapter extends BaseADS
{
    /**
     * Network tag put in front of every log line and passed as the first argument of every message
     * sent to Unity.
     */
    public String sdk = "mobpub";
    private Activity mActivity;
    private PersonalInfoManager mPersonalInfoManager;
    /**
     * Interstitial instances by ad unit id. Every place that adds an entry also adds false flags
     * for that id to insertIsLoaded and insertIsPlaying, so lookups in those two maps for an id
     * found here never return null.
     */
    private HashMap<String,MoPubInterstitial> interstitials=new HashMap<String,MoPubInterstitial>();
    /**
     * Loaded flags per interstitial id; true from onInterstitialLoaded until the ad is shown or a
     * load fails.
     */
    private HashMap<String,Boolean> insertIsLoaded=new HashMap<String,Boolean>();
    /**
     * Showing flags per interstitial id; ShowInterstitial refuses an id whose flag is true.
     */
    private HashMap<String,Boolean> insertIsPlaying=new HashMap<String,Boolean>();
    /**
     * Rewarded-video flags are created by LoadVideo or by the first callback for that unit, not at
     * Init.
     */
    private HashMap<String,Boolean> videoIsLoaded=new HashMap<String,Boolean>();
    private HashMap<String,Boolean> videoIsPlaying=new HashMap<String,Boolean>();
    /**
     * Id of the rewarded video most recently shown. The completion callback forwards a reward only
     * for this id, then resets it to the empty string.
     */
    private String m_videoId;

    @Override
    public void Init(Activity activity, JSONObject config)
    {
        super.Init(activity,config);
        mActivity = activity;
        // The value GetInsertId(0) returns becomes the ad unit id that the SDK configuration
        // builder requires.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(GetInsertId(0)).build();
        // Fetched before initialization starts; it may be null, which is why the consent check
        // below tests for null first.
        mPersonalInfoManager = MoPub.getPersonalInformationManager();
        MoPub.initializeSdk(mActivity, sdkConfiguration, new SdkInitializationListener()
        {
            @Override
            public void onInitializationFinished()
            {
                Log.d("PrideNorADS", sdk+" onInitializationFinished");
                // The adapter is marked initialized before Unity is told that initialization
                // succeeded.
                SetInit();
                PrideNorADMsgSender.SendInitMessageToUnity(sdk, ADMessage.InitSDK_Success,sdk+" onInitializationFinished");
                // The consent dialog is loaded only when the manager says it should be shown.
                // Loading is asynchronous, so showConsentDialog waits for the loaded callback, and
                // a failed load is only logged.
                if (mPersonalInfoManager != null && mPersonalInfoManager.shouldShowConsentDialog())
                {
                    Log.d("PrideNorADS", sdk + " GDPR show!");
                    mPersonalInfoManager.loadConsentDialog(new ConsentDialogListener()
                    {
                        @Override
                        public void onConsentDialogLoaded()
                        {
                            mPersonalInfoManager.showConsentDialog();
                        }

                        @Override
                        public void onConsentDialogLoadFailed(@NonNull MoPubErrorCode moPubErrorCode) {
                            Log.d("PrideNorADS", sdk + " GDPR Error!");
                        }
                    });
                }
                // Listeners and interstitials are set up only after initialization finishes. If
                // LoadInterstitial has already created an entry for a configured id, InitInsert
                // replaces it with a new unloaded instance and resets its flags to false.
                InitVideo();
                InitInsert();
            }
        });
    }

    private void InitVideo()
    {
        // One listener serves every rewarded unit. Each callback uses the adUnitId it receives to
        // choose which flag to update and which id to report.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener()
        {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull final String adUnitId) {
                Log.d("PrideNorADS", sdk+" onRewardedVideoLoadSuccess");
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Video,ADMessage.Ad_Loaded, adUnitId);
                videoIsLoaded.put(adUnitId,true);
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull final String adUnitId, @NonNull final MoPubErrorCode errorCode) {
                Log.d("PrideNorADS", sdk+" onRewardedVideoLoadFailure: "+errorCode);
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Video,ADMessage.Ad_Error, adUnitId);
                // A failed load clears the flag, so the next LoadVideo requests the unit again
                // unless the SDK reports a video.
                videoIsLoaded.put(adUnitId,false);
            }

            @Override
            public void onRewardedVideoStarted(@NonNull final String adUnitId)
            {
                Log.d("PrideNorADS", sdk+" onRewardedVideoStarted");
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Video,ADMessage.Ad_Played, adUnitId);
                videoIsPlaying.put(adUnitId,true);
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull final String adUnitId, @NonNull final MoPubErrorCode errorCode)
            {
                Log.d("PrideNorADS", sdk+" onRewardedVideoPlaybackError: "+errorCode);
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Video,ADMessage.Ad_Error, adUnitId);
                videoIsPlaying.put(adUnitId,false);
            }

            @Override
            public void onRewardedVideoClicked(@NonNull final String adUnitId)
            {
                Log.d("PrideNorADS", sdk+" onRewardedVideoClicked");
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Video,ADMessage.Ad_Click, adUnitId);
            }

            @Override
            public void onRewardedVideoClosed(@NonNull final String adUnitId)
            {
                Log.d("PrideNorADS", sdk+" onRewardedVideoClosed");
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Video,ADMessage.Ad_Cancel, adUnitId);
                // Closing clears the playing flag, which lets ShowRewardVideo show this unit
                // again.
                videoIsPlaying.put(adUnitId,false);
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward)
            {
                Log.d("PrideNorADS", sdk+" onRewardedVideoCompleted");
                // The SDK passes a set of unit ids. The reward is forwarded only when that set
                // contains the video this adapter last showed. For example, if m_videoId is "A"
                // and the set is {"A"}, Unity gets Ad_VideoReward for "A"; if the set is {"B"},
                // nothing is sent.
                if(adUnitIds.contains(m_videoId))
                {
                    PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_VideoReward, m_videoId);
                    videoIsPlaying.put(m_videoId, false);
                }
                // Cleared whether or not it matched, so a second completion callback cannot reward
                // the same show twice.
                m_videoId="";
            }
        });
    }

    private void InitInsert() {
        // Builds one interstitial for each entry of interstitialIds, which the base class holds.
        for(int i=0;i<interstitialIds.length();i++)
        {
            String insertId= null;
            try
            {
                insertId = interstitialIds.getString(i);
            } catch (JSONException e) {
                // A read failure is only printed; the loop goes on with this iteration's insertId
                // still null.
                e.printStackTrace();
            }
            MoPubInterstitial interstitial=new MoPubInterstitial(mActivity,insertId);
            // The listener needs an effectively final copy of the id it reports for.
            final String finalInsertId = insertId;
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener()
            {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial)
                {
                    Log.d("PrideNorADS", sdk+" onInterstitialLoaded");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Loaded,finalInsertId);
                    insertIsLoaded.put(finalInsertId,true);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
                {
                    Log.d("PrideNorADS", sdk+" onInterstitialFailed: "+errorCode);
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Error,finalInsertId);
                    insertIsLoaded.put(finalInsertId,false);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Log.d("PrideNorADS", sdk+" onInterstitialShown");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Played,finalInsertId);
                    insertIsPlaying.put(finalInsertId,true);
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    Log.d("PrideNorADS", sdk+" onInterstitialClicked");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Click,finalInsertId);
                    // A click also clears the showing flag, so from then on ShowInterstitial no
                    // longer treats this unit as showing.
                    insertIsPlaying.put(finalInsertId,false);
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Log.d("PrideNorADS", sdk+" onInterstitialDismissed");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Cancel,finalInsertId);
                    insertIsPlaying.put(finalInsertId,false);
                }
            });
            // All three maps get an entry for the id together, which keeps the rule noted on the
            // interstitials field.
            interstitials.put(insertId,interstitial);
            insertIsLoaded.put(insertId,false);
            insertIsPlaying.put(insertId,false);
        }
    }

    @Override
    public void LoadVideo(Activity activity, String videoId)
    {
        super.LoadVideo(activity, videoId);
        // Default false flags make sure the unboxing comparison below never meets a null value.
        if(!videoIsLoaded.containsKey(videoId))
        {
            videoIsLoaded.put(videoId,false);
        }
        if(!videoIsPlaying.containsKey(videoId))
        {
            videoIsPlaying.put(videoId,false);
        }

        // A load is requested only when neither the SDK nor the local flag says a video is ready.
        // For example, if the SDK has none and the flag is false, loading starts; if the flag is
        // true from an earlier callback, Ad_Loaded is sent at once and nothing is requested.
        if(!MoPubRewardedVideos.hasRewardedVideo(videoId)&&videoIsLoaded.get(videoId)==false)
        {
            MoPubRewardedVideos.loadRewardedVideo(videoId);
            Log.d("PrideNorADS", sdk+" video " +videoId +"is loading");
        }
        else
        {
            PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Loaded, videoId);
        }
    }

    @Override
    public void LoadInterstitial(Activity activity, String insertId)
    {
        super.LoadInterstitial(activity,insertId);
        // For a known id, the existing instance is reused.
        if(interstitials.containsKey(insertId))
        {
            MoPubInterstitial interstitial = interstitials.get(insertId);
            if (interstitial==null){
                Log.d("PrideNorADS", sdk+" interstitialAd " + insertId +"is null");
                return;
            }
            // An interstitial counts as ready if either the SDK or the loaded flag says so; only
            // when both say no is load called, otherwise Ad_Loaded is reported straight away.
            if (!interstitial.isReady()&&insertIsLoaded.get(insertId)==false)
            {
                interstitial.load();
                Log.d("PrideNorADS", sdk+" insert " + insertId +"is loading");
            }
            else
            {
                PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Loaded,insertId);
            }
        }
        else
        {
            // For an id not yet seen, an interstitial is built with the same listener behaviour as
            // in InitInsert, stored, and loaded straight away.
            MoPubInterstitial interstitial=new MoPubInterstitial(mActivity,insertId);
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener()
            {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial)
                {
                    Log.d("PrideNorADS", sdk+" onInterstitialLoaded");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Loaded,insertId);
                    insertIsLoaded.put(insertId,true);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
                {
                    Log.d("PrideNorADS", sdk+" onInterstitialFailed: "+errorCode);
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Error,insertId);
                    insertIsLoaded.put(insertId,false);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Log.d("PrideNorADS", sdk+" onInterstitialShown");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Played,insertId);
                    insertIsPlaying.put(insertId,true);
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    Log.d("PrideNorADS", sdk+" onInterstitialClicked");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Click,insertId);
                    insertIsPlaying.put(insertId,false);
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Log.d("PrideNorADS", sdk+" onInterstitialDismissed");
                    PrideNorADMsgSender.SendADMessageToUnity(sdk,AdType.Insert,ADMessage.Ad_Cancel,insertId);
                    insertIsPlaying.put(insertId,false);
                }
            });
            interstitial.load();
            interstitials.put(insertId,interstitial);
            insertIsLoaded.put(insertId,false);
            insertIsPlaying.put(insertId,false);

            Log.d("PrideNorADS", sdk+" insert " + insertId +"is loading");
        }
    }

    @Override
    public void ShowRewardVideo(Activity activity, String videoId)
    {
        super.ShowRewardVideo(activity, videoId);
        // Either the SDK or the local flag can mark the video as available. It is also skipped if
        // that unit is still playing. An id with no flag yet counts as not loaded and not playing.
        if (MoPubRewardedVideos.hasRewardedVideo(videoId) || Boolean.TRUE.equals(videoIsLoaded.get(videoId)))
        {
            if(!Boolean.TRUE.equals(videoIsPlaying.get(videoId))) {
                // Recorded before the show so that the completion callback can match the reward to
                // this id.
                m_videoId = videoId;
                MoPubRewardedVideos.showRewardedVideo(videoId);
                // Clearing the flag means a later LoadVideo for this id depends only on what the
                // SDK reports.
                videoIsLoaded.put(videoId,false);
            }
            else
            {
                Log.d("PrideNorADS", sdk+" ShowRewardVideo "+videoId+"not not ready");
            }
        }else
        {
            Log.d("PrideNorADS", sdk+" ShowRewardVideo "+videoId+"not not ready");
        }
    }

    @Override
    public void ShowInterstitial(Activity activity, String insertId)
    {
        super.ShowInterstitial(activity,insertId);
        if(interstitials.containsKey(insertId))
        {
            MoPubInterstitial interstitial = interstitials.get(insertId);
            if (interstitial==null){
                Log.d("PrideNorADS", sdk+" interstitialAd " + insertId +"is null");
                return;
            }
            // The flag lookups cannot return null here, because every id in interstitials has both
            // flags. The ad is shown when the SDK or the flag says it is loaded and the showing
            // flag is false.
            if ((interstitial.isReady()||insertIsLoaded.get(insertId)==true)&&insertIsPlaying.get(insertId)==false)
            {
                interstitial.show();
                // The loaded flag is cleared on show, so a repeat ShowInterstitial depends on
                // isReady until a new load finishes.
                insertIsLoaded.put(insertId,false);
            }
            else
            {
                Log.d("PrideNorADS", sdk+" interstitialAd "+insertId+"not ready");
            }
        }
        else
        {
            // Unknown ids are only logged. Showing needs an earlier LoadInterstitial or a
            // configured id set up by InitInsert.
            Log.d("PrideNorADS", sdk+" interstitialAd "+insertId+"not in hashmap");
        }
    }

    @Override
    public void onPause(Activity activity)
    {
        super.onPause(activity);
        // MoPub gets the host activity's pause and resume events after the base class has handled
        // them.
        MoPub.onPause(activity);
    }

    @Override
    public void onResume(Activity activity)
    {
        super.onResume(activity);
        MoPub.onResume(activity);
    }

    @Override
    public void onDestory(Activity activity)
    {
        super.onDestory(activity);
        // Each stored interstitial is destroyed before MoPub's own onDestroy is called.
        for (MoPubInterstitial interstitial : interstitials.values()) {
            interstitial.destroy();
        }
        MoPub.onDestroy(activity);
    }

    /**
     * An inner BaseAdapterConfiguration subclass in which each override returns null or has an
     * empty body.
     */
    public class CustomAdapterConfiguration extends BaseAdapterConfiguration {

        @NonNull
        @Override
        public String getAdapterVersion() {
            return null;
        }

        @Override
        public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> map, @NonNull OnNetworkInitializationFinishedListener onNetworkInitializationFinishedListener) {

        }

        @Nullable
        @Override
        public String getBiddingToken(@NonNull Context context) {
            return null;
        }

        @NonNull
        @Override
        public String getMoPubNetworkName() {
            return null;
        }

        @NonNull
        @Override
        public String getNetworkSdkVersion() {
            return null;
        }
    }
}
