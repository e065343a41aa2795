package i8;

import android.content.Context;
import android.os.Build;

/**
 * Device information read at start (BaseApplication.initPrivacy compares a() with "MuMu" to tell
 * the MuMu emulator).
 */
public class a_2 {

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** The device's model name, as the system reports it. */
    public String a() {
        return Build.MODEL;
    }
}
