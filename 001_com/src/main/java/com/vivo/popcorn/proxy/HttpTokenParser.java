/*
 * Reads HTTP-style tokens from a character stream. Static tables of 128 flags, indexed by ASCII
 * code and filled once at class load, mark which characters belong to each class. The read helpers
 * use mark and reset, so the first character that does not fit stays unread for the next call.
 * They need a Reader that supports mark.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.Reader;

public class HttpTokenParser {
  public static final boolean[] CONTROL = new boolean[128];
  public static final boolean[] SEPARATOR = new boolean[128];
  public static final boolean[] TOKEN = new boolean[128];
  public static final boolean[] HEX = new boolean[128];
  public static final boolean[] URI_START = new boolean[128];
  public static final boolean[] ALPHA = new boolean[128];
  public static final boolean[] DIGIT = new boolean[128];
  public static final boolean[] UNRESERVED = new boolean[128];
  public static final boolean[] SUB_DELIMS = new boolean[128];
  public static final boolean[] PCHAR = new boolean[128];
  public static final boolean[] UNSAFE = new boolean[128];

  static {
    // US ASCII
    for (int c = 0; c < 128; c++) {
      // CTL
      if (c < 32 || c == 127) {
        CONTROL[c] = true;
      }

      // tspecials
      switch (c) {
        case '(':
        case ')':
        case '<':
        case '>':
        case '@':
        case ',':
        case ';':
        case ':':
        case '\\':
        case '"':
        case '/':
        case '[':
        case ']':
        case '?':
        case '=':
        case '{':
        case '}':
        case ' ':
        case '\t':
          SEPARATOR[c] = true;
      }

      // token
      if (!CONTROL[c] && !SEPARATOR[c] && c < 128) TOKEN[c] = true;

      // Hex chars
      if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
        HEX[c] = true;
      }

      // Uri start
      if (c == 'H'
          || c == 'T'
          || c == 'P'
          || c == '/'
          || c == '.'
          || (c >= '0' && c <= '9')) {
        URI_START[c] = true;
      }

      if (c >= '0' && c <= '9') {
        DIGIT[c] = true;
      }

      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
        ALPHA[c] = true;
      }

      // unreserved
      if (ALPHA[c] || DIGIT[c] || c == '-'
          || c == '.'
          || c == '_'
          || c == '~') {
        UNRESERVED[c] = true;
      }

      // sub-delims
      if (c == '!'
          || c == '$'
          || c == '&'
          || c == '\''
          || c == '('
          || c == ')'
          || c == '*'
          || c == '+'
          || c == ','
          || c == ';'
          || c == '=') {
        SUB_DELIMS[c] = true;
      }

      // pchar
      if (UNRESERVED[c] || c == '%' || SUB_DELIMS[c] || c == ':') {
        PCHAR[c] = true;
      }

      // unsafe
      if (c == '\"'
          || c == '<'
          || c == '>'
          || c == '['
          || c == '\\'
          || c == ']'
          || c == '^'
          || c == '`'
          || c == '{'
          || c == '|'
          || c == '}') {
        UNSAFE[c] = true;
      }
    }
  }

  /**
   * Skips whitespace, then collects consecutive ASCII digits and returns -1 if there are none. For
   * example, " 42;x" gives 42 and leaves ';' as the next character. A run too long for a long
   * makes parseLong throw NumberFormatException.
   */
  public static long readLong(Reader in) throws IOException {
    StringBuilder builder = new StringBuilder();
    skipWhitespace(in);
    in.mark(1);
    int ch = in.read();
    while (ch != -1) {
      boolean isDigit;
      try {
        // Characters at or above 128 fall outside the table, and the caught exception treats them
        // as non-digits.
        isDigit = DIGIT[ch];
      } catch (ArrayIndexOutOfBoundsException ignored) {
        isDigit = false;
      }
      if (isDigit) {
        builder.append((char) ch);
      } else {
        break;
      }
      in.mark(1);
      ch = in.read();
    }
    // Puts back the last character read, which is the first non-digit or the end of the stream.
    in.reset();

    String s = builder.toString();
    if (s.length() == 0) return -1;
    return Long.parseLong(s);
  }

  /**
   * Consumes spaces, tabs, CR and LF, then returns the first other character, or -1 at the end of
   * the stream, without consuming it.
   */
  public static int skipWhitespace(Reader in) throws IOException {
    in.mark(1);
    int ch = in.read();
    while (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r') {
      in.mark(1);
      ch = in.read();
    }
    in.reset();
    return ch;
  }

  /**
   * After whitespace, compares the next characters with matchesLc exactly, with no case folding.
   * On FOUND those characters stay consumed; on NOT_FOUND the stream is reset to just after the
   * whitespace. EOF is returned only when the stream ends before the first character, and an end
   * later on counts as NOT_FOUND. For example, with " abc", matching "ab" gives FOUND and the next
   * read is 'c'.
   */
  public static ParseResult match(Reader in, String matchesLc) throws IOException {
    int matchesMax = matchesLc.length();
    skipWhitespace(in);
    int ch;

    // The mark covers all matchesMax characters the loop may read, so reset still works after a
    // mismatch at the last one.
    in.mark(matchesMax);
    ch = in.read();

    for (int i = 0; i < matchesMax; i++) {
      if (i != 0 || ch != -1) {
        char chEqual = matchesLc.charAt(i);
        if (ch != chEqual) {
          in.reset();
          return ParseResult.NOT_FOUND;
        }
        // No read follows the last matched character, so nothing past the match is consumed.
        if (i != matchesMax - 1) {
          ch = in.read();
        }
      } else return ParseResult.EOF;
    }
    return ParseResult.FOUND;
  }

  public enum ParseResult {
    FOUND,
    NOT_FOUND,
    EOF
  }
}
