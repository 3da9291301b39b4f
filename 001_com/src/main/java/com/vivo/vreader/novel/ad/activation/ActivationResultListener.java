package com.vivo.vreader.novel.ad.activation;

/**
 * 激活任务结果监听
 */
public interface ActivationResultListener {
}
