package com.pridenor.ads;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends every ad status to the Unity game object "PrideNorADS" as one JSON object text.
 */
public class PrideNorADMsgSender {
    static final String GAME_OBJECT = "PrideNorADS";

    // {"sdk":..., "type":"Insert"|"Video", "msg": an ADMessage code, "id": the ad unit id}
    public static void SendADMessageToUnity(String sdk, AdType type, String msg, String id) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sdk", sdk);
            obj.put("type", type.name());
            obj.put("msg", msg);
            obj.put("id", id);
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnADMessage", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // {"sdk":..., "msg": an ADMessage code, "info": a readable text}
    public static void SendInitMessageToUnity(String sdk, String msg, String info) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sdk", sdk);
            obj.put("msg", msg);
            obj.put("info", info);
            UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnInitMessage", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
