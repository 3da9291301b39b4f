/*
 * Gives Gson the generic type ArrayList<?> so a JSON array parses into a list; the holder argument
 * is ignored.
 */
package com.vivo.vreader.novel.interceptandjump;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ArrayListTypeToken extends TypeToken<ArrayList<?>> {
    public ArrayListTypeToken(ArrayListGsonHolder holder) {
    }
}
