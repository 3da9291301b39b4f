/*
 * Base for extractors whose block header is a single line that fully matches a subclass's pattern.
 */
package com.vivo.ic.crashcollector.extractor;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.parser.BaseExtractor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PatternExtractor extends BaseExtractor {

    public abstract Pattern buildPattern ();

    @Override
    public boolean isHeader(String content) {
        // The line is trimmed and must match as a whole; a null pattern means no line is ever a
        // header.
        Pattern pattern = buildPattern();
        if (pattern != null) {
            if (TextUtils.isEmpty(content))
                content = "";
            else
                content = content.trim();
            Matcher matcher = pattern.matcher(content);
            return matcher.matches();
        }
        return false;
    }

    @Override
    public boolean isEnd(String content) {
        // The end test ignores the line and depends only on getType() returning 1001.
        return 1001 == getType();
    }
}
