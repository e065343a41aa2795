package app.square2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.threelibrary.DActivity;

/**
 * Base of the presenters that work inside a screen's own layout (the comment panel, the square
 * feed): they keep the screen and look its views up.
 */
public class BasePanel {
    /** The screen the panel works in. */
    public Activity activity;
    /** The same screen, used where a Context or parent for dialogs and toasts is needed. */
    public Activity hostActivity;
    public Context context;
    /** The screen as the app's base activity (for its loading popup); null when it is no DActivity. */
    public DActivity host;

    public BasePanel(Activity activity) {
        this.activity = activity;
        this.hostActivity = activity;
        this.context = activity;
        this.host = activity instanceof DActivity ? (DActivity) activity : null;
    }

    /** A view of the screen's layout, or null when the layout has none with this id. */
    public View findViewById(int id) {
        return hostActivity.findViewById(id);
    }
}
