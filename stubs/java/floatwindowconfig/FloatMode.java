// Stand-in for the float-window helper the app imports as floatwindow* (an EasyFloat-like library
// that no registry publishes under these names); written from its callers (DActivity).
// FloatMode: where a dragged float settles. RESULT_HORIZONTAL: when the drag ends it moves to the
// nearer of the left and right edges, keeping its height.
package floatwindowconfig;

public enum FloatMode {
    RESULT_HORIZONTAL
}
