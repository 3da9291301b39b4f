/*
 * A Runnable, so the write can be handed to an executor or a thread: run opens the file with the
 * given append flag and writes the whole text in one go.
 */
package com.vivo.vreader.common.utils;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a text to a file (UTF-8), appending or replacing it, creating the parent folders.
 */
public class FileWriteTask implements Runnable {

    public final String path;
    public final boolean append;
    public final String content;

    public FileWriteTask(String path, boolean append, String content) {
        this.path = path;
        this.append = append;
        this.content = content;
    }

    @Override
    public void run() {
        // Null content or an empty path writes nothing; an empty string still opens the file, so
        // with append false it empties it.
        if (TextUtils.isEmpty(path) || content == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            // Failures are only logged, so whoever runs the task never sees them.
            VivoLog.error("FileWriteTask", "write " + path + " failed: " + e);
        }
    }
}
