package com.vivo.vreader.novel.interceptandjump;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ArrayListGsonHolder {
    public ArrayList<?> cachedList = null;
    public Gson gson;

    public ArrayListGsonHolder(ArrayListTypeToken token) {
        gson = new Gson();
    }

    public static class InstanceHolder {
        public static final ArrayListGsonHolder instance =
                new ArrayListGsonHolder(null);
    }
}
