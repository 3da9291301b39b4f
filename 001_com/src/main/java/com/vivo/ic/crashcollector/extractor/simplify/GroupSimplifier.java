/*
 * Applies a simplify rule that rewrites only one capture group inside each regex match.
 * simplifyGroups checks the rule's regex, the text and the line minimum, then replaceGroupMatches
 * builds the new text. Any exception is reported through LogSimplifier, and the text is returned
 * as it was.
 */
package com.vivo.ic.crashcollector.extractor.simplify;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.ExtractorHelper;
import com.vivo.ic.crashcollector.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupSimplifier {
    public String simplifyGroups(SimplifyRule rule, String beginLine) {
        Logger.log("GroupSimplify", "group simplify");
        if (!TextUtils.isEmpty(rule.getRegex()) && !TextUtils.isEmpty(beginLine)) {
            try {
                // For example, with getMinLines() of 3 and a two-line stack, the rule is skipped.
                if (ExtractorHelper.countLines(beginLine) >= rule.getMinLines()) {
                    Pattern pattern = Pattern.compile(rule.getRegex());
                    Matcher m = pattern.matcher(beginLine);
                    beginLine = this.replaceGroupMatches(m, beginLine, rule);
                }
            } catch (Exception ex) {
                LogSimplifier.reportSimplifyError(rule, "group match error", ex);
                Logger.log("GroupSimplify", "group match error", ex);
            }
        }
        return beginLine;
    }

    private String replaceGroupMatches(Matcher m, String line, SimplifyRule rule) {
        // Restarts scanning from the beginning of the text.
        m.reset();
        if (m.find()) {
            StringBuffer sb = new StringBuffer();

            do {
                String subGroup = null;
                String match = m.group();
                String replacement = rule.getReplacement();
                // An out-of-range group index is reported, and the whole match is then replaced by
                // the rule's replacement.
                if (rule.getGroupIndex() > 0 && rule.getGroupIndex() <= m.groupCount()) {
                    subGroup = m.group(rule.getGroupIndex());
                } else {
                    LogSimplifier.reportSimplifyError(rule, "group count illegal", null);
                }

                // Every occurrence of the group text inside the match is replaced, so for regex
                // "(\d)x\d" with group 1 and replacement "N", the match "1x1" becomes "NxN".
                if (!TextUtils.isEmpty(subGroup)) {
                    // Replaces the group's text inside the match. For regex "id=(\d+)", group 1
                    // and replacement "N", the match "id=42" becomes "id=N". The group text is
                    // matched literally here.
                    replacement = Matcher.quoteReplacement(
                            match.replaceAll(Pattern.quote(subGroup), rule.getReplacement()));
                }

                // appendReplacement copies the text between matches and then the rebuilt match;
                // quoting keeps $ and \ literal in that rebuilt text.
                m.appendReplacement(sb, replacement);
            } while (m.find());

            // appendTail adds the text after the last match.
            m.appendTail(sb);
            return sb.toString();
        } else {
            return line;
        }
    }
}
