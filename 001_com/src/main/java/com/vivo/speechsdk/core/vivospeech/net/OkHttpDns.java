/*
 * DNS resolver for OkHttp that bounds each lookup by a timeout. The system resolver runs as a task
 * on the shared cached thread pool, while the calling thread waits at most timeoutMillis for the
 * address list.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final String TAG = "OkHttpDns";
    private long timeoutMillis;

    public OkHttpDns(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            try {
                // 在线程池中解析，超时后放弃
                FutureTask<List<InetAddress>> futureTask
                        = new FutureTask<List<InetAddress>>(new Callable<List<InetAddress>>() {
                    @Override
                    public List<InetAddress> call() throws UnknownHostException {
                        return Arrays.asList(InetAddress.getAllByName(hostname));
                    }
                });
                DefaultThreadCachePool.getInstance().execute(futureTask);
                // Blocks the OkHttp thread; with the 5000 ms that OkHttpUtils passes, a hanging
                // resolver fails the connection after five seconds instead of stalling it.
                return futureTask.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                UnknownHostException unknownHostException
                        = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    }
}
