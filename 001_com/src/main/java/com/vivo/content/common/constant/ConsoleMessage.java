/*
 * Plain holder for one console message: its text, source id, line number and severity level, all
 * set by the constructor and kept in public, mutable fields.
 */
package com.vivo.content.common.constant;

public class ConsoleMessage {
    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel messageLevel) {
        this.message = message;
        this.sourceId = sourceId;
        this.lineNumber = lineNumber;
        this.level = messageLevel;
    }

    public String message;
    public String sourceId;
    public int lineNumber;
    public MessageLevel level;

    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }
}
