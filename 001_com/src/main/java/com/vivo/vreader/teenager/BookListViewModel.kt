/*
 * Holds the book-list results and the load error type. It also holds the list's running scroll
 * offset and the title height, which BookScrollListener and UpdateTitleHeightTask write.
 */
package com.vivo.vreader.teenager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vivo.vreader.teenager.reader.model.BookInfoBean

/**
 * 查询书籍列表数据ViewModel
 */
class BookListViewModel : ViewModel() {
    /**
     * 书籍数据
     */
    val bookListLiveData = MutableLiveData<HashMap<String, List<BookInfoBean>>>()
    /**
     * 获取书籍数据失败的错误类型
     */
    val errorTypeLiveData = MutableLiveData<Int>()

    /**
     * Running vertical scroll offset of the book list, summed from each scroll delta.
     */
    val scrollLiveData = MutableLiveData<Int>()

    /**
     * Height of the home title bar, 0 until UpdateTitleHeightTask writes it.
     */
    var titleHeight: Float = 0.0f
}
