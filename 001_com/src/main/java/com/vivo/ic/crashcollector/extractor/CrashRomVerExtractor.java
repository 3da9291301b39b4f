/*
 * Captures the rest of a "Softversion:" line that begins with "PD", keeping the "PD" prefix in the
 * stored value.
 */
package com.vivo.ic.crashcollector.extractor;

import java.util.regex.Pattern;

public class CrashRomVerExtractor extends RegexExtractor{

    @Override
    public Pattern buildPattern() {
        return Pattern.compile("^Softversion: (PD.*)$");
    }

    public int groupIndex() {
        return 1;
    }

    public String getName() {
        return "CrashRomVerExtractor";
    }
}
