package n3;

import android.content.Context;

import java.io.File;

/** The app's file folders (BaseApplication.fileManager); made at start. */
public class a_2 {

    public final File root;

    public a_2(Context context) {
        File dir = context.getExternalFilesDir(null);
        root = dir != null ? dir : context.getFilesDir();
        root.mkdirs();
    }
}
