/*
 * Plays through every call a Unity game makes, from init through interstitial, video, banner,
 * native and the lifecycle, and then passes two activity results to CustomerPurchasing. Each log
 * line, including every message sent to Unity, is printed. frame() after each call delivers what
 * MoPub posted, as a frame would in the game, so the printed output follows the order of the
 * calls.
 */
package com.pridenor.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbevio.purchasing.googleplay.CustomerPurchasing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: it asserts nothing. It plays the Unity game's part (Robolectric is
 * Android) and prints every log line, so each message that reaches Unity shows as UnitySendMessage.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    static final String CONFIG = "[{\"sdk\":\"mobpub\",\"appkey\":\"demo-app-key\",\"appid\":\"demo-app-id\","
            + "\"insert\":[\"insert-1\",\"insert-2\"],\"video\":[\"video-1\"],"
            + "\"banner\":[\"banner-1\"],\"native\":[\"native-1\"]}]";

    static void frame() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // Set before Init so that the init lines are printed too.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        ADManager.Init(game, CONFIG);
        frame();
        ADManager.LoadInterstitial("mobpub", "insert-1");
        frame();
        ADManager.ShowInterstitial("mobpub", "insert-1");
        frame();
        ADManager.LoadVideo("mobpub", "video-1");
        frame();
        ADManager.ShowRewardVideo("mobpub", "video-1");
        frame();
        ADManager.LoadBanner("mobpub");
        frame();
        ADManager.ShowBanner("mobpub");
        frame();
        ADManager.HideBanner("mobpub");
        frame();
        ADManager.LoadNative("mobpub");
        frame();
        ADManager.ShowNative("mobpub");
        frame();
        ADManager.HideNative("mobpub");
        frame();
        ADManager.onPause();
        frame();
        ADManager.onResume();
        frame();
        // After destroy, no interstitial reports any result.
        ADManager.onDestory();
        frame();

        CustomerPurchasing purchasing = Robolectric.buildActivity(CustomerPurchasing.class).setup().get();
        // One OK result with an empty intent and one cancelled result with null data; both are
        // printed as CustomerPurchasing forwards them.
        shadowOf(purchasing).callOnActivityResult(64206, Activity.RESULT_OK, new Intent());
        shadowOf(purchasing).callOnActivityResult(64207, Activity.RESULT_CANCELED, null);
    }
}
