/*
 * Lazily creates one shared instance; the volatile field together with the locked second check
 * makes that instance visible to all threads.
 */
package com.quadedor.vv.skin;

public class SkinManager {
    public static volatile SkinManager instance;

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }
}
