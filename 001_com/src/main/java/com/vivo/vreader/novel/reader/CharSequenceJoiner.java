/*
 * Joins the elements of an iterable into one string, putting the separator only between
 * neighbours, never before the first or after the last; each element is cast to CharSequence, and
 * an empty iterable gives "".
 */
package com.vivo.vreader.novel.reader;

import java.util.Iterator;

public class CharSequenceJoiner {
    public static String join(final CharSequence sep, final Iterable elements) {
        final StringBuilder stringBuilder = new StringBuilder();

        Iterator parts = elements.iterator();
        if (parts.hasNext()) {
            while (true) {
                stringBuilder.append((CharSequence) parts.next());
                if (parts.hasNext()) {
                    stringBuilder.append(sep);
                } else {
                    break;
                }
            }
        }
        return stringBuilder.toString();
    }
}
