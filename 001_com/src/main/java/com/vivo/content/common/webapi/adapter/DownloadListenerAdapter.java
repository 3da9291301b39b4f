package com.vivo.content.common.webapi.adapter;

import com.vivo.content.common.webapi.IWebDownloadListener;

/** A download listener that leaves every download to the engine; pages extend it. */
public class DownloadListenerAdapter implements IWebDownloadListener {
}
