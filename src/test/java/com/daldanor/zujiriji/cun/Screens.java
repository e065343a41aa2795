package com.daldanor.zujiriji.cun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.StartTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows the app from screen to screen: the next Intent it started, resolved as Android does. */
final class Screens {

    private Screens() {
    }

    /** Builds the activity for the next Intent the app started (from an activity or the application). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        StartTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i.getComponent() == null) {
            i.setClassName(from, from.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        }
        Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Waits until the list shows at least n rows, then returns row i. */
    static View row(RecyclerView list, int n, int i) throws Exception {
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
