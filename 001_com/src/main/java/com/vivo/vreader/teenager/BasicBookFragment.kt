/*
 * Shows one tab of books in basic mode, picked by the tabType argument, from a BookListViewModel
 * shared across the activity. The view starts with NoCommentView in state 1. The book-list
 * LiveData then either fills BookshelfAdapter or switches NoCommentView to state 4, and the error
 * LiveData also sets state 4. When the tab becomes visible, it pushes pendingPosition into the
 * shared scroll LiveData.
 */
package com.vivo.vreader.teenager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfAdapter
import com.vivo.vreader.novel.comment.view.NoCommentView
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView
import com.vivo.vreader.teenager.reader.model.BookInfoBean

/**
 * 基础模式下按标签展示书籍列表的页面。
 */
class BasicBookFragment : Fragment() {

    lateinit var mRecyclerView: LoadMoreRecyclerView
    lateinit var mAdapter: BookshelfAdapter
    lateinit var mNoCommentView: NoCommentView
    /**
     * Value sent to scrollLiveData each time this tab becomes visible; it starts at 0.
     */
    var pendingPosition: Int = 0
    var tabType: Int = DEFAULT_TAB_TYPE

    /**
     * Scoped to the activity, so every fragment of that activity shares one model and its
     * LiveData. It is lazy, so first access must come after attachment, or requireActivity throws.
     */
    val mBasicBookModel: BookListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BookListViewModel::class.java)
    }

    companion object {
        private const val DEFAULT_TAB_TYPE = 0

        /**
         * The tab type travels in the arguments bundle so it survives fragment recreation, and
         * onCreate reads it back.
         */
        fun newInstance(tabType: Int): BasicBookFragment {
            val fragment = BasicBookFragment()
            val args = Bundle()
            args.putInt("TabType", tabType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments. A bundle lacking
        // TabType yields 0.
        tabType = requireArguments().getInt("TabType", DEFAULT_TAB_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_basic_book, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = requireView().findViewById(R.id.rv_content)
        mNoCommentView = requireView().findViewById(R.id.no_comment_view)
        mAdapter = BookshelfAdapter(requireContext())
        mAdapter.callback = BookItemClickListener(this)
        mRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setNeedNightMode(true)
            setFooterHintTextColor(R.color.standard_black_3)
            setNoMoreDataMsg(getString(R.string.novel_hint_no_more))
            setFooterBackground(null)
            adapter = mAdapter
            resetLoadMoreState()
            setLoadMoreEnabled(true)
            setHasMoreData(false)
            // An empty footer with a dimension-based height adds blank space below the last book.
            addFooterView(LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SkinHelper.getDimensionPixelSize(R.dimen.novel_basic_mode_empty_footer_height)
                )
            })
            addOnScrollListener(BookScrollListener(this@BasicBookFragment))
        }

        // The view is the owner, so updates follow this view's lifecycle.
        mBasicBookModel.bookListLiveData.observe(viewLifecycleOwner) {
            VivoLog.debug("BasicBookFragment", "mBasicBookModel.success.observe it:${it.size}")
            // An empty map is ignored, leaving whatever the view already shows, such as the
            // initial state 1.
            if (it.isEmpty()) {
                return@observe
            }
            // 1002：精选，1003：男生，其余：女生
            val bookList: List<BookInfoBean>? =
                if (tabType == 1002) {
                    it["selectedBookList"]
                } else if (tabType == 1003) {
                    it["maleBookList"]
                } else {
                    it["femaleBookList"]
                }
            // A missing key or an empty list hides the list and shows state 4, the same result as
            // the error observer.
            if (bookList.isNullOrEmpty()) {
                mRecyclerView.visibility = View.GONE
                mNoCommentView.setState(4)
            } else {
                mNoCommentView.setState(0)
                mRecyclerView.visibility = View.VISIBLE
                // The adapter's whole list is replaced, so a full notifyDataSetChanged redraw
                // follows.
                mAdapter.books = bookList
                mAdapter.notifyDataSetChanged()
            }
        }
        mBasicBookModel.errorTypeLiveData.observe(viewLifecycleOwner) {
            VivoLog.debug("BasicBookFragment", "mBasicBookModel.fail.observe it:$it")
            // Any error hides the list, even if books were shown before.
            if (mRecyclerView.visibility != View.GONE) {
                mRecyclerView.visibility = View.GONE
            }
            mNoCommentView.setState(4)
        }
        mNoCommentView.setNetworkErrorListener(BasicBookRefreshListener(this))
        // This runs before LiveData delivers, because observers get values only once the view
        // lifecycle starts, so data already in the model overrides this state.
        mNoCommentView.setState(1)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        VivoLog.debug("BasicBookFragment", "setUserVisibleHint  isVisibleToUser：${isVisibleToUser} mTabType：$tabType isAdded：$isAdded")
        // This callback can arrive before the fragment is attached. The guard stops the lazy
        // model's requireActivity call from throwing.
        if (!isAdded) {
            return
        }
        if (isVisibleToUser) {
            // setValue must run on the main thread. All tabs share this LiveData, so the last tab
            // made visible decides the position held.
            mBasicBookModel.scrollLiveData.setValue(pendingPosition)
        }
    }

}
