/*
 * Collects the configuration values sent down to the app into one Serializable object: hot-word
 * search data, feed counts and timing, desktop and shelf switches, ad reporting switches, tab
 * entrance and reader settings, and several nested config objects. Every field is private and read
 * through a getter, and all but votingConfig also have a setter. None of them checks or transforms
 * values, so callers get exactly what was last stored. Unset objects read null, numbers 0 and
 * switches false, except isSkitBottomTab, which starts true.
 */
package com.vivo.vreader.novel.bean;

import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson;
import com.vivo.vreader.novel.vote.VotingConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * 对vreader下发的配置信息
 */
public class NovelOutConfigBean implements Serializable {

    /**
     * Null until set; callers must check it before reading the nested hot words.
     */
    private NovelHotSearchGson hotWordDTO;

    /**
     * Stored as given with no range check; reads 0 when never set.
     */
    private int feedsNumber;
    /**
     * 贴片页图标
     */
    private String guideImg;
    /**
     * 贴片页图标是否是第一点击
     */
    private boolean isFirstClickImg;
    /**
     * 小说阅读时长达标a3上报配置
     */
    private long ocpcReadDuration;

    /**
     * Stored as a plain int with no unit stated in this class; 0 when unset.
     */
    private int feedsLeadTime;

    private int freeTime;

    /**
     * Both desktop switches use get-prefixed boolean getters and read false until set.
     */
    private boolean addDeskSwitch;
    private boolean addDeskAlertSwitch;

    /**
     * 加书架upload switch
     */
    private boolean addShelfExitPathSwitch;

    /**
     * CPC广告点击重复上报控制开关
     */
    private boolean cpcAdClickRepeatControl;

    /**
     * 后端返回的首次阅读弹窗的信息
     */
    private List<?> novelInterceptVOList;

    /**
     * 推荐页、我的页面入口tab页配置
     */
    private PubTabEntrance pubTabEntrance;

    /**
     * 书架直接打开首页的开关控制
     */
    private boolean shelfSimpleSwitch;
    /**
     * 选段投票配置
     */
    private VotingConfigBean votingConfig;
    /**
     * 阅读器开关信息
     */
    private ReaderSwitchConfig readerSwitchConfig;
    /**
     * 书籍尾页推荐刷新配置
     */
    private NovelRecallConfig novelRecallConfig;

    /**
     * 推荐半屏窗口配置
     */
    private HalfReaderConfig recommendHalfWindowConfigVO;

    /**
     * 是否展示短故事底部入口
     */
    private boolean isSkitBottomTab = true;

    /**
     * 短故事tab页配置
     */
    private SkitTabConfig skitTabConfig;

    /**
     * 短故事快速追剧引导角标配置
     */
    private QuickSkitConfig quickSkitConfig;

    public boolean getAddDeskSwitch() {
        return addDeskSwitch;
    }

    public boolean getAddDeskAlertSwitch() {
        return addDeskAlertSwitch;
    }

    public void setAddDeskSwitch(boolean addDeskSwitch) {
        this.addDeskSwitch = addDeskSwitch;
    }

    public void setAddDeskAlertSwitch(boolean addDeskAlertSwitch) {
        this.addDeskAlertSwitch = addDeskAlertSwitch;
    }

    public boolean getAddShelfExitPathSwitch() {
        return addShelfExitPathSwitch;
    }

    /**
     * 是否是第一次点击icon
     */
    public boolean isFirstClickImg() {
        return isFirstClickImg;
    }

    public void setAddShelfExitPathSwitch(boolean addShelfExitPathSwitch) {
        this.addShelfExitPathSwitch = addShelfExitPathSwitch;
    }

    /**
     * The field keeps its is prefix while this setter drops it, so isFirstClickImg and
     * setFirstClickImg form one bean property named firstClickImg.
     */
    public void setFirstClickImg(boolean firstClickImg) {
        isFirstClickImg = firstClickImg;
    }

    public NovelHotSearchGson getHotWordDTO() {
        return hotWordDTO;
    }

    public void setHotWordDTO(NovelHotSearchGson hotWordDTO) {
        this.hotWordDTO = hotWordDTO;
    }

    public int getFeedsNumber() {
        return feedsNumber;
    }

    public void setFeedsNumber(int feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public String getGuideImg() {
        return guideImg;
    }

    public void setGuideImg(String guideImg) {
        this.guideImg = guideImg;
    }

    public int getFeedsLeadTime() {
        return feedsLeadTime;
    }

    public void setFeedsLeadTime(int feedsLeadTime) {
        this.feedsLeadTime = feedsLeadTime;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public boolean isCpcAdClickRepeatControl() {
        return cpcAdClickRepeatControl;
    }

    public void setCpcAdClickRepeatControl(boolean cpcAdClickRepeatControl) {
        this.cpcAdClickRepeatControl = cpcAdClickRepeatControl;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter; the wildcard leaves the element type open.
     */
    public void setNovelInterceptVOList(List<?> novelInterceptVOList) {
        this.novelInterceptVOList = novelInterceptVOList;
    }

    public List<?> getNovelInterceptVOList() {
        return novelInterceptVOList;
    }

    /**
     * The returned entrance exposes public title and image fields that callers can change in
     * place.
     */
    public PubTabEntrance getPubTabEntrance() {
        return pubTabEntrance;
    }

    public void setPubTabEntrance(PubTabEntrance pubTabEntrance) {
        this.pubTabEntrance = pubTabEntrance;
    }

    public boolean getShelfSimpleSwitch() {
        return shelfSimpleSwitch;
    }

    public void setShelfSimpleSwitch(boolean shelfSimpleSwitch) {
        this.shelfSimpleSwitch = shelfSimpleSwitch;
    }

    public VotingConfigBean getVotingConfig() {
        return votingConfig;
    }

    /**
     * ReaderSwitchConfig's three switches are public fields, so the returned object can be changed
     * in place.
     */
    public ReaderSwitchConfig getReaderSwitchConfig() {
        return readerSwitchConfig;
    }

    public void setReaderSwitchConfig(ReaderSwitchConfig readerSwitchConfig) {
        this.readerSwitchConfig = readerSwitchConfig;
    }

    /**
     * Held as a long, unlike the int timing fields, and with no unit stated here.
     */
    public long getOcpcReadDuration() {
        return ocpcReadDuration;
    }

    public void setOcpcReadDuration(long ocpcReadDuration) {
        this.ocpcReadDuration = ocpcReadDuration;
    }

    /**
     * Returns null when no half-window config was set.
     */
    public HalfReaderConfig getRecommendHalfWindowConfigVO() {
        return recommendHalfWindowConfigVO;
    }

    public void setRecommendHalfWindowConfigVO(HalfReaderConfig recommendHalfWindowConfigVO) {
        this.recommendHalfWindowConfigVO = recommendHalfWindowConfigVO;
    }

    public NovelRecallConfig getNovelRecallConfig() {
        return novelRecallConfig;
    }

    public void setNovelRecallConfig(NovelRecallConfig novelRecallConfig) {
        this.novelRecallConfig = novelRecallConfig;
    }

    /**
     * Returns true until setSkitBottomTab(false) is called, because the field is initialised to
     * true rather than left at the false default.
     */
    public boolean isSkitBottomTab() {
        return isSkitBottomTab;
    }

    public void setSkitBottomTab(boolean skitBottomTab) {
        isSkitBottomTab = skitBottomTab;
    }

    public SkitTabConfig getSkitTabConfig() {
        return skitTabConfig;
    }

    public void setSkitTabConfig(SkitTabConfig skitTabConfig) {
        this.skitTabConfig = skitTabConfig;
    }

    /**
     * Null when unset; QuickSkitConfig exposes public fields, so changes made through the returned
     * object affect this config.
     */
    public QuickSkitConfig getQuickSkitConfig() {
        return quickSkitConfig;
    }

    public void setQuickSkitConfig(QuickSkitConfig quickSkitConfig) {
        this.quickSkitConfig = quickSkitConfig;
    }
}
