/*
 * Builds a JSON body with the book and vreader version codes as strings and posts it to the
 * basic-mode book endpoint. BookListCallback then delivers the parsed lists or the error type to
 * the view model.
 */
package com.vivo.vreader.teenager

import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.novel.utils.NovelUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 查询书籍列表数据任务
 */
class VersionRequestTask constructor(private val viewModel: BookListViewModel) : Runnable {
    /**
     * Runs on a background thread when started from BasicBookRefreshListener.
     */
    override fun run() {
        val params = JSONObject()
        try {
            params.put("bookVersion", NovelUtils.getNovelVersionCode().toString())
            params.put("vreaderVersion", NovelUtils.getVreaderVersionCode().toString())
        } catch (e: JSONException) {
            // A failed put is only printed, and the request still goes out with whatever fields
            // were added.
            e.printStackTrace()
        }
        val request = NetRequester.newRequest()
            .configure("https://books.example/basic/mode/book.do", null, params.toString(), BookListCallback(viewModel))
        request.requestType = 200
        request.execute()
    }
}
