/*
 * Extracts the dotted package name from a "Package:" line; for example, "Package: com.example.app
 * v3 (1.2)" yields "com.example.app", and at least one character must follow the name.
 */
package com.vivo.ic.crashcollector.extractor;

import java.util.regex.Pattern;

public class CrashPkgNameExtractor extends RegexExtractor {


    public Pattern buildPattern() {
        return Pattern.compile("^Package: (([a-zA-Z_-][a-zA-Z0-9_-]*[.])*([a-zA-Z_][a-zA-Z0-9_-]*)).+$");
    }

    public int groupIndex() {
        return 1;
    }

    public String getName() {
        return "CrashPkgNameExtractor";
    }
}
