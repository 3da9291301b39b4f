/*
 * Builds the download page when it is constructed. It creates a DownloadViewImpl, looks up each
 * widget in the activity's layout and stores it in that view's public fields, then styles the
 * title bar and sets up the list. Title button clicks, bottom bar clicks, the long-click and
 * item-click listeners and the scroll listener all point back at that same view object. The view
 * holds the behavior, and this constructor only connects it. The constructor ends with a bottom
 * bar refresh, a skin pass and a page report that carries the launch source.
 */
package com.vivo.vreader.novel.download.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wires every DownloadViewImpl widget here rather than in the view. The activity's layout must
 * already be set, or each findViewById below returns null and the later calls throw.
 */
public class DownloadPresenter implements DownloadPresenterBase {

    public DownloadView<DownloadBean> view;
    public Activity activity;
    public List<DownloadBean> downloadBeans = new ArrayList<>();
    public volatile boolean isLoaded = false;

    public DownloadPresenter(Activity activity) {
        this.activity = activity;
        // The view is always a DownloadViewImpl, which is what makes the cast below hold.
        this.view = new DownloadViewImpl(activity);
        // Stays empty when there is no intent. If the intent lacks the "src" extra, getStringExtra
        // returns null, and that null is what gets reported below.
        String mSrc = "";
        if (null != activity.getIntent()) {
            mSrc = activity.getIntent().getStringExtra("src");
        }
        // 初始化下载页视图
        DownloadViewImpl downloadView = (DownloadViewImpl) this.view;
        downloadView.titleView = (TitleViewNew) downloadView.activity.findViewById(R.id.title_view_new);
        downloadView.recyclerView = (RecyclerView) downloadView.activity.findViewById(R.id.novel_download_list);
        downloadView.downloadInfoText = (TextView) downloadView.activity.findViewById(R.id.download_info);
        downloadView.deleteText = (TextView) downloadView.activity.findViewById(R.id.delete_tv);
        downloadView.bottomContainer = (ViewGroup) downloadView.activity.findViewById(R.id.download_bottom_container);
        downloadView.emptyPage = downloadView.activity.findViewById(R.id.download_empty_page);
        downloadView.emptyText = (TextView) downloadView.activity.findViewById(R.id.empty_tv);
        downloadView.dividerView = downloadView.activity.findViewById(R.id.divider);
        // Inflated with the title view as parent so its layout params resolve, but not attached
        // (false). setCenterView attaches it further down.
        downloadView.centerView = (ViewGroup) LayoutInflater.from(downloadView.activity)
                .inflate(R.layout.novel_book_download_custom_title, downloadView.titleView, false);
        downloadView.centerTextView = (TextView) downloadView.centerView.findViewById(R.id.novel_download_center_tv);
        TextStyleUtils.applyTitleStyle(downloadView.centerTextView);
        TitleViewNew titleView = downloadView.titleView;
        AdSdkUtils.exitTranslucent(downloadView.activity);
        titleView.setAdapterFullScreen(true);
        downloadView.titleView.setVisibility(View.VISIBLE);
        TitleViewNew styledTitleView = downloadView.titleView;
        TextStyleUtils.applyButtonStyle(styledTitleView.leftButton);
        TextStyleUtils.applyButtonStyle(styledTitleView.rightButton);
        TextStyleUtils.applyTitleStyle(styledTitleView.centerTitle);
        downloadView.titleView.setShowBottomDivider(false);
        downloadView.titleView.setCenterView(downloadView.centerView);
        downloadView.titleView.alignCenterViewVertically();
        // getDimension returns pixels as a float; the int cast truncates the fraction.
        downloadView.titleView.setCenterViewMargins((int) downloadView.activity.getResources().getDimension(R.dimen.margin30),
                (int) downloadView.activity.getResources().getDimension(R.dimen.margin40));
        downloadView.titleView.showCenterView();
        // The right button may be absent from the title view, so it is made visible only when
        // present.
        TextView rightButton = downloadView.titleView.rightButton;
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }
        downloadView.titleView.setRightButtonEnable(true);
        // One listener serves both title buttons. DownloadViewImpl.onClick tells them apart by view
        // id.
        downloadView.titleView.setRightButtonClickListener(downloadView);
        downloadView.titleView.setLeftButtonClickListener(downloadView);
        downloadView.titleView.setOnSkinChangeStyle(3);
        downloadView.centerTextView.setTextColor(SkinHelper.getColor(R.color.title_view_text_globar_color));
        // Sets the title for whichever mode the adapter starts in. The two branches mirror
        // setEditMode's title setup but skip its button colors and select-all count check.
        if (downloadView.adapter.selectMode) {
            downloadView.titleView.showCenterView();
            downloadView.titleView.setLeftButtonDrawable(null);
            downloadView.titleView.setLeftButtonText(SkinHelper.getString(R.string.chromium_selectAll));
            downloadView.titleView.setRightButtonText(SkinHelper.getString(R.string.complete));
        } else {
            downloadView.titleView.setLeftButtonText("");
            downloadView.titleView.setLeftButtonDrawable(SkinHelper.createTintedSelector(R.drawable.os_eleven_back,
                    SkinHelper.getColor(R.color.title_view_text_globar_color)));
            downloadView.titleView.setCenterTitleText(SkinHelper.getString(R.string.novel_txt_download_tip));
            downloadView.titleView.setRightButtonText(SkinHelper.getString(R.string.edit));
            downloadView.titleView.refresh();
        }
        // Bottom bar taps reach onClick's delete branch. refreshBottomBar below disables the
        // container in normal mode, so taps only count in edit mode.
        downloadView.bottomContainer.setOnClickListener(downloadView);
        downloadView.adapter.longClickListener = new ItemLongClickListener(downloadView);
        downloadView.recyclerView.setLayoutManager(
                new LinearLayoutManager(downloadView.activity, LinearLayoutManager.VERTICAL, false));
        downloadView.recyclerView.setAdapter(downloadView.adapter);
        downloadView.recyclerView.addOnScrollListener(new DownloadScrollListener(downloadView));
        // Both adapter listeners are plain fields, so setting this one after setAdapter still
        // takes effect for later clicks.
        downloadView.adapter.clickListener = new RefreshClickListener(downloadView);
        // Must come after every findViewById above, since it writes to deleteText,
        // downloadInfoText, bottomContainer and the title's left button text.
        downloadView.refreshBottomBar();
        downloadView.applySkin();
        // Page-level report tagged with the launch source read at the top of the constructor.
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("src",mSrc);
        NovelReaderUtils.reportEvent("514|000|113|216", reportParams);
    }

}
