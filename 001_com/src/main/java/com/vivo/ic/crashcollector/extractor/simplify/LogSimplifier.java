/*
 * Normalizes a stack or log text with the configured simplify rules before the stack extractors
 * hash it. The rules from CrashConfig are sorted and applied in turn, each working on the previous
 * rule's output. Depending on its settings, each rule goes to the group simplifier, a plain regex
 * replace or the same-line simplifier. A failing rule is reported asynchronously through
 * reportSimplifyError and leaves the text as it was before that rule.
 */
package com.vivo.ic.crashcollector.extractor.simplify;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.b.CrashConfig;
import com.vivo.ic.crashcollector.parser.ExtractorHelper;
import com.vivo.ic.crashcollector.report.ErrorReporter;
import com.vivo.ic.crashcollector.storage.util.ExecutorHelper;
import com.vivo.ic.crashcollector.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LogSimplifier {

    public static String simplifyLog(String beginLine) {
        if(TextUtils.isEmpty(beginLine)) {
            return beginLine;
        } else {
            CrashConfig config = CrashConfig.getInstance();
            List<SimplifyRule> rules = config.getReplaceRules();
            if(rules != null && !rules.isEmpty() ) {
                // The text is trimmed only when rules exist, so with no rules it is returned
                // untrimmed.
                beginLine = beginLine.trim();
                // Sorts the list returned by getReplaceRules in place by SimplifyRule's natural
                // order, which fixes the order in which the rules run.
                Collections.sort(rules);

                for(int i = 0; i < rules.size(); ++i) {
                    SimplifyRule rule = (SimplifyRule)rules.get(i);
                    if(rule != null) {
                        // A groupIndex above 0 takes priority; otherwise a negative sameLineMin
                        // selects a plain replaceAll, and any other value selects same-line
                        // deduplication.
                        if(rule.getGroupIndex() > 0) {
                            beginLine = (new GroupSimplifier()).simplifyGroups(rule, beginLine);
                        } else if(rule.getSameLineMin() < 0) {
                            Logger.log("NormalSimplify", "normal simplify");
                            if(!TextUtils.isEmpty(rule.getRegex()) && !TextUtils.isEmpty(beginLine)) {
                                try {
                                    if(ExtractorHelper.countLines(beginLine) >= rule.getMinLines()) {
                                        beginLine = beginLine.replaceAll(rule.getRegex(), rule.getReplacement());
                                    }
                                } catch (Exception ex) {
                                    reportSimplifyError(rule, "normal match error", ex);
                                    Logger.log("NormalSimplify", "normal match error", ex);
                                }
                            }
                        } else {
                            beginLine = (new SameLineSimplifier()).simplifySameLines(rule, beginLine);
                        }
                    }
                }
                return beginLine;
            } else {
                return beginLine;
            }
        }
    }

    public static void reportSimplifyError(final SimplifyRule rule, final String msg, final Exception e) {
        // Runs on the executor, so the caller does not wait for the report; detail is empty when
        // no exception is given.
        ExecutorHelper.getInstance().execute(new Runnable() {
            public void run() {
                ErrorReporter reporter = new ErrorReporter();
                HashMap map = new HashMap();
                if(rule != null) {
                    map.put("id", String.valueOf(rule.getId()));
                    map.put("reg", rule.getRegex());
                }
                map.put("msg", msg);
                map.put("detail", e == null?"":e.getMessage());
                reporter.report(40, null, map);
            }
        });
    }

}
