/*
 * Lazily created process-wide singleton using double-checked locking. The volatile field makes
 * other threads see a fully constructed instance.
 */
package com.quadedor.vv.baselibrary.imageloader;

public class ImageLoader {

    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }
}
