// Stand-in for the Umeng analytics SDK (com.umeng.analytics), left out of the build: it would
// send what it counts to Umeng's servers, which this app may not reach.
// MobclickAgent: counts what the app reports and keeps it in memory, where tests read it: the
// custom events (events), the signed-in profile (profileProvider, profileId) and, in the automatic
// page modes, each activity shown and for how long (pages), gathered from the Application's
// activity callbacks once UMConfigure.init has run.
package com.umeng.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.debug.UMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** One counted custom event. */
    public static final class Event {
        public final String id;
        public final String label;
        public final long time;

        Event(String id, String label, long time) {
            this.id = id;
            this.label = label;
            this.time = time;
        }

        @Override
        public String toString() {
            return id + (label != null ? ":" + label : "");
        }
    }

    /** One page (activity) shown, and for how many ms. */
    public static final class PageView {
        public final String page;
        public final long durationMs;

        PageView(String page, long durationMs) {
            this.page = page;
            this.durationMs = durationMs;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static final List<PageView> pages = Collections.synchronizedList(new ArrayList<PageView>());
    public static String profileProvider;
    public static String profileId;

    private static PageMode pageMode = PageMode.AUTO;
    private static Application attachedTo;
    private static String currentPage;
    private static long pageStart;

    public static void setPageCollectionMode(PageMode mode) {
        if (mode != null) {
            pageMode = mode;
        }
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (TextUtils.isEmpty(eventId)) {
            Log.e("UMLog", "onEvent: eventId不能为空");
            return;
        }
        events.add(new Event(eventId, label, System.currentTimeMillis()));
        UMLog.mutlInfo(Log.INFO, "onEvent " + eventId + " label=" + label);
    }

    /** Signs the user in under the SDK's default provider "_adhoc". */
    public static void onProfileSignIn(String id) {
        onProfileSignIn("_adhoc", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        if (TextUtils.isEmpty(id)) {
            Log.e("UMLog", "onProfileSignIn: id不能为空");
            return;
        }
        profileProvider = provider;
        profileId = id;
        UMLog.mutlInfo(Log.INFO, "onProfileSignIn provider=" + provider + " id=" + id);
    }

    /** Called by UMConfigure.init: follows the app's activities for the automatic page modes. */
    public static synchronized void attach(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (!(app instanceof Application) || attachedTo == app) {
            return;
        }
        attachedTo = (Application) app;
        attachedTo.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (pageMode == PageMode.AUTO || pageMode == PageMode.LEGACY_AUTO) {
                    currentPage = activity.getClass().getName();
                    pageStart = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentPage != null && currentPage.equals(activity.getClass().getName())) {
                    pages.add(new PageView(currentPage, SystemClock.elapsedRealtime() - pageStart));
                    currentPage = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
