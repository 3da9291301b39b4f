package com.vivo.vreader.novel.interceptandjump;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ArrayListGsonHolder {
    public ArrayList<?> cachedList = null;
    public Gson gson;

    public ArrayListGsonHolder(ArrayListTypeToken token) {
        gson = new Gson();
    }

    /**
     * Keeps the intercept config the server sent (a JSON array) as the cached list; JSON that
     * does not parse leaves the previous list.
     */
    public void updateInterceptConfig(String configString) {
        try {
            cachedList = gson.fromJson(configString, new ArrayListTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class InstanceHolder {
        public static final ArrayListGsonHolder instance =
                new ArrayListGsonHolder(null);
    }
}
