package com.vivo.video.process;

/**
 * Notified by VideoProcessor.invokeM3U8TransferProgress, on the thread that calls it.
 */
public interface IM3U8TransferProgressListener {
  /**
   * Callback for transfer M3U8 progress.
   * 
   * @param progress transfer M3U8 progress.
   */
  void onTransferProgress(float progress);
}
