/*
 * Formats a value as a Throwable's text via StackTraces.asString; formatValue casts first, so a
 * non-Throwable argument throws ClassCastException.
 */
package app.format;

import app.logging.ValueFormatter;
import app.trace.StackTraces;

public class ThrowableFormatter implements ValueFormatter {
    @Override
    public String formatValue(Object obj) {
        return this.format((Throwable) obj);
    }

    public String format(Throwable t) {
        return StackTraces.asString(t);
    }
}
