/*
 * Builds an ANR stack id from the block's Activity and Subject lines. Any non-empty line starts
 * the block and a blank line ends it. extract hashes the Activity/Subject lines after stripping
 * volatile tokens, while stack_content keeps the whole block.
 */
package com.vivo.ic.crashcollector.extractor;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.BaseExtractor;
import com.vivo.ic.crashcollector.storage.util.HashUtils2;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrSubjectStackExtractor extends BaseExtractor {


    @Override
    public boolean isHeader(String line) {
        // isEmpty treats null as empty, so null never starts a block.
        return !TextUtils.isEmpty(line);
    }

    @Override
    public boolean isEnd(String line) {
        boolean isEnd = true;
        if (line != null) {
            Pattern pattern = Pattern.compile("^$");
            Matcher matcher = pattern.matcher(line);
            isEnd = matcher.matches();
        }
        return isEnd;
    }

    public void extract(String values) {
        // MULTILINE lets ^ and $ match at each line inside the block.
        Pattern pattern = Pattern.compile("^Activity:.*$|^Subject:.*$", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(values);
        StringBuilder builder = new StringBuilder();

        while(matcher.find()) {
            String fromLine = matcher.group();
            if(!TextUtils.isEmpty(fromLine)) {
                builder.append(fromLine.trim());
                builder.append("\n");
            }
        }

        Map<String, String> targetMap = this.result;
        String valid = builder.toString();
        if(!TextUtils.isEmpty(valid)) {
            try {
                // Removes numbers, hex values, bracketed text, spaces and punctuation so repeated
                // runs of one ANR hash alike. For example, "Subject: Input dispatching timed out"
                // becomes "SubjectInputdispatchingtimedout". If the replacement throws, the
                // unstripped lines are hashed.
                valid = valid.replaceAll("at(\\s+)|\\(.*:[0-9]+\\)|(0x\\w+)|-[\\w-]*==|~~([\\w-]*)==|\\b\\d+(G?)(M?)(K?)B|\\+\\d+|\\s?<.*>\\s?|\\s?\\[.*\\]\\s?|[@#].*\\s?|[ \\t\\f\\r]|\\d+|\\b\\d+\\b|[/;；\':\"]", "");
            } catch (Exception ignored) {
            }
        }

        String key = "stack_id";
        // Unlike the main-stack extractors, this hash does not mix in a package name.
        String stackId = HashUtils2.hash(valid);
        targetMap.put(key, stackId);
        this.result.put("stack_content", values);
    }

    public String getName() {
        return "AnrSubjectStackExtractor";
    }
}
