/*
 * One setting row: kind, key, label, value, enabled flag and description.
 */
package com.vivo.vreader.novel.reader.model.setting;

public class ReaderSettingItem {
    public int type;
    public String key;
    public String label;
    public String value;
    public boolean enabled;
    public String description;
}
