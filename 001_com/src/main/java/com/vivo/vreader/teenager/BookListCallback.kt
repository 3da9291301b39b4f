/*
 * Parses the book-list response into a map of up to three lists, male, female and selected, keyed
 * by the JSON array names. It then posts the map to the view model's bookListLiveData. Transport
 * errors go to errorTypeLiveData instead, and no map is posted. A map is always posted on success,
 * so observers see an empty map when the code is non-zero or parsing fails.
 */
package com.vivo.vreader.teenager

import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.net.ok.call.BaseNetResult
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.teenager.reader.model.BookInfoBean
import org.json.JSONObject

/**
 * 查询书籍列表数据回调
 */
class BookListCallback constructor(private val viewModel: BookListViewModel) : BaseNetResult<JSONObject>() {

    override fun onError(errType: Int, errMsg: String?) {
        VivoLog.error("NOVEL_BasicBookModel", "requestBookList onFail errType:$errType errMsg:$errMsg")
        // postValue lets this callback run off the main thread, and observers still get the error
        // type on it.
        viewModel.errorTypeLiveData.postValue(errType)
    }

    override fun onSuccess(result: JSONObject?) {
        val jsonResult: JSONObject? = result as JSONObject?
        val log = StringBuilder()
        log.append("requestBookList onSuccess result:")
        // Logs only whether a result arrived, not its content.
        log.append(jsonResult != null)
        VivoLog.debug("NOVEL_BasicBookModel", log.toString())
        val arrayMap = HashMap<String, List<BookInfoBean>>()
        try {
            val code: Int = JsonUtils.getIntOrMinusOne(jsonResult, "code")
            VivoLog.debug("NOVEL_BasicBookModel", "parseBookData  code：$code")
            // Only code 0 is parsed. Any other code, including a missing one, ends in an empty
            // map.
            if (code == 0) {
                val data = JsonUtils.getJSONObjectSafe("data", jsonResult)
                val boyRankList = JsonUtils.getJSONArray("maleBookList", data)
                val girlRankList = JsonUtils.getJSONArray("femaleBookList", data)
                val selectedList = JsonUtils.getJSONArray("selectedBookList", data)
                // An absent or empty array leaves its key out of the map, so observers must expect
                // a missing key rather than an empty list.
                if (boyRankList != null && boyRankList.length() > 0) {
                    val boyRankInfoList = ArrayList<BookInfoBean>()
                    val length = boyRankList.length()
                    for (i in 0 until length) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then clears the whole map, so one bad entry drops all three lists.
                        val bookListInfo: JSONObject = boyRankList.getJSONObject(i)
                        val bookInfo = BookInfoBean.getBookInfo(bookListInfo)
                        boyRankInfoList.add(bookInfo)
                    }
                    arrayMap["maleBookList"] = boyRankInfoList
                }
                if (girlRankList != null && girlRankList.length() > 0) {
                    val girlRankInfoList = ArrayList<BookInfoBean>()
                    val length = girlRankList.length()
                    for (i in 0 until length) {
                        val bookListInfo: JSONObject = girlRankList.getJSONObject(i)
                        val bookInfo = BookInfoBean.getBookInfo(bookListInfo)
                        girlRankInfoList.add(bookInfo)
                    }
                    arrayMap["femaleBookList"] = girlRankInfoList
                }
                if (selectedList != null && selectedList.length() > 0) {
                    val selectedBookInfoList = ArrayList<BookInfoBean>()
                    val length = selectedList.length()
                    for (i in 0 until length) {
                        val bookListInfo: JSONObject = selectedList.getJSONObject(i)
                        val bookInfo = BookInfoBean.getBookInfo(bookListInfo)
                        selectedBookInfoList.add(bookInfo)
                    }
                    arrayMap["selectedBookList"] = selectedBookInfoList
                }
            } else {
                arrayMap.clear()
            }
        } catch (e: Exception) {
            VivoLog.debug("NOVEL_BasicBookModel", "parseBookData: ${e.message}")
            arrayMap.clear()
        }
        // Posted in every success path, even when empty. postValue delivers it on the main thread.
        viewModel.bookListLiveData.postValue(arrayMap)
    }
}
