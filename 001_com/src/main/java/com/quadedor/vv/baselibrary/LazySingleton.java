/*
 * Builds one shared LazySingleton on the first getInstance call, using double-checked locking on
 * the class so later calls skip the lock.
 */
package com.quadedor.vv.baselibrary;

public class LazySingleton {
    public static LazySingleton instance;

    public static LazySingleton getInstance() {
        if (instance == null) {
            synchronized (LazySingleton.class) {
                if (instance == null) {
                    instance = new LazySingleton();
                }
            }
        }
        return instance;
    }
}
