/*
 * Mutable holder pairing one tag with its list of PersonalInfo entries.
 */
package com.vivo.vreader.novel.personal;

import java.util.List;

public class PersonalInfoGroup {
    public String tag;
    public List<PersonalInfo> infos;
}
