package v2;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the application attaches as its base (BaseApplication.attachBaseContext): it wraps
 * the system's base context and hands every call on to it.
 */
public class h_2 extends ContextWrapper {

    public h_2(Context base) {
        super(base);
    }
}
