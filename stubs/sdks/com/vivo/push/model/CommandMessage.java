package com.vivo.push.model;

/** Push SDK stand-in (no push server on this machine): a pass-through (custom) message; content is the app's payload, usually JSON. */
public class CommandMessage {
    public final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{" + content + "}";
    }
}
