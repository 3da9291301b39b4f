/*
 * Pulls the main thread's stack out of an ANR trace and turns it into a stack id. isHeader starts
 * the block at the main thread's header line and isEnd closes it at the first blank line. extract
 * keeps only the frame lines and hashes their simplified form together with the cached package
 * name.
 */
package com.vivo.ic.crashcollector.extractor;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.parser.BaseExtractor;
import com.vivo.ic.crashcollector.extractor.simplify.LogSimplifier;
import com.vivo.ic.crashcollector.storage.util.HashUtils2;
import com.vivo.ic.crashcollector.model.CollectorInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrMainStackExtractor extends BaseExtractor {

    @Override
    public boolean isHeader(String line) {
        boolean match = false;
        if (line != null) {
            // Matches a line such as "main" prio=5 tid=1 Blocked; the trailing state word is
            // optional.
            Pattern pattern = Pattern.compile("^\"main\" prio=\\d+ tid=\\d+( \\w+)?$");
            Matcher matcher = pattern.matcher(line);
            match = matcher.matches();
        }
        return match;
    }

    @Override
    public boolean isEnd(String line) {
        // A null line also counts as the end of the block.
        boolean isEnd = true;
        if (line != null) {
            Pattern pattern = Pattern.compile("^$");
            Matcher matcher = pattern.matcher(line);
            isEnd = matcher.matches();
        }
        return isEnd;
    }


    public void extract(String content) {
        // Keeps only lines that start with whitespace followed by "at", trimmed and
        // newline-joined; lines such as "  - waiting on ..." are dropped.
        Pattern pattern = Pattern.compile("^\\s+at.([a-zA-Z_-][a-zA-Z0-9_-]*[.])*([a-zA-Z_][a-zA-Z0-9_-]*).+$", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(content);
        StringBuilder builder = new StringBuilder();

        while (matcher.find()) {
            String fromLine = matcher.group();
            if (!TextUtils.isEmpty(fromLine)) {
                builder.append(fromLine.trim());
                builder.append("\n");
            }
        }

        content = builder.toString();

        CollectorInfo collectorInfo = CrashCollector.getInstance().getCacheInfo();
        String pkgName = "";
        if (collectorInfo != null) {
            pkgName = collectorInfo.pkgName;
        }
        // stack_content below stores the filtered frames, not the raw block. A null pkgName would
        // be appended as the text "null".
        String hash = HashUtils2.hash(LogSimplifier.simplifyLog(content) + pkgName);
        this.result.put("stack_id", hash);
        this.result.put("stack_content", content);
    }

    @Override
    public String getName() {
        return "AnrMainStackExtractor";
    }

}
