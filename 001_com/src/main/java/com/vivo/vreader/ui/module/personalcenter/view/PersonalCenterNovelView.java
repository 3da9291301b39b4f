/*
 * Shows shelf books in a four-column grid and is visible only when the "key_show_novel_center"
 * preference is true. initViews inflates the layout and creates the adapter with a provider that
 * supplies the grid item layout and no header. It then attaches a NovelExposeTracker as the grid's
 * scroll listener and applies skin colors. Each book exposure, import-button click and grid-item
 * click is reported through DataReport along with modelType. Item clicks branch on item type: 2
 * leads toward import or the shelf, and 1 toward a book.
 */
package com.vivo.vreader.ui.module.personalcenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.BasePreference;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.novelcenter.NovelExposeTracker;
import com.vivo.vreader.novel.novelcenter.item.NovelCenterItem;
import com.vivo.vreader.novel.novelcenter.view.NovelViewProvider;
import com.vivo.vreader.ui.module.personalcenter.adapter.PersonalCenterNovelAdapter;
import com.vivo.vreader.ui.module.personalcenter.presenter.PersonalCenterPresenter;
import com.vivo.vreader.ui.module.personalcenter.sp.PersonalCenterPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书单模块
 */
public class PersonalCenterNovelView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {



    // 底部阴影view
    public View backgroundView;
    // 标题
    public TextView titleText;
    // web小说导入
    public TextView importButton;
    // 小说列表
    public GridView gridView;

    /**
     * Created empty in initViews. getBookIds and the expose callback read items from it by
     * position.
     */
    public PersonalCenterNovelAdapter adapter;
    // 曝光回调
    public NovelExposeTracker.ExposeCallback exposeCallback;
    // 數據提供方
    public NovelViewProvider viewProvider;
    // 曝光追踪
    public NovelExposeTracker exposeTracker;
    // 显示模式，上报时使用，为2时点击导入项跳转导入
    public int modelType;
    // 显示状态标识
    public boolean visible = false;


    public PersonalCenterNovelView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PersonalCenterNovelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PersonalCenterNovelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterNovelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setProvider(PersonalCenterPresenter provider) {
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.personal_center_novel_layout,this);
        // 功能设置开关打开
        setVisibility(((BasePreference) PersonalCenterPrefs.SP).sharedPreferences
                .getBoolean("key_show_novel_center", false) ? VISIBLE : GONE);

        /**
         * 初始化
         */
        titleText = (TextView) findViewById(R.id.import_title_view);
        importButton = (TextView) findViewById(R.id.import_web_button);
        importButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.book_shelf_grid_view);
        // 只是针对gridview的item的点击事件
        gridView.setOnItemClickListener(this);
        backgroundView = findViewById(R.id.import_shadow);

        // getViewProvider creates the provider on first use and returns the same instance
        // afterwards.
        adapter = new PersonalCenterNovelAdapter(new ArrayList<>(), getViewProvider());
        gridView.setAdapter(adapter);

        // 初始化曝光跟踪
        exposeTracker = new NovelExposeTracker(gridView, getExposeCallback());
        gridView.setOnScrollListener(exposeTracker);
        gridView.setNumColumns(4);
        // 刷新模块主题
        refreshSkin();
    }

    /**
     * Joins the ids of online books (bookType 0) in adapter order, separated by ";" and wrapped in
     * braces. For example, ids "a" and "b" with a bookType 1 book between them give "{a;b}". No
     * online books give "{}", and a null adapter gives "".
     */
    private String getBookIds() {
        if (adapter == null) {
            return "";
        }
        List<String> temp = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            NovelCenterItem data = adapter.getItem(i);
            if (data != null && data.book != null && data.book.bookType == 0) {
                temp.add(data.book.bookId);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < temp.size(); i++) {
            sb.append(temp.get(i));
            // A separator follows every id except the last, so there is no trailing semicolon.
            if (i != temp.size() - 1) {
                sb.append(";");
            }
        }
        sb.append("}");
        return sb.toString();
    }
    // 跳转到导入模块，跳转目标为空，总会进入异常分支
    public final void jumpToNovelImport() {
        try {
            throw null;
        } catch (Exception e) {
            LogUtils.e("PersonCenterNovelView", "jumpToNovelImport: " + e.getMessage());
        }
    }

    /**
     * Re-reads the background, title color, arrow and button colors from the current skin. It then
     * notifies the adapter so the grid items are rebound.
     */
    public void refreshSkin() {
        if (backgroundView != null) {
            backgroundView.setBackground(SkinResourceUtils.getBackgroundDrawable(R.drawable.personal_cneter_bg));
        }

        if (titleText != null) {
            titleText.setTextColor(SkinResourceUtils.getColor(R.color.novel_book_shelf_title_color));
        }

        Drawable leftDrawable = SkinResourceUtils.getDrawable(R.drawable.default_import_arrow);
        int arrowHeight = SkinResourceUtils.getDimensionPixelSize(R.dimen.margin_12);
        // Scales the arrow to the margin_12 height while keeping its aspect ratio. For example, an
        // intrinsic size of 24x36 at a 12px height gives a width of 12 * 24 / 36 = 8. Multiplying
        // before dividing keeps integer truncation to one step.
        int arrowWidth = (arrowHeight * leftDrawable.getIntrinsicWidth())
                / leftDrawable.getIntrinsicHeight();
        leftDrawable.setBounds(0, 0, arrowWidth, arrowHeight);

        if (importButton != null) {
            // The drawable goes in the right slot, after the text.
            importButton.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
            importButton.setTextColor(SkinResourceUtils.getColorStateList(SkinResourceUtils.getColor(R.color.novel_book_shelf_imp_color)));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public NovelExposeTracker.ExposeCallback getExposeCallback() {
        if (exposeCallback == null) {
            exposeCallback = new NovelExposeTracker.ExposeCallback() {
                @Override
                public void onExpose(int position, View view) {
                    // Positions outside the adapter's range are dropped before any item is read.
                    if (position < 0 || position >= adapter.getCount()) {
                        return;
                    }
                    NovelCenterItem item = adapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    ShelfBook book = item.book;
                    if (book != null) {
                        int bookType = book.bookType;
                        String bookId = book.bookId;
                        String bookName = book.title;
                        String bookAuthor = book.author;
                        // The exposure position is zero-based, unlike the item-click report, which
                        // adds 1.
                        String nPos = String.valueOf(position);
                        String model = String.valueOf(modelType);
                        Map<String,String> params = new HashMap<>();
                        // Online books (bookType 0) are reported by id. Any other type is reported
                        // by book name and author instead.
                        if (bookType == 0) {
                            params.put("novel_id", bookId);
                        } else {
                            params.put("book_name", bookName);
                            params.put("author", bookAuthor);
                        }
                        params.put("novel_position", nPos);
                        params.put("model", model);
                        DataReport.reportEvent("240|001|02|216", 1,
                                params);

                    }
                }
            };
        }
        return exposeCallback;
    }

    public NovelViewProvider getViewProvider() {
        if (viewProvider == null) {
            viewProvider = new NovelViewProvider() {

                @Override
                public boolean showHeader() {
                    // This module's grid shows no header row.
                    return false;
                }

                @Override
                public int getItemLayoutId() {
                    return R.layout.book_shelf_grid_item_view;
                }

                @Override
                public int getHeaderLayoutId() {
                    return R.layout.book_shelf_header_view;
                }

            };
        }
        return viewProvider;
    }

    /**
     * 點擊導入按鈕回調
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the import button is registered with this listener.
        if (v.getId() == R.id.import_web_button) {
            jumpToNovelImport();
            // The click is reported after the jump attempt, with no params.
            DataReport.reportEvent("080|013|01|216", 1, null);
        }
    }
    public String getNovelImportOpenFrom() {
        return "2";
    }
    public String getBookshelfOpenFrom() {
        return "14";
    }
    /**
     * gridview的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Reads through the parent's adapter, which is the one set in initViews.
        NovelCenterItem item = (NovelCenterItem) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        if (item.type == 2) {
            // 书架引导类型上报
            Map<String,String> params = new HashMap<>();
            params.put("model", String.valueOf(modelType));
            // hasUpdate is reported as "1" when true and "2" when false.
            params.put("update", item.hasUpdate ? "1" : "2");
            DataReport.reportEvent("080|012|01|216",
                    1, params);

            if (modelType == 2) {
                // 跳转导入
                jumpToNovelImport();
            } else {
                // 跳转书架，跳转目标为空，总会进入异常分支
                try {
                    throw null;
                } catch (Exception e) {
                    LogUtils.e("PersonCenterNovelView", "jumpToBookShelf: " + e.getMessage());
                }
            }
        } else if (item.type == 1) {
            ShelfBook book = item.book;
            if (book == null) {
                return;
            }
            // bookType 0 reports the host as the name and also sends the book id. bookType 1
            // reports the title with no id. Any other type leaves the name null, which the HashMap
            // accepts.
            String name = null;
            String id = null;
            if (book.bookType == 0) {
                name = book.host;
                id = book.bookId;
            } else if (book.bookType == 1) {
                name = book.title;
            }
            Map<String,String> params = new HashMap<>();
            params.put("model", String.valueOf(modelType));
            // Reported one-based, so the first grid cell sends "1".
            params.put("position", String.valueOf(position + 1));
            params.put("novel_name", name);
            // Only books that have a non-empty id add novel_id, so bookType 1 reports carry just
            // the name.
            if (!TextUtils.isEmpty(id)) {
                // 在线书的编号
                params.put("novel_id", id);
            }
            DataReport.reportEvent("080|011|01|216", 1,
                    params);
            // 跳转书籍模块，跳转目标为空，总会进入异常分支
            try {
                throw null;
            } catch (Exception e) {
                LogUtils.e("PersonCenterNovelView", "jump novel: " + e.getMessage());
            }
        }
    }

    public void setVisible(boolean visible) {
        boolean wasVisible = this.visible;
        this.visible = visible;
    }
}
