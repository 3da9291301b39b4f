/*
 * Shows the list of personal information categories under a title taken from the intent. onCreate
 * finishes the page if reading the title throws. Otherwise it styles the title bar, attaches a
 * SectionAdapter to a vertical RecyclerView and posts a PersonalInfoCheckListLoader to the
 * "personalCategories" handler. The activity goes to the adapter both as context and as its
 * PersonalInfoAdapter click listener.
 */
package com.vivo.vreader.novel.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;

/**
 * @Description: 个人信息搜集清单
 */
public class PersonalInformationCollectionListActivity extends BaseFullScreenPage
        implements PersonalInfoAdapter.OnPersonalInfoClickListener {
    /**
     * Set once in onCreate, before the loader is posted.
     */
    public SectionAdapter adapter;
    public static final int UNSET_VALUE = 0;
    /**
     * Title from the PERSONAL_PAGE_TITLE extra; it is null when the extra is absent.
     */
    public String pageTitle;

    @Override
    public void onBackPressed() {
        // Back finishes the page, as SettingFinishClickListener does, instead of the default back
        // handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the extra finishes the page before a layout is set.
        try {
            pageTitle = getIntent().getStringExtra("PERSONAL_PAGE_TITLE");
        } catch (Exception e) {
            finish();
            return;
        }

        setContentView(R.layout.activity_personal_information_collection_list);
        TitleViewNew titleView = findViewById(R.id.title_view_new);
        titleView.setCenterTitleText(pageTitle);
        com.vivo.vreader.common.utils.StatusBarUtils.setStatusBarColor(this, com.vivo.vreader.common.utils.StatusBarUtils.TRANSPARENT_WHITE);
        titleView.refresh();
        titleView.showCenterTitle();
        titleView.setShowBottomDivider(false);
        // The title bar's back button has its own listener bound to this activity.
        titleView.setLeftButtonClickListener(new CollectionListBackListener(this));

        // 初始化 RecyclerView
        RecyclerView recyclerView = findViewById(R.id.info_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice: as the context and as the item click listener.
        adapter = new SectionAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // 异步加载数据
        ThreadHandlerManager.getInstance().postToHandler(new PersonalInfoCheckListLoader(this), "personalCategories");
    }
}
