package com.quadedor.vv;

import java.util.ArrayList;
import java.util.List;

public class VvStringRegistry {
    public static VvStringRegistry instance;

    public List<String> items = new ArrayList<>();

    /**
     * Returns the stored instance and creates one only while none is set. Every caller shares its
     * items list.
     */
    public static VvStringRegistry getInstance() {
        if (instance == null) {
            synchronized (VvStringRegistry.class) {
                if (instance == null) {
                    instance = new VvStringRegistry();
                }
            }
        }
        return instance;
    }
}
