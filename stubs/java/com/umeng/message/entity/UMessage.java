// Stand-in for the Umeng push SDK (com.umeng.message), left out of the build: pushes come from
// Umeng's servers through a device service, which this app may not reach. Tests deliver a push
// with PushAgent.deliver(UMessage) and a notification click with PushAgent.click(UMessage).
// UMessage: one push message, read from the JSON Umeng sends:
// {"msg_id", "display_type" ("notification" | "custom"), "alias",
//  "body": {"title", "text", "ticker", "after_open" ("go_app" | "go_url" | "go_activity" |
//           "go_custom"), "url", "activity", "custom", "play_sound", "play_vibrate", "play_lights"},
//  "extra": {key: value ...}}
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type;
    public String alias;
    public String ticker;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public boolean play_sound;
    public boolean play_vibrate;
    public boolean play_lights;
    public Map<String, String> extra;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("UMessage json is null");
        }
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        alias = json.optString("alias");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
        custom = body.optString("custom");
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            extra = new HashMap<>();
            Iterator<String> keys = ex.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, ex.optString(key));
            }
        }
    }

    /** The JSON the message was read from. */
    public JSONObject getRaw() {
        return raw;
    }
}
