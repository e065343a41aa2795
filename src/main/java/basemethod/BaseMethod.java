package basemethod;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import com.daldanor.zujiriji.service.DownloadAriaService;
import com.daldanor.zujiriji.service.MusicService;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.service.BaseMusicService;

/**
 * The app's concrete pieces that the library's screens need (BaseApplication.baseMethod): whether
 * the home screen runs, and the music and download services.
 */
public class BaseMethod {

    /** True while the home screen is open (not finishing). */
    public boolean isRunning() {
        if (BaseApplication.activityStack == null) {
            return false;
        }
        for (Object o : BaseApplication.activityStack) {
            Activity a = (Activity) o;
            if ("HomeActivity".equals(a.getClass().getSimpleName()) && !a.isFinishing() && !a.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public Intent getMusicIntent(Activity activity) {
        return new Intent(activity, MusicService.class);
    }

    public Intent getDownloadIntent(Activity activity) {
        return new Intent(activity, DownloadAriaService.class);
    }

    /** The music service behind the binder it returned from onBind. */
    public Object getService(IBinder binder) {
        if (binder instanceof BaseMusicService.LocalBinder) {
            return ((BaseMusicService.LocalBinder) binder).getService();
        }
        return null;
    }
}
