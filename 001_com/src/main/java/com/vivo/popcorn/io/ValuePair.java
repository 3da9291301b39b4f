package com.vivo.popcorn.io;

/**
 * A named value of a request: a header or a query parameter.
 */
public class ValuePair {
    private final String name;
    private final String value;

    /** For subclasses that compute their name and value. */
    protected ValuePair() {
        this(null, null);
    }

    public ValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
