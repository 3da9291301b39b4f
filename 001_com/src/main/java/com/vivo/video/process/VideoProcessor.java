package com.vivo.video.process;

public class VideoProcessor {
  public float mTransferProgress = 0;
  public IM3U8TransferProgressListener mListener;
       
  public VideoProcessor() {
  }

  public float getTransferProgress() {
    return mTransferProgress;
  }
  
  /**
   * Transfer M3U8 to Mp4.
   *
   * @param m3u8Path M3U8 file path.
   * @param mp4Path Mp4 file path.
   */
  public native int transferM3U8ToMp4(String m3u8Path, String mp4Path);

  /**
   * Get video information.
   *
   * @param url video path.
   */
  public native VideoInfo getVideoInfo(String url);

  public void invokeM3U8TransferProgress(float progress) {
    // Stored first so getTransferProgress returns the latest value even when no listener is set.
    mTransferProgress = progress;
    if (mListener != null) {
      mListener.onTransferProgress(progress);
    }
  }

  public void setOnM3U8TransferProgressListener(IM3U8TransferProgressListener listener) {
    mListener = listener;
  }

  public static native void setOptions();
  
  static  {
    System.loadLibrary("ijkffmpeg");
    System.loadLibrary("vivolog");
    System.loadLibrary("videoprocess");
    // Native method; it can run only after the libraries above are loaded, once per class load.
    setOptions();
  }
}
