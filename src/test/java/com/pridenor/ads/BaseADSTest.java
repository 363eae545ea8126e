/*
 * Checks how BaseADS.Init reads a JSON config object and how GetInsertId and GetVideoId look up
 * ids, with fallbacks that return the first id or the empty string. Each test builds a fresh
 * anonymous subclass from a config text, so no state is shared between tests.
 */
package com.pridenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config keys and id look-ups that every adapter rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseADSTest {
    static BaseADS init(String config) throws Exception {
        // With an empty anonymous subclass, tag is that subclass's name, which the tests compare
        // against.
        BaseADS ads = new BaseADS() {
        };
        ads.Init(null, new JSONObject(config));
        return ads;
    }

    @Test
    public void readsEveryKey() throws Exception {
        BaseADS ads = init("{\"deviceId\":\"d\",\"appid\":\"i\",\"appkey\":\"k\",\"debug\":\"true\",\"insert\":[\"a\",\"b\"],"
                + "\"banner\":[\"ban\",\"x\"],\"native\":[\"nat\"],\"video\":[\"v\"]}");
        // Banner and native keep only the first element, so ["ban","x"] gives "ban".
        assertEquals("d i k true ban nat", ads.deviceId + " " + ads.appid + " " + ads.appkey + " " + ads.debug + " "
                + ads.bannerId + " " + ads.nativeId);
        // Insert and video stay JSON arrays and print as their array text.
        assertEquals("[\"a\",\"b\"] [\"v\"]", ads.interstitialIds + " " + ads.videoIds);
        assertEquals(ads.getClass().getName(), ads.tag);
    }

    @Test
    public void emptyBannerIsNullAndTheRestIsRead() throws Exception {
        BaseADS ads = init("{\"banner\":[],\"native\":[\"nat\"]}");
        // An empty banner array leaves bannerId null, and the keys after it are still read.
        assertNull(ads.bannerId);
        assertEquals("nat", ads.nativeId);
        assertEquals(ads.getClass().getName(), ads.tag);
    }

    @Test
    public void missingKeysKeepDefaults() throws Exception {
        // With no keys at all, appkey is null, the id arrays are empty, and both look-ups return
        // "".
        BaseADS ads = init("{}");
        assertNull(ads.appkey);
        assertEquals(0, ads.interstitialIds.length());
        assertEquals("", ads.GetInsertId(0));
        assertEquals("", ads.GetVideoId(""));
    }

    @Test
    public void idByIndexOutOfRangeIsEmpty() throws Exception {
        BaseADS ads = init("{\"insert\":[\"a\",\"b\"],\"video\":[\"v\"]}");
        // Index look-up: index 1 of ["a","b"] is "b", and index 2 is past the end, so it gives "".
        assertEquals("b", ads.GetInsertId(1));
        assertEquals("", ads.GetInsertId(2));
        assertEquals("v", ads.GetVideoId(0));
        assertEquals("", ads.GetVideoId(1));
    }

    @Test
    public void idByKeyFallsBackToFirstOrEmpty() throws Exception {
        BaseADS ads = init("{\"insert\":[\"a\",\"b\"],\"video\":[\"v\",\"w\"]}");
        // Key look-up: an empty or null key falls back to the first id, a listed key returns
        // itself, and an unlisted key gives "".
        assertEquals("a", ads.GetInsertId(""));
        assertEquals("a", ads.GetInsertId(null));
        assertEquals("b", ads.GetInsertId("b"));
        assertEquals("", ads.GetInsertId("c"));
        assertEquals("v", ads.GetVideoId(null));
        assertEquals("w", ads.GetVideoId("w"));
        assertEquals("", ads.GetVideoId("c"));
    }
}
