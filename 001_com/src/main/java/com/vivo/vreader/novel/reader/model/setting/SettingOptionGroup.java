/*
 * A named group of options; selectedValues starts empty, so it is non-null unless reassigned.
 */
package com.vivo.vreader.novel.reader.model.setting;

import java.util.ArrayList;
import java.util.List;

public class SettingOptionGroup {
    public String name;
    public List<String> values;
    public List<String> selectedValues = new ArrayList<>();
    public int selectedIndex;
}
