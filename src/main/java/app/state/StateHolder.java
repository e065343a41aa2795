/*
 * Exposes a static enabled flag that is always true and a progress listener that is always null.
 */
package app.state;

public abstract class StateHolder {

    private static boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static StateListener getProgressListener() {
        return null;
    }

}
