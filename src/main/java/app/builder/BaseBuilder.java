/*
 * Stores one int; setValue returns this so setter calls chain.
 */
package app.builder;

public abstract class BaseBuilder {
    private int value;

    public int getValue() {
        return value;
    }

    public BaseBuilder setValue(int value) {
        this.value = value;
        return this;
    }
}
