package com.vivo.vreader.novel.reader.event;

/**
 * Posted when the user starts installing an app from the incentive (gold) ad list.
 */
public class IncentiveAdInstallEvent {
}
