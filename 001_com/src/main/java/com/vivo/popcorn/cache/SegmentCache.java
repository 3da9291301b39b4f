/*
 * Downloads one byte range of a media file on a background thread, writing each chunk to the cache
 * file at its matching offset and, when given, to a ring buffer for a live reader. fetch records
 * the requested range and resets the fetched range; start launches a FetchThread, and prepare
 * blocks on the gate until that thread has opened its source, learned the file size, or ended. The
 * thread either reads an HTTP source directly or, when the file has a seed URI, produces the bytes
 * through MovieUtils into a channel. Progress and outcome go to the FetchStateDispatcher, and stop
 * sets a flag the thread checks between chunks and closes the keep-alive switch.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.base.sync.SignalFlag;
import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.buffer.RingBuffer;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.mp4.MixSeedStreamFactory;
import com.vivo.popcorn.mp4.MovieStreamFactory;
import com.vivo.popcorn.mp4.MovieUtils;
import com.vivo.popcorn.mp4.ProxyListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import vivo.util.VLog;

public class SegmentCache implements Fetcher {
   /**
    * Receives progress and outcome callbacks from the fetch thread; it may be null, and every call
    * site checks it first.
    */
   public FetchStateDispatcher listener;
   /**
    * start replaces this only when it is null or no longer alive.
    */
   public SegmentCache.FetchThread fetcher;
   /**
    * Requested byte range; an end of -1 turns off the limit check in the seed channel.
    */
   public Segment range;
   /**
    * Bytes written so far, as a segment from range.start whose end moves forward by each chunk
    * written.
    */
   public Segment fetched;
   /**
    * run detaches and closes this when the thread ends, so a later start without a new fetch
    * writes only to disk.
    */
   public RingBuffer sink;
   public Files file;
   public SignalFlag gate;
   /**
    * Set by stop and never cleared, so a stopped cache cannot be started again.
    */
   public boolean stopped;
   public KeepAliveSwitch keepAlive;
   /**
    * Wall-clock time taken just before the first chunk of the latest transfer; -1 until then.
    */
   public long startTime = -1L;
   /**
    * Request options read by the AdSdkUtils helpers when each request is built, plus the
    * keepAliveCtrl and unique_key entries.
    */
   public Map<String, Object> extraMap = new HashMap<>();

   public SegmentCache(Files file) {
      this.file = file;
      // Starts with a range from offset 0 with end -1 and no sink; a later fetch call can replace
      // both before start.
      this.fetch(new Segment(0L, -1L), (RingBuffer)null);
      this.gate = new SignalFlag();
   }

   public Object getExtra(String key) {
      // Null or empty keys return null without touching the map.
      return TextUtils.isEmpty(key) ? null : this.extraMap.get(key);
   }

   @Override
   public void fetch(Segment segment, RingBuffer sink) {
      // Only records the range and sink; nothing is read until start.
      this.range = segment;
      this.sink = sink;
      this.fetched = new Segment();
      this.fetched.start = segment.start;
      // end = start - 1 marks an empty fetched range: a range starting at 100 gives 100..99, and
      // writing 50 bytes moves end to 149.
      this.fetched.end = segment.start - 1L;
   }

   @Override
   public FetchStateDispatcher getCallback() {
      return this.listener;
   }

   @Override
   public void prepare() throws IOException {
      // The fetch thread signals the gate after opening the connection, after learning the size in
      // seed mode, and in its finally block, so a failed fetch does not leave the caller waiting.
      try {
         this.gate.await();
      } catch (Throwable e) {
         throw new IOException("INTERRUPTED_EXCEPTION", e);
      }
   }

   // number of bytes fetched so far
   @Override
   public long getFetchedSize() {
      return this.fetched.length();
   }

   @Override
   public Map<String, Object> extras() {
      return this.extraMap;
   }

   @Override
   public Segment getFetchedSegment() {
      return this.fetched;
   }

   @Override
   public DataSource getDataSource() {
      // Null before start, and in seed mode the thread never creates a source.
      return this.fetcher != null ? this.fetcher.source : null;
   }

   @Override
   public boolean isCanceled() {
      return this.stopped;
   }

   public final KeepAliveSwitch getKeepAlive() {
      // Looked up lazily and cached once found; while absent, each call repeats the lookup.
      if (this.keepAlive == null) {
         Object value = this.getExtra("keepAliveCtrl");
         if (KeepAliveSwitch.class.isInstance(value)) {
            this.keepAlive = (KeepAliveSwitch)value;
         }
      }

      return this.keepAlive;
   }

   @Override
   public SourceInfo info() {
      if (this.fetcher == null) {
         return null;
      } else if (this.fetcher.withSeed) {
         return this.fetcher.info;
      } else {
         HttpDataSource dataSource = this.fetcher.source;
         return dataSource == null ? null : dataSource.info();
      }
   }

   @Override
   public synchronized void start() {
      // A stopped cache never restarts, and a live thread is never duplicated; a finished one is
      // replaced by a fresh FetchThread with no open output file.
      if (!this.stopped) {
         if (this.fetcher == null || !this.fetcher.isAlive()) {
            this.fetcher = new SegmentCache.FetchThread();
            this.gate.consume();
            this.fetcher.start();
         }
      }
   }

   @Override
   public synchronized void stop() {
      // Runs once; the thread is not interrupted but sees the flag between chunks and through
      // canWrite.
      if (this.stopped != true) {
         this.stopped = true;
         KeepAliveSwitch keepAlive = this.getKeepAlive();
         if (keepAlive != null) {
            keepAlive.close();
         }
      }
   }

   @Override
   public void setCallback(FetchStateDispatcher callback) {
      this.listener = callback;
   }

   @Override
   public boolean isFinished() {
      // False before start and while the thread runs; true once it has ended, whether it
      // succeeded, failed or was stopped.
      return this.fetcher != null && !this.fetcher.isAlive();
   }

   @Override
   public void setExtras(Map<String, Object> extras) {
      if (extras != null) {
         // Merges into the existing map, so keys absent from extras keep their previous values.
         this.extraMap.putAll(extras);
      }

   }

   @Override
   public void setParam(String key, Object value) {
      if (!TextUtils.isEmpty(key)) {
         // A null value removes the key, and an empty key is ignored.
         if (value == null) {
            this.extraMap.remove(key);
         } else {
            this.extraMap.put(key, value);
         }
      }

   }

   @Override
   public Segment getRequestedSegment() {
      return this.range;
   }

   public static String getAppId(SegmentCache cache) {
      return AdSdkUtils.getAppId(cache.extraMap);
   }

   /**
    * A new instance is made on each start, so output, source and state begin empty for every run.
    */
   public class FetchThread extends Thread {
      public HttpDataSpec spec;
      public HttpDataSource source;
      /**
       * Set only when the server answers with a non-2xx status; other failures fall back to code
       * 1001 in run.
       */
      public StateDetail state;
      public RandomAccessFile output;
      public boolean withSeed;
      /**
       * Written by the size callback and read by info on other threads, so it is volatile to make
       * the value visible once set.
       */
      public volatile SourceInfo info;

      private FetchThread() {
      }

      public final void fetchWithSeed() throws Exception {
         // The thread name is swapped for the duration and restored in finally, even when the
         // write throws.
         String oldName = Thread.currentThread().getName();
         Thread.currentThread().setName("executeWithSeed");

         try {
            // Makes info return the SourceInfo built in onSizeKnown instead of asking an HTTP
            // source.
            this.withSeed = true;
            this.state = null;
            this.spec = DataSourceFactory.Specs.http(SegmentCache.getAppId(SegmentCache.this));
            this.spec.setExtra(AdSdkUtils.getTransParams(SegmentCache.this.extraMap));
            this.spec.setDiskId(AdSdkUtils.getCacheKey(SegmentCache.this.extraMap));
            Map<String, String> headers = AdSdkUtils.getHeaders(SegmentCache.this.extraMap);
            String ua;
            // Only the exact User-Agent header is honoured here; otherwise the default agent for
            // the configured real app id is used.
            if (headers.containsKey("User-Agent")) {
               ua = headers.get("User-Agent");
            } else {
               String clientId = SdkConfig.getInstance(SegmentCache.getAppId(SegmentCache.this)).getRealAppId();
               ua = PlaySDKConfig.getInstance().getDefaultUserAgent(clientId);
            }

            this.spec.addHeader(new ValuePair("User-Agent", ua));
            // Unlike the direct path, no share URL is consulted; the file's own uri is used.
            String url = SegmentCache.this.file.uri();
            // Resets fetched to the empty segment just before range.start, so counting begins at
            // zero for this run.
            SegmentCache.this.fetched.end = (SegmentCache.this.fetched.start = SegmentCache.this.range.start) - 1L;
            this.spec.setUrl(url);
            this.spec.setOffset(SegmentCache.this.range.start, SegmentCache.this.range.end);
            Object connKey = SegmentCache.this.getExtra("unique_key");
            if (String.class.isInstance(connKey)) {
               TraceManager.getInstance().addPlaybackPathTrace((String)connKey, "d_be");
            }

            // The file and its missing parent directories are created on first use; seeking to
            // range.start makes a range that starts later write in place.
            if (this.output == null) {
               File newFile = new File(SegmentCache.this.file.path());
               if (!newFile.exists()) {
                  newFile.getParentFile().mkdirs();
                  newFile.createNewFile();
               }

               this.output = new RandomAccessFile(SegmentCache.this.file.path(), "rw");
               this.output.seek(SegmentCache.this.range.start);
            }

            KeepAliveSwitch keepAlive = SegmentCache.this.getKeepAlive();
            LogProxy.warn(
                    "BytesFetcherDisk",
                    "request appId " + SegmentCache.getAppId(SegmentCache.this) + " segment " + SegmentCache.this.range + " fetched " + SegmentCache.this.fetched + " connKey " + connKey + " with seed");
            SegmentCache.this.startTime = System.currentTimeMillis();
            RingBuffer sink = SegmentCache.this.sink;
            // Each buffer goes to the ring buffer and then to the file at the current offset,
            // after which fetched advances and progress is reported.
            WritableByteChannel channel = new WritableByteChannel() {
               @Override
               public int write(ByteBuffer src) throws IOException {
                  // Writing after stop or after the sink was closed fails with an IOException.
                  if (!this.isOpen()) {
                     throw new IOException("close buffer");
                  } else if (SegmentCache.this.range.end != -1L && SegmentCache.this.fetched.end >= SegmentCache.this.range.end) {
                      throw new IOException("reached limit size, segment end:" + SegmentCache.this.range.end + ", feteched end:" + SegmentCache.this.fetched.end);
                  } else {
                     // Reads the backing array from position to limit, so src must be
                     // array-backed.
                     byte[] buffer = src.array();
                     int offset = src.position();
                     int length = src.remaining();
                     if (sink != null) {
                        sink.writeAll(buffer, offset, length);
                     }

                     if (output != null) {
                        output.write(buffer, offset, length);
                     }

                     SegmentCache.this.fetched.end += (long)length;
                     if (SegmentCache.this.listener != null) {
                        SegmentCache.this.listener.onPause(SegmentCache.this);
                     }

                     // The switch receives the new end offset after each chunk; its answer is only
                     // logged.
                     boolean keeping = keepAlive != null ? keepAlive.checkKeepAlive(SegmentCache.this.fetched.end, true) : false;
                     if (keeping) {
                        LogProxy.debug("BytesFetcherDisk", "vivo_video keep alive url > " + url + " connkey " + connKey);
                     }

                     return length;
                  }
               }

               @Override
               public boolean isOpen() {
                  return FetchThread.this.canWrite();
               }

               // Closing the channel closes only the ring buffer; the file stays open until run's
               // finally.
               @Override
               public void close() throws IOException {
                  if (sink != null) {
                     sink.close();
                  }

               }
            };
            ProxyListener listener = new ProxyListener() {
               // Builds a 206 partial-content SourceInfo whose available size is the requested
               // range length.
               public void onSizeKnown(long fileSize) {
                  SourceInfo sInfo = new SourceInfo();
                  sInfo.setTotal(fileSize);
                  sInfo.setUrl(FetchThread.this.spec.url());
                  sInfo.setMime("video/mp4");
                  sInfo.setAvailable(SegmentCache.this.range.length());
                  sInfo.setStatusCode(206);
                  // info is stored before the gate is signalled, so a caller released from prepare
                  // already sees it.
                  FetchThread.this.info = sInfo;
                  SegmentCache.this.gate.signal();
                  if (SegmentCache.this.listener != null) {
                     SegmentCache.this.listener.dispatchUrlStart(SegmentCache.this);
                     SegmentCache.this.listener.onStop(SegmentCache.this);
                  }

               }

               public void onError(Exception e, Object moreInfo) {
                   // Errors reported here are only logged; they neither set state nor notify the
                   // listener.
                   VLog.i("playersdk-proxy.BytesFetcherDisk", "vivo_video onerror", e);
               }

               public boolean canWrite() {
                  return FetchThread.this.canWrite();
               }
            };
            // A range from the file start has the whole MP4 produced from the seed and movie
            // stream factories; any later offset goes through writeFromPosition, which takes the
            // start as an int.
            if (SegmentCache.this.range.start <= 0L) {
               MovieUtils.writeMp4Part(
                   channel,
                   new MixSeedStreamFactory(SegmentCache.this.file, "generateMp4FromServerWithCallback"),
                   new MovieStreamFactory(url, SegmentCache.this.file),
                   listener,
                   null,
                   -1
               );
            } else {
               MovieUtils.writeFromPosition(SegmentCache.this.file, (int)SegmentCache.this.range.start, url, channel, listener);
            }

            LogProxy.info("BytesFetcherDisk", "write end segment " + SegmentCache.this.range + " fetched " + SegmentCache.this.fetched + " connkey " + connKey);
            // Completion is reported only if stop was not requested during the write.
            if (SegmentCache.this.listener != null && !SegmentCache.this.stopped) {
               SegmentCache.this.listener.onPrepare(SegmentCache.this);
            }

            return;
         } finally {
            if (!TextUtils.isEmpty(oldName)) {
               Thread.currentThread().setName(oldName);
            }

         }

      }

      public final void fetchDirect() throws Exception {
         this.state = null;
         String errorMessage;
         // Nothing happens once stopped; run's finally still signals the gate and releases
         // resources.
         if (!SegmentCache.this.stopped) {
            if (this.source != null) {
               this.source.close();
            }

            this.source = DataSourceFactory.http();
            this.spec = DataSourceFactory.Specs.http(SegmentCache.getAppId(SegmentCache.this));
            this.spec.setExtra(AdSdkUtils.getTransParams(SegmentCache.this.extraMap));
            this.spec.setDiskId(AdSdkUtils.getCacheKey(SegmentCache.this.extraMap));
            Map<String, String> headers = AdSdkUtils.getHeaders(SegmentCache.this.extraMap);
            String ua;
            // Lookup tries User-Agent, then user-agent, then the default agent for the configured
            // real app id.
            if (headers.containsKey("User-Agent")) {
               ua = headers.get("User-Agent");
            } else if (headers.containsKey("user-agent")){
               ua = headers.get("user-agent");
            } else {
               String clientId = SdkConfig.getInstance(SegmentCache.getAppId(SegmentCache.this)).getRealAppId();
               ua = PlaySDKConfig.getInstance().getDefaultUserAgent(clientId);
            }

            this.spec.addHeader(new ValuePair("User-Agent", ua));
            // A share URL in the extras takes precedence over the file's uri.
            String newUri = AdSdkUtils.getShareUrl(SegmentCache.this.extraMap);
            if (TextUtils.isEmpty(newUri)) {
               newUri = SegmentCache.this.file.uri();
            }

            SegmentCache.this.fetched.end = (SegmentCache.this.fetched.start = SegmentCache.this.range.start) - 1L;
            this.spec.setUrl(newUri);
            this.spec.setOffset(SegmentCache.this.range.start, SegmentCache.this.range.end);
            if (SegmentCache.this.listener != null) {
               // Reported before the connection opens, whereas the seed path waits until the size
               // is known.
               SegmentCache.this.listener.dispatchUrlStart(SegmentCache.this);
            }

            Object connKey = SegmentCache.this.getExtra("unique_key");
            if (String.class.isInstance(connKey)) {
               TraceManager.getInstance().addPlaybackPathTrace((String)connKey, "d_be");
            }

            // Stop is checked again before the blocking open, so a stop during setup skips the
            // connection.
            if (!SegmentCache.this.stopped) {
               this.source.open(this.spec);
               // Signalled right after open and before the status check, so prepare returns even
               // when the response is an error.
               SegmentCache.this.gate.signal();
               int statusCode = this.source.info().statusCode();
               // Non-2xx codes become state 3000 plus the status, so 404 gives 3404, which run
               // reports instead of the generic 1001.
               if (statusCode < 200 || statusCode > 299) {
                  this.state = new StateDetail(statusCode + 3000);
                  errorMessage = "ConnectError " + statusCode + " " + this.source.info().statusMessage() + " connkey " + connKey;
                  throw new Exception(errorMessage);
               }

               if (SegmentCache.this.listener != null) {
                  SegmentCache.this.listener.onStop(SegmentCache.this);
               }

               // Used after the loop to tell whether a stopped transfer had already received every
               // available byte.
               long total = this.source.info().available();
               // A negative available or total is treated as an error before any file is opened.
               if (this.source.info().available() < 0L || this.source.info().total() < 0L) {
                  errorMessage = "error available " + this.source.info().available() + " or error total " + this.source.info().total() + " connKey " + connKey;
                  throw new Exception(errorMessage);
               }

               if (this.output == null) {
                  File newFile = new File(SegmentCache.this.file.path());
                  if (!newFile.exists()) {
                     newFile.getParentFile().mkdirs();
                     newFile.createNewFile();
                  }

                  this.output = new RandomAccessFile(SegmentCache.this.file.path(), "rw");
                  this.output.seek(SegmentCache.this.range.start);
               }

               // Chunks of up to 4096 bytes go to the sink first, then the file, and only then are
               // counted in fetched.
               byte[] buffer = new byte[4096];
               KeepAliveSwitch keepAlive = SegmentCache.this.getKeepAlive();
               LogProxy.warn(
                       "BytesFetcherDisk",
                       "request appId " + SegmentCache.getAppId(SegmentCache.this) + " segment " + SegmentCache.this.range + " fetched " + SegmentCache.this.fetched + " connKey " + connKey);
               SegmentCache.this.startTime = System.currentTimeMillis();

               RingBuffer sink = SegmentCache.this.sink;
               // Ends on stop or when read returns zero or less; stop is seen only between reads.
               while (SegmentCache.this.stopped != true) {
                  int bytes;
                  if ((bytes = this.source.read(buffer)) <= 0) {
                     break;
                  }

                  if (sink != null) {
                     sink.writeAll(buffer, 0, bytes);
                  }

                  this.output.write(buffer, 0, bytes);
                  SegmentCache.this.fetched.end += bytes;
                  if (SegmentCache.this.listener != null) {
                     SegmentCache.this.listener.onPause(SegmentCache.this);
                  }

                  boolean keeping = keepAlive != null ? keepAlive.checkKeepAlive(SegmentCache.this.fetched.end, true) : false;
                  if (keeping) {
                     LogProxy.debug("BytesFetcherDisk", "keep alive  connkey " + connKey);
                  }

                  // An OkHttp 3.14.9 call (OkHttpDataConnection) has no per-call keep-alive switch, so
                  // the decision is only logged.
               }

               LogProxy.info("BytesFetcherDisk", "write end segment " + SegmentCache.this.range + " fetched " + SegmentCache.this.fetched + " connkey " + connKey);
               // Fires on a normal end, or after stop when fetched length equals the available
               // count, for example 5000 of 5000 bytes.
               if (SegmentCache.this.listener != null && (!SegmentCache.this.stopped || SegmentCache.this.fetched.length() == total)) {
                  SegmentCache.this.listener.onPrepare(SegmentCache.this);
               }

               return;
            }
         }

      }

      /**
       * Only the seed channel uses this; the direct loop checks just stopped.
       */
      private boolean canWrite() {
         return SegmentCache.this.stopped ? false : (SegmentCache.this.sink != null ? !SegmentCache.this.sink.closed() : true);
      }

      @Override
      public void run() {
         try {
            // A thread that sees stop here exits without fetching, but finally still runs.
            if (!SegmentCache.this.stopped) {
               if (SegmentCache.this.listener != null) {
                  SegmentCache.this.listener.dispatchStart(SegmentCache.this);
               }

               // An empty seed URI or a null file selects the plain HTTP download; otherwise the
               // seed path runs.
               if (SegmentCache.this.file == null || TextUtils.isEmpty(SegmentCache.this.file.seedUri())) {
                  this.fetchDirect();
               } else {
                  this.fetchWithSeed();
               }

               return;
            }
         } catch (Exception e) {
            LogProxy.warn("BytesFetcherDisk", e.getMessage(), e);
            LogProxy.warn("BytesFetcherDisk", "exception segment " + SegmentCache.this.range + " fetched " + SegmentCache.this.fetched);
            // Errors after stop are logged but not reported; a stored status state is cloned, and
            // anything else becomes code 1001 with the exception.
            if (SegmentCache.this.listener != null && !SegmentCache.this.stopped) {
               StateDetail detail = this.state != null ? this.state.clone() : new StateDetail(1001, e);
               SegmentCache.this.listener.onStateChanged(SegmentCache.this, detail);
            }

            return;
         } finally {
            // Signalling here releases prepare on every exit path, including errors and an early
            // stop.
            SegmentCache.this.gate.signal();
            RingBuffer sink = SegmentCache.this.sink;
            // The sink is detached before closing, so canWrite and any later run no longer use it.
            SegmentCache.this.sink = null;
            Utils.closeQuietly(sink, this.source, this.output);
            // onComplete is sent only for stopped fetches, while onResume follows on every exit.
            if (SegmentCache.this.stopped && SegmentCache.this.listener != null) {
               SegmentCache.this.listener.onComplete(SegmentCache.this);
            }

            if (SegmentCache.this.listener != null) {
               SegmentCache.this.listener.onResume(SegmentCache.this);
            }

            // The cleaner is told about the cache file after every run, whether or not it
            // succeeded.
            PlayerService.get(SegmentCache.getAppId(SegmentCache.this)).proxyCache().cleaner().onDownloaded(new File(SegmentCache.this.file.path()));
         }

      }
   }
}
