package com.vivo.push.b;

/** Push SDK stand-in: the command that turns push on (true) or off for a package. */
public class e extends c {
    public final boolean a;
    public final String b;

    public e(boolean enable, String packageName) {
        this.a = enable;
        this.b = packageName;
    }
}
