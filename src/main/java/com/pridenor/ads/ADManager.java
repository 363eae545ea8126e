/*
 * Routes ad requests by SDK name to adapter objects built once from a JSON configuration. Init
 * parses a JSON array on the UI thread, creates a BaseADS adapter for each recognized "sdk" entry
 * and stores it in m_adsList under that name. Every later load, show, hide and lifecycle call
 * posts a Runnable to the same activity's UI thread, looks up the adapter there and forwards the
 * call with m_activity. Init must come first, because all the other methods dereference
 * m_activity.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADManager {
    /**
     * Maps each "sdk" name from the config to its adapter. It is written and read only inside
     * Runnables posted through m_activity, so all access happens on the UI thread.
     */
    static HashMap<String, BaseADS> m_adsList = new HashMap<String, BaseADS>();
    /**
     * The Activity passed to Init. A non-null value marks that Init has already run, and every
     * runOnUiThread post targets it.
     */
    static Activity m_activity;

    // 初始化广告SDK
    public static void Init(Activity context, final String datas) {
        // The guard tests m_activity, which is set before parsing starts, so a second Init is
        // ignored even if the first one's JSON failed to parse.
        if (m_activity != null) {
            Log.w("Unity", "PrideNorADS has inited!");
            return;
        }
        m_activity = context;
        // 采用runOnUiThread初始化
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Expected shape is an array of objects, each with an "sdk" name plus the keys
                    // BaseADS.Init reads, e.g. [{"sdk":"mobpub","appkey":"k","insert":["a"]}].
                    JSONArray sdkArray = new JSONArray(datas);
                    Log.d("PrideNorADS", " sdk count:" + sdkArray.length());
                    if(sdkArray.length() != 0){
                        JSONObject firstData = sdkArray.getJSONObject(0);
                        // appKey is taken from the first entry only. If that entry has no
                        // "appkey", getString throws and the catch below skips every adapter.
                        appKey = firstData.getString("appkey");
                        for (int j = 0; j < sdkArray.length(); j++) {
                            JSONObject obj = sdkArray.getJSONObject(j);
                            String sdkName = obj.getString("sdk");
                            BaseADS ads = null;
                            // Only "mobpub" maps to an adapter. Any other name leaves ads null,
                            // and that entry is skipped without a log line.
                            switch (sdkName) {
                                case "mobpub":
                                    ads = new MoPubAdapter();
                                    break;
                            }
                            if(ads!=null){
                                // A repeated sdk name replaces the earlier map entry, although the
                                // earlier adapter's Init has already run.
                                m_adsList.put(sdkName,ads);
                                ads.Init(m_activity, obj);
                            }
                        }
                    }
                    else{
                        Log.e("PrideNorADS","sdklist is null or 0 elements!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Filled from the first config entry when Init's Runnable runs, so it is null until then.
     */
    public static String appKey;

    /**
     * Returns null for a name that was never registered, and every caller treats null as a request
     * to do nothing.
     */
    private static BaseADS GetADS(String sdk) {
        if (m_adsList.containsKey(sdk)) {
            return m_adsList.get(sdk);
        }
        return null;
    }

    /**
     * The adapter lookup happens when the Runnable runs, not when this method is called. The try
     * only covers posting: if Init never ran, m_activity is null, and the NullPointerException is
     * printed and the request dropped. insertId is forwarded unchanged.
     */
    public static void LoadInterstitial(final String sdk, final String insertId) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.LoadInterstitial(m_activity, insertId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pattern as LoadInterstitial, but the adapter picks its own banner id from its
     * config.
     */
    public static void LoadBanner(final String sdk) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.LoadBanner(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void LoadNative(final String sdk) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.LoadNative(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * videoId is forwarded as given; the adapter's GetVideoId can resolve an empty value to its
     * first configured id.
     */
    public static void LoadVideo(final String sdk, final String videoId) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.LoadVideo(m_activity, videoId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show calls do not check that a matching Load ran first; any such ordering is left to the
     * adapter.
     */
    public static void ShowInterstitial(final String sdk, final String insertId) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.ShowInterstitial(m_activity, insertId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShowBanner(final String sdk) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.ShowBanner(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void HideBanner(final String sdk) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.HideBanner(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void ShowNative(final String sdk) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.ShowNative(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void HideNative(final String sdk) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.HideNative(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShowRewardVideo(final String sdk, final String videoId) {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseADS ads = GetADS(sdk);
                    if (ads != null) {
                        ads.ShowRewardVideo(m_activity, videoId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the call to every registered adapter in HashMap iteration order, which need not
     * match config order. If no adapters are registered, nothing happens.
     */
    public static void onPause() {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String s : m_adsList.keySet()) {
                        m_adsList.get(s).onPause(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume() {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String s : m_adsList.keySet()) {
                        m_adsList.get(s).onResume(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also forwards to every adapter; the map is not cleared afterwards, so later calls still
     * reach the same adapters.
     */
    public static void onDestory() {
        try {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (String s : m_adsList.keySet()) {
                        m_adsList.get(s).onDestory(m_activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
