/*
 * Stores the chosen capture group of the first pattern match in result under getName(), after
 * passing it through convertValue.
 */
package com.vivo.ic.crashcollector.extractor;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RegexExtractor extends PatternExtractor {

    public Object extractValue (Object defaultValue) {
        // Reads back through the same getName() key that extract writes.
        return convert(getName(), defaultValue);
    }

    @Override
    public void extract(String content) {
        Pattern p = buildPattern();
        if (p != null) {
            if (TextUtils.isEmpty(content)) {
                content = "";
            } else {
                content = content.trim();
            }
            Matcher m = p.matcher(content);
            // Only the first match is used; a groupIndex above the pattern's group count makes
            // group() throw.
            if (m.find()) {
                String value = m.group(groupIndex());
                result.put(getName(), convertValue(value));
            }
        }
    }


    public abstract int groupIndex();


    public Object convertValue(String v) {
        return v;
    }
}
