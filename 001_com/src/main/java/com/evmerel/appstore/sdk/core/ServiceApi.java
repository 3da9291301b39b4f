package com.evmerel.appstore.sdk.core;

/**
 * Description：服务能力对外接口
 */
public interface ServiceApi {
}
