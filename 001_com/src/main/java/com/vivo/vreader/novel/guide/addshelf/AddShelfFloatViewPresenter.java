/*
 * Presenter for the floating prompt that offers to add the current book to the shelf.
 * showIfEligible shows it at most once per presenter and skips books already prompted today, using
 * the shared AddBookShelfFloatModel list. When it shows, it records the book in that list and in
 * BookshelfSp, reports an exposure event and, if autoDismiss holds, schedules hiding after the
 * rule's vanishTime. The listener decides whether showing is allowed and handles the add action.
 * Clicks on the add or close button report a click event, and every click handled here hides the
 * float.
 */
package com.vivo.vreader.novel.guide.addshelf;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class AddShelfFloatViewPresenter extends PrimaryPresenter
        implements View.OnClickListener {

    private static final String TAG = "NOVEL_AddShelfFloatViewPresenter";
    public final AddShelfFloatListener listener;
    public View floatView;
    public TextView addShelfButton;
    public TextView hintText;
    public ImageView closeButton;
    /**
     * Read only in initViews, so it must be set before the views are built to take effect.
     */
    public boolean hasBottomAd;
    public final String novelId;
    public final String src;
    /**
     * hasShown is set once the float appeared, and isSkipped once the book was found ineligible;
     * either one makes every later showIfEligible call return at once.
     */
    public boolean hasShown;
    public boolean isSkipped;
    /**
     * When true, both reported events carry an empty novel_id.
     */
    public boolean hideNovelId = false;
    /** When false the float stays shown instead of vanishing after the config's vanishTime. */
    public boolean autoDismiss = true;
    /** Whether the float is shown on the reader page. */
    public boolean fromReader;

    public interface AddShelfFloatListener {
        boolean canShow();
        void onAddClick();
    }

    public AddShelfFloatViewPresenter(View view, String novelId, AddShelfFloatListener listener, String src) {
        super(view);
        this.listener = listener;
        this.novelId = novelId;
        this.src = src;
    }

    @Override
    public void initViews(View view) {
        View.inflate(context, R.layout.novel_add_book_shelf_float_layout, (ViewGroup) view);
        floatView = findView(R.id.add_shelf_float_view);
        addShelfButton = (TextView) findView(R.id.btn_add_shelf);
        hintText = (TextView) findView(R.id.add_shelf_hint);
        closeButton = (ImageView) findView(R.id.btn_close);
        // A src of "1" picks the listening hint and any other value picks the reading hint; src
        // must be non-null here.
        hintText.setText(src.equals("1")
                ? SkinHelper.getString(R.string.novel_add_book_shelf_float_hint_listen)
                : SkinHelper.getString(R.string.novel_add_book_shelf_float_hint_read));

        closeButton.setOnClickListener(this);
        addShelfButton.setOnClickListener(this);

        // Mutates the existing layout params in place, reducing the bottom margin by the bottom ad
        // height.
        if (hasBottomAd) {
            ((ViewGroup.MarginLayoutParams) floatView.getLayoutParams()).bottomMargin -= SkinHelper
                    .getDimensionPixelSize(R.dimen.reader_bottom_ad_height);
        }
    }

    @Override
    public void bindData(Object data) {

    }

    @Override
    public void setViewVisibility(int visibility) {
        if (floatView != null) {
            floatView.setVisibility(visibility);
        }
    }

    public void showIfEligible() {
        if (hasShown) {
            return;
        }
        if (isSkipped) {
            return;
        }
        AddBookShelfFloatModel model = AddBookShelfFloatModel.SingletonHolder.INSTANCE;
        // 书籍id为空或今日已展示过该书籍时不再展示
        if (TextUtils.isEmpty(novelId) || model.resetBookListIfNotToday() && model.shownBookIds.contains(novelId)) {
            isSkipped = true;
            return;
        }
        // If the listener is null or refuses, no flag is set, so a later call may try again.
        if (listener != null && listener.canShow()) {
            bind(null);
            hasShown = true;
            setViewVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(novelId)) {
                model.shownBookIds.add(novelId);
                // This literal equals AddBookShelfFloatModel's book-list key, so the model
                // restores this list after a restart on the same day.
                BookshelfSp.SP.putString("key_add_book_shelf_float_book_list",
                        JsonUtils.toJsonString(model.shownBookIds));
            }
            HashMap<String, String> values = new HashMap<>();
            values.put("novel_id", hideNovelId ? "" : (novelId != null ? novelId : ""));
            values.put("src", src);
            NovelReaderUtils.reportEvent("540|001|02|216", values);
            AddBookShelfFloatConfig config = model.config;
            // vanishTime is in seconds, hence the times 1000L in long arithmetic. With no config
            // the hide is posted with zero delay, so the float disappears right after showing.
            if (autoDismiss) {
                ThreadManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setViewVisibility(View.GONE);
                    }
                }, config == null ? 0L : config.vanishTime * 1000L);
            }
        }
    }

    private void reportClick(String clickArea) {
        HashMap<String, String> values = new HashMap<>();
        values.put("novel_id", hideNovelId ? "" : (novelId != null ? novelId : ""));
        values.put("src", src);
        values.put("click_area", clickArea);
        NovelReaderUtils.reportEvent("540|001|01|216", values);
    }

    @Override
    public void onClick(View v) {
        // The add callback runs before its click report. Any view routed here hides the float, not
        // only the two buttons.
        if (v == addShelfButton) {
            if (listener != null) {
                listener.onAddClick();
            }
            reportClick("0");
        } else if (v == closeButton) {
            reportClick("1");
        }
        VivoLog.debug(TAG, "onClick: ");
        setViewVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Only hides the view; an auto-hide runnable that is still posted will just set GONE
        // again.
        setViewVisibility(View.GONE);
    }
}
