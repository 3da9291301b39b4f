package com.vivo.expose.model;

/**
 * The exposure data of one element (an app card) while it is being exposed. The debug overlay
 * keys the element frames it draws by this and prints getDebugDescribe() inside each frame.
 */
public class ExposeAppData {
    /** Free text the element sets for the debug overlay; empty when none. */
    public String debugDescribe = "";

    public String getDebugDescribe() {
        return debugDescribe == null ? "" : debugDescribe;
    }
}
