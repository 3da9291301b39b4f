package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析HTTP请求range参数. format to bytes=FROM-TO.
 * Range header specify multiple ranges.
 */
public class RangeHeader {

    public static class ByteRange {

        public final long start;

        public final long end;

        /**
         * Builds a new byte range containing between start and end bytes.
         *
         * @param start the start of the range [zero-indexed]
         * @param end   the end of the range [inclusive]
         */
        public ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "Range:[bytes=" + start + "-" + end + "}";
        }
    }

    public final List<ByteRange> ranges;

    // bytes=2-2,-4
    // media-ranges = 1#byte-range-set
    // byte-range-set  = byte-range-spec / suffix-byte-range-spec
    // byte-range-spec = first-byte-pos "-" last-byte-pos
    // suffix-byte-range-spec = "-" suffix-length
    // byte-ranges-specifier = bytes-unit "=" byte-ranges-set
    public RangeHeader(String tag, List<ByteRange> ranges) {
        // Wraps the given list without copying, so later changes to that list show through. The
        // tag is not kept.
        this.ranges = Collections.unmodifiableList(ranges);
    }


    /**
     * Parses a range header starting at the current position.
     * If the header cannot be parsed, null is returned.
     *
     * @param reader the string to parse
     */
    public static RangeHeader parse(StringReader reader) throws IOException {
        // Returns null for any malformed header instead of throwing, and gives one ByteRange per
        // comma-separated spec.
        StringBuilder tag = new StringBuilder();

        // tag 常为值bytes

        HttpTokenParser.skipWhitespace(reader);
        // The mark is moved past each token char, so reset leaves the first non-token char,
        // normally '=', unread for the match below.
        reader.mark(1);
        int byteOrEOF = reader.read();
        while (byteOrEOF != -1) {
            boolean isToken;
            // A char outside the TOKEN table's index range ends the tag instead of throwing.
            try {
                isToken = HttpTokenParser.TOKEN[byteOrEOF];
            } catch (ArrayIndexOutOfBoundsException e) {
                isToken = false;
            }
            if (isToken) {
                tag.append((char) byteOrEOF);
                reader.mark(1);
            } else {
                break;
            }
            byteOrEOF = reader.read();
        }
        reader.reset();
        if (byteOrEOF == -1 && tag.length() == 0) {
            return null;
        }
        String tagString = tag.length() == 0 ? null : tag.toString();

        if (tagString == null || tagString.length() == 0) {
            return null;
        }

        if (HttpTokenParser.match(reader, "=") == HttpTokenParser.ParseResult.NOT_FOUND) {
            return null;
        }
        List<ByteRange> ranges = new ArrayList<ByteRange>();

        HttpTokenParser.ParseResult parseResult;
        do {
            long start = HttpTokenParser.readLong(reader);
            if (HttpTokenParser.match(reader, "-") == HttpTokenParser.ParseResult.NOT_FOUND) {
                return null;
            }
            long end = HttpTokenParser.readLong(reader);
            // A spec with neither a start nor an end, such as "bytes=-", rejects the whole header.
            if (start == -1 && end == -1) {
                return null;
            }

            ByteRange range = new ByteRange(start, end);
            ranges.add(range);

            // FOUND reads another spec and NOT_FOUND rejects the header. Any other result ends the
            // list.
            parseResult = HttpTokenParser.match(reader, ",");

            if (parseResult == HttpTokenParser.ParseResult.NOT_FOUND) {
                return null;
            }

        } while (parseResult == HttpTokenParser.ParseResult.FOUND);

        if (ranges.size() == 0) {
            return null;
        }

        return new RangeHeader(tagString, ranges);
    }
}
