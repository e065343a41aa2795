package r3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.threelibrary.util.ActivityNavigator;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Umeng push payloads ("custom" JSON, e.g. {"webUrl":"...","title":"..."}): a() on a tap on the
 * notification while the app runs, b() on a custom (silent) message.
 */
public class a_2 {

    /** Opens the page the notification names (webUrl), else the home screen. */
    public static void a(Context context, String custom) {
        JSONObject json = parse(custom);
        String webUrl = json == null ? null : json.optString("webUrl", null);
        if (StringUtils.isNotEmpty(webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", TrStatic.toAbsoluteUrl(webUrl));
            bundle.putString("title", json.optString("title", ""));
            TrStatic.startUniWebWithBundle(bundle);
        } else {
            ActivityNavigator.openHome(null);
        }
    }

    /** Hands a custom message to the screens (EventMessage keyed "pushMessage", data = custom). */
    public static void b(Context context, String custom) {
        EventBus.getDefault().post(new EventMessage("pushMessage").setData(custom));
    }

    private static JSONObject parse(String custom) {
        if (StringUtils.isEmpty(custom)) {
            return null;
        }
        try {
            return new JSONObject(custom);
        } catch (Exception e) {
            return null;
        }
    }
}
