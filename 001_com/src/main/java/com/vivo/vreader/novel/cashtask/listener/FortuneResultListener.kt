/*
 * Declares a single no-argument callback, onResult, returning nothing.
 */
package com.vivo.vreader.novel.cashtask.listener

interface FortuneResultListener {
    fun onResult()
}
