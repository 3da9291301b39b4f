/*
 * Lazily creates a shared VvManager in getInstance, locking on the class only while instance is
 * still null.
 */
package com.quadedor.vv;

public class VvManager {
    public static VvManager instance = null;

    public boolean enabled;

    public static VvManager getInstance() {
        if (instance == null) {
            synchronized (VvManager.class) {
                if (instance == null) {
                    instance = new VvManager();
                }
            }
        }
        return instance;
    }
}
