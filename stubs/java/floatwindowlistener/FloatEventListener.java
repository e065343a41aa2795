// Stand-in for the float-window helper the app imports as floatwindow* (an EasyFloat-like library
// that no registry publishes under these names); written from its callers (DActivity).
// FloatEventListener: what happens to a float. onShow once it is on screen; onTouch for each touch
// on it (also those its children handle), onTouchUp when a touch ends; onClick / onLongClick for a
// tap / long press on the float that no child handled and that was no drag; when the float is
// taken away (remove(tag), a touch outside with dismissOnOutside, its activity destroyed)
// onDismissed(isTimeout, tag, view) and then dismiss(). No timeout is offered, so isTimeout is
// false.
package floatwindowlistener;

import android.view.MotionEvent;
import android.view.View;

public interface FloatEventListener {
    void onTouch(View view, MotionEvent e);

    void onTouchUp(View view, MotionEvent e);

    void onClick(View view);

    void onLongClick(View view);

    void onDismissed(boolean isTimeout, String tag, View view);

    void onShow(View view);

    void dismiss();
}
