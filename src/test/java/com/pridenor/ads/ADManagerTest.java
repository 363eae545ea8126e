/*
 * Drives ADManager's static entry points the way the Unity game calls them, then reads the results
 * from the Android log: UnityPlayer.UnitySendMessage logs each message under the tag
 * "UnitySendMessage", and the MoPub classes log each call under "MoPub". MoPub posts every result
 * to the main looper, so a test calls idle() before it reads. ADManager keeps its activity,
 * adapter map and appKey in static fields, which reset() clears before each test. unity() clears
 * the log as it reads, so each read sees only messages sent since the previous read.
 */
package com.pridenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Drives ADManager as the Unity game does and reads what reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * One mobpub entry with two interstitial ids; the lifecycle test expects both of them to be
     * destroyed, even though only insert-1 is loaded.
     */
    static final String CONFIG = "[{\"sdk\":\"mobpub\",\"appkey\":\"key-1\",\"insert\":[\"insert-1\",\"insert-2\"],"
            + "\"video\":[\"video-1\"],\"banner\":[\"banner-1\"],\"native\":[\"native-1\"]}]";

    @Before
    public void reset() {
        // Static fields outlive a test, so without this a second Init would be ignored (see
        // secondInitIsIgnored).
        ADManager.m_activity = null;
        ADManager.m_adsList.clear();
        ADManager.appKey = null;
        // Drops log lines from the previous test so that logs() and unity() start empty.
        ShadowLog.reset();
    }

    static void init(String config) {
        // setup() takes the activity through create, start and resume; the idle() afterwards
        // delivers the initialization callback that MoPub.initializeSdk posted.
        ADManager.Init(Robolectric.buildActivity(Activity.class).setup().get(), config);
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, which is where every MoPub result, and so
        // every ad message, reaches ADManager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    // The ad messages Unity received since the last clear, as "type msg id".
    static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (String msg : logs("UnitySendMessage")) {
            // Only OnADMessage lines are kept; the OnInitMessage from Init is skipped, and tests
            // call unity() once after init to clear it.
            if (msg.startsWith("PrideNorADS.OnADMessage ")) {
                String json = msg.substring("PrideNorADS.OnADMessage ".length());
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(json);
                    assertEquals("mobpub", obj.getString("sdk"));
                    // For example "Insert 10002 insert-1"; with an empty id the text ends in a
                    // space, as in "Insert 10006 ".
                    messages.add(obj.getString("type") + " " + obj.getString("msg") + " " + obj.getString("id"));
                } catch (org.json.JSONException e) {
                    // Text that is not a JSON object fails the test and shows the text itself.
                    throw new AssertionError(json, e);
                }
            }
        }
        // Clearing here is what makes the next unity() call see only newer messages.
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void initRegistersMoPubAdapterWithFirstAppKey() {
        init(CONFIG);
        assertTrue(ADManager.m_adsList.get("mobpub") instanceof MoPubAdapter);
        assertEquals("key-1", ADManager.appKey);
    }

    @Test
    public void initSdkSuccessReachesUnity() {
        init(CONFIG);
        // Init sends exactly one message to Unity, and it is the init message with code 10000.
        assertEquals(Arrays.asList("PrideNorADS.OnInitMessage {\"sdk\":\"mobpub\",\"msg\":\"10000\","
                + "\"info\":\"mobpub onInitializationFinished\"}"), logs("UnitySendMessage"));
        assertTrue(ADManager.m_adsList.get("mobpub").hasInit);
    }

    @Test
    public void interstitialLoadsAndShows() {
        init(CONFIG);
        unity();
        ADManager.LoadInterstitial("mobpub", "insert-1");
        // extra-1 is not in the config, yet it loads and is reported under its own id.
        ADManager.LoadInterstitial("mobpub", "extra-1");
        idle();
        assertEquals(Arrays.asList("Insert 10002 insert-1", "Insert 10002 extra-1"), unity());
        ADManager.ShowInterstitial("mobpub", "insert-1");
        ADManager.ShowInterstitial("mobpub", "extra-1");
        idle();
        // Each show posts its own task, so both messages for insert-1 arrive before either message
        // for extra-1.
        assertEquals(Arrays.asList("Insert 10004 insert-1", "Insert 10005 insert-1",
                "Insert 10004 extra-1", "Insert 10005 extra-1"), unity());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsTheUnitShown() {
        init(CONFIG);
        unity();
        ADManager.LoadVideo("mobpub", "video-1");
        idle();
        ADManager.ShowRewardVideo("mobpub", "video-1");
        idle();
        // One load message, then three from the single show, in the order the rewarded video calls
        // its listener.
        assertEquals(Arrays.asList("Video 10002 video-1", "Video 10004 video-1", "Video 10007 video-1",
                "Video 10005 video-1"), unity());
    }

    @Test
    public void bannerAndNativeCallsReachTheAdapter() {
        init(CONFIG);
        ADManager.LoadBanner("mobpub");
        // Neither banner nor native was loaded first; the adapter still logs the first configured
        // id of each.
        ADManager.HideNative("mobpub");
        idle();
        List<String> logs = logs("PrideNorADS");
        assertTrue(logs.contains(MoPubAdapter.class.getName() + " try LoadBanner:banner-1"));
        assertTrue(logs.contains(MoPubAdapter.class.getName() + " HideNative:native-1"));
    }

    @Test
    public void lifecycleReachesMoPubAndDestroyStopsInterstitials() {
        init(CONFIG);
        ShadowLog.clear();
        // This load is not idled before onDestory, so destroy() marks the interstitial destroyed,
        // report() skips the queued result, and Unity receives nothing.
        ADManager.LoadInterstitial("mobpub", "insert-1");
        ADManager.onPause();
        ADManager.onResume();
        ADManager.onDestory();
        idle();
        assertEquals(Arrays.asList(), logs("UnitySendMessage"));
        List<String> calls = new ArrayList<String>();
        for (String msg : logs("MoPub")) {
            // The lifecycle lines end with the activity's toString, so only their first word is
            // kept.
            calls.add(msg.startsWith("on") ? msg.split(" ")[0] : msg);
        }
        assertEquals(Arrays.asList("interstitial load insert-1", "onPause", "onResume"), calls.subList(0, 3));
        // Compared as a set because the order of the two destroys is not fixed by the test.
        assertEquals(new HashSet<String>(Arrays.asList("interstitial destroy insert-1", "interstitial destroy insert-2")),
                new HashSet<String>(calls.subList(3, 5)));
        assertEquals(Arrays.asList("onDestroy"), calls.subList(5, calls.size()));
    }

    @Test
    public void initRulesForTheSdkList() {
        // An empty list registers no adapter and logs the "sdklist" line.
        init("[]");
        assertTrue(ADManager.m_adsList.isEmpty());
        assertTrue(logs("PrideNorADS").contains("sdklist is null or 0 elements!"));

        reset();
        // A mobpub entry without an appkey registers no adapter.
        init("[{\"sdk\":\"mobpub\"}]");
        assertTrue(ADManager.m_adsList.isEmpty());

        reset();
        // An unknown sdk registers no adapter, but its appkey is still stored.
        init("[{\"sdk\":\"other\",\"appkey\":\"key-2\"}]");
        assertTrue(ADManager.m_adsList.isEmpty());
        assertEquals("key-2", ADManager.appKey);
    }

    @Test
    public void secondInitIsIgnored() {
        init(CONFIG);
        BaseADS first = ADManager.m_adsList.get("mobpub");
        // A second Init keeps the first adapter and the first appKey.
        init("[{\"sdk\":\"mobpub\",\"appkey\":\"key-2\"}]");
        assertEquals(first, ADManager.m_adsList.get("mobpub"));
        assertEquals("key-1", ADManager.appKey);
    }

    @Test
    public void callsBeforeInitOrForUnknownSdkDoNothing() {
        // Before Init these calls neither throw nor send anything, and Init still works
        // afterwards.
        ADManager.LoadInterstitial("mobpub", "insert-1");
        ADManager.onDestory();
        init(CONFIG);
        unity();
        ADManager.LoadInterstitial("other", "insert-1");
        ADManager.ShowRewardVideo("other", "video-1");
        idle();
        assertEquals(Arrays.asList(), unity());
    }

    @Test
    public void loadWithEmptyIdReportsError() {
        init(CONFIG);
        unity();
        // An empty id reaches MoPub, which fails the load with MISSING_AD_UNIT_ID; Unity gets code
        // 10006 with an empty id.
        ADManager.LoadInterstitial("mobpub", "");
        ADManager.LoadVideo("mobpub", "");
        idle();
        assertEquals(Arrays.asList("Insert 10006 ", "Video 10006 "), unity());
        // Showing a video under an empty id sends nothing to Unity.
        ADManager.ShowRewardVideo("mobpub", "");
        idle();
        assertEquals(Arrays.asList(), unity());
    }

    @Test
    public void showingAnAdNotLoadedOnlyLogs() {
        init(CONFIG);
        unity();
        // insert-2 is configured but was never loaded; the empty MoPub log shows that show() is
        // not even called.
        ADManager.ShowInterstitial("mobpub", "insert-2");
        ADManager.ShowInterstitial("mobpub", "never-loaded");
        ADManager.ShowRewardVideo("mobpub", "never-loaded");
        idle();
        // The log text is matched exactly as the adapter writes it.
        assertTrue(logs("PrideNorADS").contains("mobpub ShowRewardVideo never-loadednot not ready"));
        assertEquals(Arrays.asList(), unity());
        assertEquals(Arrays.asList(), logs("MoPub"));
    }

    @Test
    public void secondLoadOfLoadedInterstitialAnswersWithoutLoading() {
        init(CONFIG);
        unity();
        ADManager.LoadInterstitial("mobpub", "insert-1");
        idle();
        ADManager.LoadInterstitial("mobpub", "insert-1");
        idle();
        // Only one MoPub load happens, yet Unity gets the load-success message for both calls.
        assertEquals(Arrays.asList("interstitial load insert-1"), logs("MoPub"));
        assertEquals(Arrays.asList("Insert 10002 insert-1", "Insert 10002 insert-1"), unity());
    }
}
