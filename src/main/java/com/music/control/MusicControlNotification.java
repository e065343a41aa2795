/*
 * Runs a service that keeps the music control notification in the foreground and releases playback
 * control when the service goes away. The notification is built through the shared
 * MusicControlManager.instance from its controlNotification and builder, then posted with that
 * manager's notification id. onCreate does this, and onStartCommand repeats it on Android O and
 * later. onDestroy and onTaskRemoved both release the manager when it exists, leave the foreground
 * on O and later, and stop the service.
 */
package com.music.control;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;

public class MusicControlNotification {


    public Notification buildNotification(NotificationCompat.Builder builder, boolean serviceInForeground) {

        throw null;
    }


    /**
     * Foreground service that shows the music control notification.
     */
    public static class NotificationService extends Service {
        /**
         * One binder per service instance; each bind records this service in it and returns it.
         */
        private final NotificationBinder binder = new NotificationBinder();
        private Notification notification;

        @Override
        public IBinder onBind(Intent intent) {
            binder.setService(this);
            return binder;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                MusicControlManager musicControlManager = MusicControlManager.instance;
                if (null == musicControlManager) {
                    musicControlManager.init();
                }
                // Any exception while building or posting the notification is printed and
                // swallowed, so service creation still completes.
                notification = MusicControlManager.instance.controlNotification.buildNotification(MusicControlManager.instance.builder, false);
                startForeground(MusicControlManager.instance.getNotificationId(), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // Only on Android O and later is the notification re-posted for each start command.
            // START_NOT_STICKY means the system does not recreate the service after killing it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (null == MusicControlManager.instance) {
                    try {
                        MusicControlManager.instance.init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    notification = MusicControlManager.instance.controlNotification.buildNotification(MusicControlManager.instance.builder, false);
                    startForeground(MusicControlManager.instance.getNotificationId(), notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return START_NOT_STICKY;
        }

        @Override
        public void onDestroy() {
            if (null != MusicControlManager.instance) {
                MusicControlManager.instance.release();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passing true also removes the notification when the service leaves the
                // foreground.
                stopForeground(true);
            }
            stopSelf();
        }

        @Override
        public void onTaskRemoved(Intent rootIntent) {

            // Removing the app's task is handled the same way as destruction: release, leave the
            // foreground, then stop.
            if (null != MusicControlManager.instance) {
                MusicControlManager.instance.release();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            stopSelf();

        }

        public class NotificationBinder extends Binder {
            /**
             * Held weakly so the binder alone does not keep the service alive.
             */
            private WeakReference<NotificationService> service;

            public void setService(NotificationService service) {
                this.service = new WeakReference<NotificationService>(service);
            }

        }
    }
}
