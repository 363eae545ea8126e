/*
 * Base class for ad adapters. Init copies optional ids and keys from one config object into public
 * fields, and the lookup helpers resolve interstitial and video ids against those lists. The load,
 * show, hide and lifecycle methods here only log, prefixed with tag; subclasses override them to
 * do real work and can call SetInit to set hasInit.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseADS {
    public boolean hasInit;
    public String appkey;
    public String appid;
    public String deviceId;
    /**
     * Starts as an empty array, so the lookups and Init's log line still work when the config has
     * no "insert" key.
     */
    public JSONArray interstitialIds = new JSONArray();
    public String bannerId;
    public JSONArray videoIds = new JSONArray();
    public String debug;
    public String nativeId;

    public String tag;

    /**
     * Each key is read only if present, so missing keys keep their field defaults. A key of the
     * wrong type, such as "insert" given as a plain string, makes getJSONArray throw. The catch
     * then ends parsing, leaving later fields and tag unset.
     */
    public void Init(Activity context, JSONObject datas) {

        try {
            if (datas.has("deviceId")) {
                deviceId = datas.getString("deviceId");
            }
            if (datas.has("appid")) {
                appid = datas.getString("appid");
            }
            if (datas.has("appkey")) {
                appkey = datas.getString("appkey");
            }
            if (datas.has("debug")) {
                debug = datas.getString("debug");
            }
            if (datas.has("insert")) {
                interstitialIds = datas.getJSONArray("insert");
            }
            if (datas.has("banner")) {
                JSONArray array = datas.getJSONArray("banner");
                // An empty array gives null, and the remaining keys are still read.
                bannerId = array.optString(0, null);
            }
            if(datas.has("native")){
                JSONArray array = datas.getJSONArray("native");
                nativeId = array.optString(0, null);
            }

            if (datas.has("video")) {
                videoIds = datas.getJSONArray("video");
            }
            // tag is the runtime subclass name, so every later log line names the concrete
            // adapter.
            tag = this.getClass().getName();
            String log = tag + " appid:" + appid + " appkey:" + appkey;
            Log.d("PrideNorADS", log);

            log = tag + " insert:" + interstitialIds.toString() + " banner:" + bannerId + " native:" + nativeId + " video:" + videoIds.toString();
            Log.d("PrideNorADS", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void SetInit() {
        hasInit = true;
    }

    /**
     * An out-of-range index makes getString throw, and the catch turns that into "". For ids
     * ["a","b"], index 1 gives "b" and index 5 gives "".
     */
    public String GetInsertId(int index) {
        String id = "";
        try {
            if (interstitialIds != null && interstitialIds.length() > 0) {
                id = interstitialIds.getString(index);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * A non-empty key is returned only if it appears in the list, so the result is either a
     * configured id or "". For ["a","b"], "b" gives "b", "c" gives "", and an empty list gives ""
     * for any key.
     */
    public String GetInsertId(String key) {
        try {
            if (interstitialIds != null && interstitialIds.length() > 0) {
                //如果没有设置，则取第一项
                if (key == null || key.equals("")) {
                    return interstitialIds.getString(0);
                } else {
                    for (int i = 0; i < interstitialIds.length(); i++) {
                        String id = interstitialIds.getString(i);
                        if (id.equals(key)) {
                            return key;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same rules as GetInsertId(int), applied to videoIds.
     */
    public String GetVideoId(int index) {
        String id = "";
        try {
            if (videoIds != null && videoIds.length() > 0) {
                id = videoIds.getString(index);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Follows the same rules as GetInsertId(String), applied to videoIds.
     */
    public String GetVideoId(String key) {
        try {
            if (videoIds != null && videoIds.length() > 0) {
                //如果没有设置，则取第一项
                if (key == null || key.equals("")) {
                    return videoIds.getString(0);
                } else {
                    for (int i = 0; i < videoIds.length(); i++) {
                        String id = videoIds.getString(i);
                        if (id.equals(key)) {
                            return key;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The default only logs the requested id; it does not check insertId against interstitialIds.
     */
    public void LoadInterstitial(Activity context, final String insertId) {
        String log = tag + " try LoadInterstitial:" + insertId;
        Log.d("PrideNorADS", log);
    }

    public void LoadBanner(Activity context) {
        String log = tag + " try LoadBanner:" + bannerId;
        Log.d("PrideNorADS", log);
    }
    public void LoadNative(Activity context) {
        String log = tag + " try LoadNative:" + nativeId;
        Log.d("PrideNorADS", log);
    }

    public void LoadVideo(Activity context, final String videoId) {
        String log = tag + " try LoadVideo:" + videoId;
        Log.d("PrideNorADS", log);
    }

    public void ShowRewardVideo(Activity context, String videoId) {
        String log = tag + " ShowRewardVideo:" + videoId;
        Log.d("PrideNorADS", log);
    }

    public void ShowInterstitial(Activity context, String insertId) {
        String log = tag + " ShowInterstitial:" + insertId;
        Log.d("PrideNorADS", log);
    }

    public void ShowBanner(Activity context) {
        String log = tag + " ShowBanner:" + bannerId;
        Log.d("PrideNorADS", log);
    }

    public void HideBanner(Activity context) {
        String log = tag + " HideBanner:" + bannerId;
        Log.d("PrideNorADS", log);
    }
    public void ShowNative(Activity context) {
        String log = tag + " ShowNative:" + nativeId;
        Log.d("PrideNorADS", log);
    }

    public void HideNative(Activity context) {
        String log = tag + " HideNative:" + nativeId;
        Log.d("PrideNorADS", log);
    }
    /**
     * Lifecycle hooks that ADManager calls on every registered adapter; the defaults only log.
     */
    public void onPause(Activity context) {
        String log = tag + " onPause";
        Log.d("PrideNorADS", log);
    }

    public void onResume(Activity context) {
        String log = tag + " onResume";
        Log.d("PrideNorADS", log);
    }

    public void onDestory(Activity context) {
        String log = tag + " onDestory";
        Log.d("PrideNorADS", log);
    }
}
