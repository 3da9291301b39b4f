/*
 * Reads the version name and code from an "Appversion:" line into verName and verCode, both kept
 * as strings.
 */
package com.vivo.ic.crashcollector.extractor;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashPkgVerExtractor extends PatternExtractor {


    @Override
    public Pattern buildPattern() {
        return Pattern.compile("^Appversion: versionName = (.+) versionCode = (\\d+)$");
    }

    public void extract(String content) {
        Pattern pattern = Pattern.compile("^Appversion: versionName = (.+) versionCode = (\\d+)$");
        if(pattern != null) {
            // Without MULTILINE, ^ and $ anchor to the whole trimmed content, so "Appversion:
            // versionName = 1.2.3 versionCode = 45" gives verName "1.2.3" and verCode "45".
            Matcher matcher = pattern.matcher(TextUtils.isEmpty(content)?"":content.trim());
            if(matcher.find()) {
                result.put("verName", matcher.group(1));
                result.put("verCode", matcher.group(2));
            }

        }
    }

    public String getName() {
        return "CrashPkgVerExtractor";
    }
}
