package com.vivo.vreader.declaim.socket;

/**
 * A Content-Type value split into its MIME type and its charset ("encoding"); encoding is null when
 * the value names none.
 */
public class CompatStyleConfig {
    public final String mimeType;
    public final String encoding;

    public CompatStyleConfig(String contentType) {
        String mime = null;
        String charset = null;
        if (contentType != null) {
            String[] parts = contentType.split(";");
            mime = parts[0].trim();
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i].trim();
                if (part.toLowerCase(java.util.Locale.US).startsWith("charset=")) {
                    charset = part.substring("charset=".length()).trim().replace("\"", "");
                }
            }
        }
        this.mimeType = mime;
        this.encoding = charset;
    }
}
