package m3;

import android.content.Context;
import android.content.SharedPreferences;

import message.FriendMessage;

/**
 * The app's small persistent key/value store (BaseApplication.cacheManager), e.g.
 * "friendsMessage" = "ok" once the privacy terms were accepted, "firstLoginTime".
 */
public class a_2 {

    private final SharedPreferences prefs;

    public a_2(Context context) {
        prefs = context.getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    /** The value kept under key, "" when none. */
    public String get(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key) {
        return get(key);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /** Keeps a message's value under its key. */
    public void post(FriendMessage message) {
        put(message.getKey(), message.getValue());
    }
}
