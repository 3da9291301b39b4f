/*
 * Turns a native crash's backtrace block into a stack id. A line that is exactly "backtrace:"
 * starts the block, and the first blank or null line ends it. extract hashes the simplified block
 * plus the cached package name.
 */
package com.vivo.ic.crashcollector.extractor;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.parser.BaseExtractor;
import com.vivo.ic.crashcollector.extractor.simplify.LogSimplifier;
import com.vivo.ic.crashcollector.storage.util.HashUtils2;
import com.vivo.ic.crashcollector.model.CollectorInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NeMainStackExtractor extends BaseExtractor {
    @Override
    public boolean isHeader(String temp) {

        boolean match = false;
        if (temp != null) {
            Pattern p = Pattern.compile("^backtrace:$");
            Matcher m = p.matcher(temp);
            match = m.matches();
        }
        return match;
    }

    @Override
    public boolean isEnd(String temp) {
        boolean isEnd = true;
        if (temp != null) {
            Pattern p = Pattern.compile("^$");
            Matcher m = p.matcher(temp);
            isEnd = m.matches();
        }

        return isEnd;
    }

    @Override
    public void extract(String values) {
        // The simplified text is used only for the hash; stack_content below keeps the block as
        // received.
        String simplifyStack = LogSimplifier.simplifyLog(values);
        CollectorInfo collectorInfo = CrashCollector.getInstance().getCacheInfo();
        String key = "stack_id";
        String pkgName = "";
        if(collectorInfo != null) {
            pkgName = collectorInfo.pkgName;
        }
        // Adding the package name gives identical stacks from different packages different hash
        // inputs.
        String stackId = HashUtils2.hash(simplifyStack + pkgName);
        result.put(key, stackId);
        result.put("stack_content", values);
    }

    @Override
    public String getName() {
        return "NEMainStackExtractor";
    }
}
