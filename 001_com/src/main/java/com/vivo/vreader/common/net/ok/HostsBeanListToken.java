/*
 * Gson type token for a List of HostsBean, used to parse the stored host list; the constructor
 * argument is ignored.
 */
package com.vivo.vreader.common.net.ok;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.common.net.MultiActivities;

import java.util.List;

public class HostsBeanListToken extends TypeToken<List<MultiActivities.HostsBean>> {

    public HostsBeanListToken(MultiActInterceptor interceptor) {
    }
}
