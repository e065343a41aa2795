// Stand-in for the float-window helper the app imports as floatwindow* (an EasyFloat-like library
// that no registry publishes under these names); written from its callers (DActivity).
// FloatInflater: called once with the float's view right after its layout is inflated, before it
// is shown, so the caller can find its children and set their listeners.
package floatwindowlistener;

import android.view.View;

public interface FloatInflater {
    void onInflate(View view);
}
