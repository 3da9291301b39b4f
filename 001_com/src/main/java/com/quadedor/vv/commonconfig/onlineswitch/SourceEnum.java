/*
 * Lists content sources, each carrying four string codes: an English name, a short type code, a
 * Chinese display name and a mapping code. The static lookups scan values() in declaration order
 * and return the first constant whose chosen code matches, or null for empty or unknown input. The
 * conversion helpers build on those lookups, translating name to mapping, mapping to name, and
 * name to type, each with its own fallback for misses. getSourceByVid is the only lookup that
 * ignores case and checks two codes at once.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import android.text.TextUtils;

public enum SourceEnum {
    TENCENT("TENCENT", "V01", "腾讯", "01"),
    TOUTIAO("TOUTIAO", "V02", "头条", "02"),
    KUAIBAO("KUAIBAO", "V03", "快报", "03"),
    UC("UC", "V04", "UC", "04"),
    YIDIAN("YIDIAN", "V05", "一点", "05"),
    YIDIANCRAWL("YIDIANCRAWL", "V25", "一点抓取", "06"),
    BAIDU("BAIDU", "V06", "百度", "07"),
    IFENG("IFENG", "V07", "凤凰网", "08"),
    SINA("SINA", "V12", "新浪", "09"),
    AUTOHOME("AUTOHOME", "V13", "汽车之家", "10"),
    SPIDERNEWS("SPIDERNEWS", "V00", "新闻抓取", "11"),
    SINAWEIBO("SINAWEIBO", "S01", "微博视频", "12"),
    KRCOM("KRCOM", "S02", "酷燃视频", "13"),
    ZHIHU("ZHIHU", "V15", "知乎", "14"),
    SOUHU("SOUHU", "S03", "搜狐视频", "15"),
    HOWTO("HOWTO", "S04", "好兔视频", "16"),
    KUAISHOU("KUAISHOU", "S05", "快手视频", "17"),
    DOUYIN("DOUYIN", "S06", "dy视频", "18"),
    WANKA("WANKA", "S07", "玩咖视频", "19"),
    VIVOUGC("VIVOUGC", "S08", "UGC视频", "VIVOUGC"),
    WANKADY("WANKADY", "S09", "漫人DY视频", "21"),
    HOWTOHD("HOWTOHD", "S10", "好兔高清视频", "22"),
    WANKAFW("WANKAFW", "S11", "漫人FW视频", "23"),
    WEIBOSVIDEO("WEIBOSVIDEO", "S12", "微博小视频", "24"),
    WEIBOSVIDEOHD("WEIBOSVIDEOHD", "S13", "微博HD小视频", "25"),
    QIANMO("QIANMO", "V16", "阡陌", "26"),
    GETFUN("GETFUN", "V17", "盖饭娱乐", "27"),
    WEIBOPUSH("WEIBOPUSH", "V18", "微博", "28"),
    WEIBOSHORT("WEIBOSHORT", "D01", "微博短内容", "29"),
    CONTENTPLATFORM("CONTENTPLATFORM", "V99", "内容平台", "30"),
    FUNSHION("FUNSHION", "S14", "风行视频", "31"),
    FAKE("FAKE", "VFK", "虚拟用户源", "32"),
    KSRECYLE("KSRECYLE", "S99", "快手回收短视频", "33"),
    KUAISHOUOXYGEN("KUAISHOUOXYGEN", "KSO", "快手（氧气视频）", "34"),
    VIVOVIDEO("VIVOVIDEO", "VV", "vivo视频", "35"),
    XIGUA("XIGUA", "S30", "西瓜视频", "36"),
    BOBO("BOBO", "S31", "波波视频", "37"),
    HAOKAN("HAOKAN", "S32", "好看视频", "38"),
    KUAISHOUVIDEO("KUAISHOUVIDEO", "S33", "快手短视频", "39"),
    PEOPLE("PEOPLE", "V19", "人民网", "40"),
    XINHUANET("XINHUANET", "V20", "新华网", "41"),
    YIYOULIAO("YIYOULIAO", "S15", "易有料视频", "42"),
    TOUTIAOCRAWL("TOUTIAOCRAWL", "V30", "头条同步", "43"),
    SUMG("SUMG", "V21", "上海报业", "44"),
    QQOPEN("QQOPEN", "S34", "企鹅号", "45");

    /**
     * Short code such as V01 or S05; getSourceByVid matches against it as well as against name.
     */
    private final String type;
    private final String name;
    private final String nameCN;
    /**
     * Mostly two-digit strings from 01 upward, though VIVOUGC uses the string VIVOUGC and no
     * constant uses 20.
     */
    private final String mapping;

    /**
     * Parameters come as name then type, matching the constant lists, so TENCENT gets name TENCENT
     * and type V01.
     */
    private SourceEnum(String name, String type, String nameCN, String mapping) {
        this.type = type;
        this.name = name;
        this.nameCN = nameCN;
        this.mapping = mapping;
    }
    /**
     * Private, so callers reach mapping lookup only through getNameByMapping.
     */
    private static SourceEnum getByMapping(String mapping){
        if (TextUtils.isEmpty(mapping)){
            return null;
        }
        // Exact, case-sensitive comparison; for example 05 gives YIDIAN, while 20 matches nothing
        // and gives null.
        for (SourceEnum t : SourceEnum.values()) {
            if (t.mapping.equals(mapping)) {
                return t;
            }
        }
        return null;
    }
    /**
     * Case-sensitive: TENCENT finds TENCENT, but tencent returns null.
     */
    public static SourceEnum getByName(String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }
        for (SourceEnum t : SourceEnum.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }
    public static SourceEnum getByNameCN(String nameCN){
        if (TextUtils.isEmpty(nameCN)){
            return null;
        }
        for (SourceEnum t : SourceEnum.values()) {
            if (t.nameCN.equals(nameCN)) {
                return t;
            }
        }
        return null;
    }
    public static SourceEnum getByType(String type){
        if (TextUtils.isEmpty(type)){
            return null;
        }
        for (SourceEnum t : SourceEnum.values()) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns an empty string for empty input and echoes the input back when no constant has that
     * name, so TENCENT gives 01 and FOO gives FOO.
     */
    public static String getMappingByName(String name){
        if (TextUtils.isEmpty(name)){
            return "";
        }
        SourceEnum t = getByName(name);
        if (t == null){
            return name;
        }
        return t.mapping;
    }

    /**
     * Mirrors getMappingByName: 02 gives TOUTIAO, an unknown code such as 20 comes back unchanged,
     * and empty input gives an empty string.
     */
    public static String getNameByMapping(String mapping){
        if (TextUtils.isEmpty(mapping)){
            return "";
        }
        SourceEnum t = getByMapping(mapping);
        if (t == null){
            return mapping;
        }
        return t.name;
    }

    /**
     * A constant matches when vid equals its name or its type, ignoring case, so tencent, v01 and
     * V01 all give TENCENT; the first constant in declaration order wins.
     */
    public static SourceEnum getSourceByVid(String vid){
        if (TextUtils.isEmpty(vid)){
            return null;
        }
        for (SourceEnum t : SourceEnum.values()) {
            if (t.name.equalsIgnoreCase(vid) || t.type.equalsIgnoreCase(vid)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Unlike getMappingByName, an unknown name yields an empty string rather than the input, so
     * callers cannot tell empty input from a miss.
     */
    public static String getTypeByName(String name){
        if (TextUtils.isEmpty(name)){
            return "";
        }
        SourceEnum t = getByName(name);
        if (t == null){
            return "";
        }
        return t.type;
    }
}
