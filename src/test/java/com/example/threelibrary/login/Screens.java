package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.threelibrary.StartTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test goes through, each built from the Intent the app sent. A screen that has
 * finished is destroyed once the next one is up, and the rest at the end, as Android does: a
 * finished screen left alive would still get the EventBus events (10005 starts a login).
 */
final class Screens {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    /** The screen that from (or the application; from may be null) started next, which must be cls. */
    <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        StartTest.waitFor(() -> (from != null && shadowOf(from).peekNextStartedActivity() != null)
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T next = open(cls, i);
        closeFinished();
        return next;
    }

    void closeFinished() {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    void closeAll() {
        for (int k = opened.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = opened.get(k);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }
}
