package com.hp.hpl.sparta;

/**
 * An XML parse error, with the document, line, last character read and the text read so far.
 */
public class ParseException extends Exception {
    public int lineNumber_;
    public String systemId_;
    public int lastCharRead_;
    public String history_;

    public ParseException(String msg) {
        super(msg);
    }

    public ParseException(String systemId, int lineNumber, int lastCharRead, String history, String msg) {
        super(systemId + "(" + lineNumber + "): \n" + history + "\nLast character read was '"
                + (char) lastCharRead + "'\n" + msg);
        this.systemId_ = systemId;
        this.lineNumber_ = lineNumber;
        this.lastCharRead_ = lastCharRead;
        this.history_ = history;
    }

    public int getLineNumber() {
        return lineNumber_;
    }
}
