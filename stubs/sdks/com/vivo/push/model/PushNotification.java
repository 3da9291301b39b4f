package com.vivo.push.model;

/**
 * Push SDK stand-in (no push server on this machine): a notification message. targetType 3 = to an alias, 4 = to a tag, other = to all;
 * targetContent names the alias or tag; skipContent is the link opened on a click.
 */
public class PushNotification {
    public long msgId;
    public String title;
    public String content;
    public int targetType;
    public String targetContent;
    public String skipContent;
}
