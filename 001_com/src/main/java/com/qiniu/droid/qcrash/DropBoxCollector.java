/*
 * Scans the system DropBox for recent ANR entries under two tags and keeps those whose Process or
 * Package line names this app. It joins them into one text, each as a Tag line, a Time line and at
 * most MAX_CHARS characters of the entry. An empty string comes back when the service is missing
 * or nothing matches.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;
import android.os.DropBoxManager;

/**
 * Collects the system DropBox entries that describe an ANR of this app, for the "dropbox" field
 * of an ANR report.
 */
public class DropBoxCollector {
    private static final String[] TAGS = {"data_app_anr", "system_app_anr"};
    /** Entries of the last 5 minutes are taken. */
    private static final long WINDOW_MS = 5 * 60 * 1000L;
    /** At most this many characters of one entry. */
    private static final int MAX_CHARS = 4096;

    public String collect(Context context) {
        DropBoxManager dropBox = (DropBoxManager) context.getSystemService(Context.DROPBOX_SERVICE);
        StringBuilder builder = new StringBuilder();
        if (dropBox == null) {
            return builder.toString();
        }
        String packageName = context.getPackageName();
        long since = System.currentTimeMillis() - WINDOW_MS;
        for (String tag : TAGS) {
            // getNextEntry returns the first entry after the given time, or null when there is
            // none.
            DropBoxManager.Entry entry = dropBox.getNextEntry(tag, since);
            while (entry != null) {
                String text = entry.getText(MAX_CHARS);
                if (isOwnEntry(text, packageName)) {
                    builder.append("Tag: ").append(tag).append('\n');
                    builder.append("Time: ").append(entry.getTimeMillis()).append('\n');
                    builder.append(text == null ? "" : text).append('\n');
                }
                // The time is read before close, and the next search starts after it, so the walk
                // moves forward through the tag's entries.
                long time = entry.getTimeMillis();
                entry.close();
                entry = dropBox.getNextEntry(tag, time);
            }
        }
        return builder.toString();
    }

    private static boolean isOwnEntry(String text, String packageName) {
        if (text == null) {
            return false;
        }
        // With package com.example, "Process: com.example:remote" and "Package: com.example 12"
        // match, while "Process: com.example.other" does not.
        for (String line : text.split("\n")) {
            if (line.startsWith("Process: ")) {
                String name = line.substring("Process: ".length()).trim();
                if (name.equals(packageName) || name.startsWith(packageName + ":")) {
                    return true;
                }
            } else if (line.startsWith("Package: ")) {
                String name = line.substring("Package: ".length()).trim();
                if (name.equals(packageName) || name.startsWith(packageName + " ")) {
                    return true;
                }
            }
        }
        return false;
    }
}
