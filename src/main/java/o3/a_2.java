package o3;

import android.content.Context;

/**
 * Data recovery after a crash (BaseApplication.dataManager): a() drops the kept server replies,
 * so that a stored reply that broke a screen is fetched anew.
 */
public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public void a() {
        context.getSharedPreferences("tr_response_cache", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
