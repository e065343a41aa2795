package binder;

import android.os.IBinder;

import com.example.threelibrary.service.BaseMusicService;

/**
 * The binder a screen gets back in onServiceConnected: only the music service's local binder
 * (BaseMusicService.LocalBinder) leads to a service in this process.
 */
public class PlayerBinder {

    /**
     * Returns the music service behind the binder; any other binder (null, or another service's)
     * is refused with an IllegalArgumentException.
     */
    public static BaseMusicService checkBinder(IBinder binder) {
        if (!(binder instanceof BaseMusicService.LocalBinder)) {
            throw new IllegalArgumentException("Not the music service's binder: " + binder);
        }
        return ((BaseMusicService.LocalBinder) binder).getService();
    }
}
