package com.vivo.vreader.skit.huoshan.activity.recent;

/**
 * 历史记录/收藏容器Activity接口
 */
public interface RecentHost {
}
