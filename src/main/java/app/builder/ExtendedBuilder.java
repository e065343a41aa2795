/*
 * Adds a flag and an untyped extra; its setters return ExtendedBuilder, but the inherited setValue
 * returns BaseBuilder, so chain it last.
 */
package app.builder;

public class ExtendedBuilder extends BaseBuilder {
    private boolean flag;
    private Object extra;

    public Object getExtra() {
        return extra;
    }

    public ExtendedBuilder setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public ExtendedBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }
}
