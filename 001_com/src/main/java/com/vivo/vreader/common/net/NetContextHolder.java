package com.vivo.vreader.common.net;

import android.content.Context;

public class NetContextHolder {

    public static volatile NetContextHolder instance;

    public Context appContext;

}
