package com.vivo.seckeysdk.platform;

/**
 * 安全密钥服务接口
 */
public interface SecurityKeyService {
}
