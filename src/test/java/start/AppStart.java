/*
 * Launches the app as a launcher does and writes what the screen shows to target/start. The test
 * starts the backend replacement and asks the package manager for the MAIN/LAUNCHER activities in
 * the app's package. It builds the first one and idles the main looper so that posted work
 * settles. It then writes the visible texts of the activity window, and of a dialog if one is
 * showing, to screen.txt and stdout, and draws the shown window into screen.png. The server is
 * stopped in a finally block, so a failed launch still frees it.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;

/**
 * The host's part of starting the app: Robolectric has created the Application (the manifest's
 * MyApplication); this starts the backend replacement, launches the activity that the manifest
 * names as launcher, and writes what the screen shows (texts and a PNG) under target/start/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.startFromSetting();
        try {
            // setPackage limits the query to this app, so no other package's launcher activity is
            // found.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // Takes the first match; if the manifest names no launcher the list is empty and this
            // throws.
            String name = found.get(0).activityInfo.name;
            // Sets an explicit component on the intent, as a launcher's intent carries one.
            main.setClassName(RuntimeEnvironment.getApplication(), name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, main).setup().get();
            // Runs the queued main-looper tasks so that views and dialogs posted during startup
            // exist before capture.
            ShadowLooper.idleMainLooper();
            File dir = new File("target/start");
            dir.mkdirs();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog counts, and only while it is showing; otherwise the
            // activity's window is captured.
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder(name + "\n");
            // The activity's texts are always written, even when a dialog covers the activity.
            collect(activity.getWindow().getDecorView(), texts);
            // A reference comparison; it differs only when a showing dialog was chosen above.
            if (root != activity.getWindow().getDecorView()) {
                texts.append("-- dialog --\n");
                collect(root, texts);
            }
            Files.write(new File(dir, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
            png(root, new File(dir, "screen.png"));
            System.out.println(texts);
        } finally {
            server.stop();
        }
    }

    /** The visible texts of a view tree, one a line. */
    public static void collect(View v, StringBuilder out) {
        // A view that is not visible ends the walk there, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the texts come out depth-first in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static void png(View root, File file) throws Exception {
        // Each side is at least 1 because createBitmap rejects a zero size, which a view that was
        // never laid out reports.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
