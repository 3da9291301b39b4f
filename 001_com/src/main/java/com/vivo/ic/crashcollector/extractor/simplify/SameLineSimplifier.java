/*
 * Collapses runs of identical consecutive lines in a stack once the rule's conditions are met.
 * simplifySameLines checks the line counts and hands the text to dedupeLines, which rebuilds it
 * line by line.
 */
package com.vivo.ic.crashcollector.extractor.simplify;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.ExtractorHelper;
import com.vivo.ic.crashcollector.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SameLineSimplifier {


    private String dedupeLines(SimplifyRule rule, String oldLines) {
        String[] lines = oldLines.split("\n");
        StringBuilder ss = new StringBuilder();
        String prevLine = "";
        // once a line matches the rule's regex, repeated consecutive lines are dropped from then on
        boolean need_check = TextUtils.isEmpty(rule.getRegex());
        String[] lineArray = lines;
        int lineCount = lines.length;

        for(int index = 0; index < lineCount; ++index) {
            String line = lineArray[index];
            if(!need_check) {
                Pattern p = Pattern.compile(rule.getRegex());
                Matcher m = p.matcher(line);
                need_check = m.find();
            }

            // For example, lines a, a, x, x with regex "x" give "a\na\nx\n"; repeats before the
            // first matching line stay.
            if(!need_check || !line.equals(prevLine)) {
                ss.append(line);
                ss.append("\n");
                prevLine = line;
            }
        }

        String newLines = ss.toString();
        // Each kept line gets a trailing newline; the input is returned if nothing was built.
        return !TextUtils.isEmpty(newLines)?newLines:oldLines;
    }

    public String simplifySameLines(SimplifyRule rule, String lines) {
        Logger.log("SameLinesSimplify", "same line simplify");
        if(TextUtils.isEmpty(lines)) {
            return lines;
        } else {
            try {
                // LogSimplifier sends rules with a negative sameLineMin to the plain replace path;
                // here such rules leave the text unchanged.
                if(rule.getSameLineMin() < 0) {
                    return lines;
                }

                int lineCount = ExtractorHelper.countLines(lines);
                // Both minimums must hold: with sameLineMin 3, minLines 5 and four lines, the text
                // is returned unchanged.
                if(lineCount >= rule.getSameLineMin() && lineCount >= rule.getMinLines()) {
                    return this.dedupeLines(rule, lines);
                }
            } catch (Exception ex) {
                LogSimplifier.reportSimplifyError(rule, "same line match error", ex);
                Logger.log("SameLinesSimplify", "same line match error", ex);
            }

            return lines;
        }
    }


}
