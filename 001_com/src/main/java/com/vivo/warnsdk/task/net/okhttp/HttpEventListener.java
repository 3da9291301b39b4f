/*
 * Collects per-call network metrics from OkHttp's event callbacks and reports them at most once
 * per call. The shared FACTORY gives each call its own listener, whose constructor tags a new
 * NetInfo with the "net" module's unpid. The dnsStart and connectStart callbacks stamp wall-clock
 * times, and the matching end callbacks subtract them into dnsTime and tcpTime. Request and
 * response callbacks fill in host, sizes, ip and code. Whichever of callEnd or callFailed comes
 * first hands the NetInfo to BusinessReporter, provided the module is enabled.
 */
package com.vivo.warnsdk.task.net.okhttp;

import android.text.TextUtils;

import com.vivo.warnsdk.report.BusinessReporter;
import com.vivo.warnsdk.task.ModuleEntry;
import com.vivo.warnsdk.task.ModuleRegistry;
import com.vivo.warnsdk.task.net.NetInfo;
import com.vivo.warnsdk.utils.LogX;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.y;

public class HttpEventListener extends EventListener {
  
  /**
   * Each call gets a fresh listener, so the timing fields and NetInfo are never shared between
   * concurrent calls.
   */
  public static final EventListener.Factory FACTORY = new EventListener.Factory() {
    @Override
    public EventListener create(Call call) {
      return new HttpEventListener();
    }
  };
  
  // DNS 解析开始的时间
  public long mDnsStartTime;
  // TCP 连接开始的时间
  public long mTcpStartTime;
  
  // 采集到的数据结构
  public NetInfo mNetInfo;
  
  /**
   * This is set only after a report is actually sent, so a call whose module was disabled at the
   * end is never reported later.
   */
  public boolean mHasReported;
  
  public HttpEventListener() {
    // This default is kept when the "net" module or its config is missing.
    String unpid = "00000000";
    ModuleEntry mEntry = ModuleRegistry.getInstance().getModule("net");
    if (mEntry != null && mEntry.getConfig() != null) {
      unpid = mEntry.getConfig().unpid;
    }
    
    mNetInfo = new NetInfo(unpid);
  }
  
  /**
   * The result is false when no "net" module is registered, otherwise its enabled flag. It is read
   * at report time, not at construction, so enabling or disabling affects calls already in flight.
   */
  private boolean isReport() {
    ModuleEntry mEntry = ModuleRegistry.getInstance().getModule("net");
    if (mEntry == null) {
      return false;
    }
    
    // 是否需要采集
    return mEntry.isEnabled();
  }
  
  @Override
  public void callEnd(Call call) {
    super.callEnd(call);

    // The guard stops callEnd and callFailed from both reporting the same call.
    if (!mHasReported && isReport()) {
      BusinessReporter.report(mNetInfo);
      mHasReported = true;
    }
  }
  
  @Override
  public void callFailed(Call call, IOException ioe) {
    super.callFailed(call, ioe);

    if (!mHasReported && isReport()) {
      BusinessReporter.report(mNetInfo);
      mHasReported = true;
    }
  }
  
  @Override
  public void callStart(Call call) {
    // The start time is taken before super so it marks the moment the call begins.
    mNetInfo.startTime = System.currentTimeMillis();
  
    super.callStart(call);
    
    // 记录请求的域名
    Request request = ((RealCall)call).d;
    if (request != null && request.a != null
        && !TextUtils.isEmpty(request.a.h)) {
      // Host and request size are only recorded when request.a.h is non-empty; otherwise both
      // fields keep whatever NetInfo already holds.
      mNetInfo.host = com.vivo.warnsdk.utils.HostHelper.getHost(request.a.h);
      
      // 记录上传的数据大小，先尝试取Content-Length，如果没有则取URL长度
      long contentLength = 0;
      RequestBody body = request.d;
      if (body == null) {
        // With no body, the size falls back to the byte length of request.a.h in the platform
        // charset, so a 24-character ASCII string gives 24.
        mNetInfo.requestSize = request.a.h.getBytes().length;
        return;
      }
      
      try {
        if (false) {
          throw (IOException) null;
        }
        contentLength = ((y) body).b;
      } catch (IOException e) {
        LogX.e("recordRequest FAILED: ", e);
      }
      
      // 如果 body 长度不为空，则返回 body 长度，否则取 URL 长度
      if (contentLength > 0) {
        // Zero or negative lengths, such as -1, take the else branch and use the string's byte
        // length instead.
        mNetInfo.requestSize = contentLength;
      } else {
        mNetInfo.requestSize = request.a.h.getBytes().length;
      }
    }
  }
  
  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol) {
    super.connectEnd(call, inetSocketAddress, proxy, protocol);
    
    // 记录HTTP TCP 握手阶段的 RTT
    long nowTime = System.currentTimeMillis();
    // Example: connectStart at 1000 and connectEnd at 1180 give tcpTime 180 ms. Each new
    // connectStart overwrites mTcpStartTime, so with several attempts only the last successful one
    // is measured.
    mNetInfo.tcpTime = nowTime - mTcpStartTime;
  }
  
  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol, IOException ioe) {
    // A failed attempt leaves tcpTime unchanged.
    super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
  }
  
  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    // 记录 TCP 连接开始时间
    mTcpStartTime = System.currentTimeMillis();
    
    super.connectStart(call, inetSocketAddress, proxy);
  }
  
  @Override
  public void connectionAcquired(Call call, Connection connection) {
    super.connectionAcquired(call, connection);
  }
  
  @Override
  public void connectionReleased(Call call, Connection connection) {
    super.connectionReleased(call, connection);
  }
  
  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    super.dnsEnd(call, domainName, inetAddressList);
    
    long nowTime = System.currentTimeMillis();
    
    // 记录域名解析阶段耗时，并记录域名解析结果
    mNetInfo.dnsTime = nowTime - mDnsStartTime;
    
    // 取解析出来的第一个有效 ip 即可
    if (null != inetAddressList && inetAddressList.size() > 0) {
      // Null entries and empty host addresses are skipped. If none qualifies, ip stays unchanged.
      for (InetAddress inetAddress : inetAddressList) {
        if (null != inetAddress && !TextUtils.isEmpty(inetAddress.getHostAddress())) {
          mNetInfo.ip = inetAddress.getHostAddress();
          break;
        }
      }
    }
  }
  
  @Override
  public void dnsStart(Call call, String domainName) {
    // 记录 DNS 解析开始时间
    mDnsStartTime = System.currentTimeMillis();
    
    super.dnsStart(call, domainName);
  }
  
  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    super.requestBodyEnd(call, byteCount);
  }
  
  @Override
  public void requestBodyStart(Call call) {
    super.requestBodyStart(call);
  }
  
  @Override
  public void requestHeadersEnd(Call call, Request request) {
    super.requestHeadersEnd(call, request);
  }
  
  @Override
  public void requestHeadersStart(Call call) {
    super.requestHeadersStart(call);
  }
  
  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    super.responseBodyEnd(call, byteCount);
    
    // 记录返回的数据大小
    mNetInfo.responseSize = byteCount;
  }
  
  @Override
  public void responseBodyStart(Call call) {
    super.responseBodyStart(call);
  }
  
  @Override
  public void responseHeadersEnd(Call call, Response response) {
    super.responseHeadersEnd(call, response);
    
    // 记录返回的 code
    mNetInfo.responseCode = (response != null ? response.c : 0);
  }
  
  @Override
  public void responseHeadersStart(Call call) {
    super.responseHeadersStart(call);
  }
  
  @Override
  public void secureConnectEnd(Call call, Handshake handshake) {
    super.secureConnectEnd(call, handshake);
  }
  
  @Override
  public void secureConnectStart(Call call) {
    super.secureConnectStart(call);
  }

}
