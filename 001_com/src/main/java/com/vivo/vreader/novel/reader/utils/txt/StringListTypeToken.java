/*
 * A Gson type token that captures List<String>, so a JSON array of strings is read back as a typed
 * string list.
 */
package com.vivo.vreader.novel.reader.utils.txt;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken(TxtPathHistory history) {
    }
}
