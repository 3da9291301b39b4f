package com.vivo.vreader.common.services;

/**
 * The signed-in user as the web settings see it (VreaderCommonService.infoService).
 */
public interface AccountService {
    String getUserId();

    String getToken();
}
