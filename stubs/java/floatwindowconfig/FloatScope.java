// Stand-in for the float-window helper the app imports as floatwindow* (an EasyFloat-like library
// that no registry publishes under these names); written from its callers (DActivity).
// FloatScope: where a float lives. CURRENT_ACTIVITY: inside the activity it was made for (added to
// its decor view), gone when that activity is destroyed.
package floatwindowconfig;

public enum FloatScope {
    CURRENT_ACTIVITY
}
