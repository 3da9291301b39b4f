/*
 * Wraps Key, whose value string is the cache key that BookInfoCallback stores book info under.
 */
package com.vivo.vreader.teenager.reader.request;

public class RequestKeys {
    public static class Key {
        public String value;
    }
}
