/*
 * Receives the reason chosen in FeedbackDialog after a submit; empty by default.
 */
package com.vivo.ad.adsdk.view.dislike;

public interface DislikeListener {
    /**
     * 不喜欢关闭时回调
     */
    default void onReasonSelected(DislikeItem reason) {
    }
}
