/*
 * Lists configuration-server endpoints, with each constant pairing a numeric code and a request
 * path. url() appends the path to the base address that BrowserConstant.getServerUrl returns for
 * the "browserconf.example" key. index() and path() expose the code and path through the
 * implemented interfaces, and getName(int) maps a code back to its path.
 */
package com.vivo.vreader.common.http.parser;

import com.vivo.browser.common.BrowserConstant;
import com.vivo.browser.common.IInterfaceCode;
import com.vivo.content.base.network.ok.compose.IComposeInterface;

public enum BrowserConfInterfaceCodeEnum implements IComposeInterface, IInterfaceCode {

    /**
     * Codes must stay unique for getName(int) to be unambiguous. Codes 2 and 4 are unused, so they
     * resolve to null.
     */
    PENDANTINIT(1, "/client/operation/init.do"),
    GETSEARCHBARSWITCH(3, "/client/operation/searchbar/abtest/scheme.do"),
    GETSITEJUMPSWITCH(5, "/new/client/search/jump/switch.do"),
    GETMENULOCATIONCONFIG(6, "/client/menu/location/config.do"),
    GETGUIDECONFIG(7, "/client/homepage/guide/config.do"),
    GETGUIDEIMAGE(8, "/client/vivo/game/guide/image/init.do"),
    GETCOLDSTARTCONFIGS(9, "/client/initialize/param/configs.do"),
    GETWHITELIST(10, "/client/h5/share/common/whitelist.do"),
    GETDOMAINCONFIG(11, "/client/force/back/blacklist.do"),
    GETFREEWIFICONFIG(12, "/client/free/wifi/config.do"),
    GETHOTNUMBERSWITCH(13, "/client/hot/number/switch.do"),
    GETBROWSERHELPERSWITCH(14, "/client/browser/helper/switch.do"),
    GETSEARCHBOXHOTWORD(15, "/client/operation/searchbox/getHotword.do"),
    GETSHORTCUTBLACKLIST(16, "/client/fastapplication/shortcut/blacklist.do"),
    GETSOUGOUDOWNLOADSCHEME(17, "/client/sougou/cpd/strategy.do"),
    THEMERECOMMEND(18, "/client/theme/recommend.do"),
    GETTHEMECATEGORYVERSION(19, "/client/new/theme/version.do"),
    GETWIFISTRATEGY(20, "/client/wifi/authenticate/strategy.do"),
    GETFASTAPPLICATIONINTERCEPTERNAMELIST(21, "/client/fastApplication/intercepter/namelist.do"),
    GETDEEPLINKINTERCEPTERNAMELIST(22, "/client/deeplink/intercepter/namelist.do"),
    GETNOVELGUIDECONFIG(23, "/client/novel/domainConfig.do"),
    GETWEBPAGECONTENT(24, "/client/webpage/pulldown/config.do"),
    CHECKBLACKLIST(25, "/client/kernel/checkBlackList.do"),
    ICONREPLACE(26, "/client/gongge/iconReplace.do"),
    GETSWITCHINIT(27, "/client/switch/init.do"),
    PRELOADINIT(28, "/client/feeds/preload/switch.do"),
    ENGINESMAPPING(29, "/client/operation/engines/mapping.do"),
    SITELIST(30, "/client/site/list.do"),
    VIDEOGUIDESWITCH(31, "/client/video/guide/switch.do"),
    GONGGENAVIGATE(32, "/client/gongge/navigate.do"),
    GONGGERECOMMEND(33, "/client/gongge/recommend.do");

    /**
     * 枚举类的构造方法一定要用private修饰
     */
    private BrowserConfInterfaceCodeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The path is held in a field called name, which is separate from the enum's built-in name():
     * PENDANTINIT.getName() is "/client/operation/init.do", while PENDANTINIT.name() is
     * "PENDANTINIT".
     */
    public int code;
    public String name;

    public int getCode() {
        return code;
    }

    /**
     * Each constant is a single instance shared across the process, so a setter changes the code
     * or path for every caller from then on.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and returns the first matching path, or null if no
     * constant has the code. For example, getName(9) gives "/client/initialize/param/configs.do".
     */
    public static String getName(int code) {
        String name = null;
        BrowserConfInterfaceCodeEnum[] codes = BrowserConfInterfaceCodeEnum.values();
        for (BrowserConfInterfaceCodeEnum c : codes) {
            if (c.getCode() == code) {
                name = c.name;
                break;
            }
        }
        return name;
    }

    public String url() {
        // Rebuilt on each call, so the base address is read from BrowserConstant every time.
        return BrowserConstant.getServerUrl("browserconf.example") + getName();
    }

    public int index() {
        return getCode();
    }

    @Override
    public String path() {
        return getName();
    }
}
