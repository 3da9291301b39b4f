/*
 * Reads the "Foreground: Yes|No" line and stores 1 for Yes in any case, or 2 for anything else,
 * under the key returned by getName.
 */
package com.vivo.ic.crashcollector.extractor;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CrashFgGroundExtractor extends RegexExtractor {

    @Override
    public Pattern buildPattern() {
        return Pattern.compile("^Foreground: (Yes|No)$");
    }

    @Override
    public int groupIndex() {
        return 1;
    }

    public Object convertValue(String value) {
        if(!TextUtils.isEmpty(value) && value.equalsIgnoreCase("Yes")) {
            return Integer.valueOf(1);
        } else {
            return Integer.valueOf(2);
        }
    }

    public String getName() {
        // Consumers must read the value by this exact string, which is spelled differently from
        // the class name.
        return "CrashFBGroundExtractor";
    }


}
