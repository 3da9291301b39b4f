/*
 * Gold-chest reward dialog built on CashTaskDialog. initViews builds the dialog and binds its
 * views on the first call only, then refreshes skin and the gold count, shows the dialog and
 * reports an exposure. The action button starts a reward video while pending is set and otherwise
 * just dismisses. Set goldCount before initViews or onSkinChanged so the right number appears.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

public class GoldChestWelfareDialog extends CashTaskDialog implements
        View.OnClickListener {
    /**
     * Shown value, read on every onSkinChanged call, so a new count appears after the next call.
     */
    public int goldCount;
    public TextView goldCountText;
    public ImageView closeButton;

    public GoldChestWelfareDialog(Context context) {
        super(context, 3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_chest_welfare;
    }

    @Override
    public void initViews() {
        // Returns without showing or reporting when the context is no longer usable.
        if (!AppConfig.isContextValid(context)) {
            return;
        }

        // Views are looked up and click listeners set only once; later calls reuse the same dialog
        // and views.
        if (dialog == null) {
            dialog = createDialog();
            closeButton = dialogView.findViewById(R.id.dialog_close);
            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
            goldCountText = dialogView.findViewById(R.id.gold_counts);
            contentView = dialogView.findViewById(R.id.sign_in_video_button);
            actionIcon = (ImageView) dialogView.findViewById(R.id.watch_video_text_img);
            actionText = (TextView) dialogView.findViewById(R.id.watch_video_text);
            closeButton.setOnClickListener(this);
            contentView.setOnClickListener(this);
            onSkinChanged();
        }
        onSkinChanged();
        show();
        CashTaskUtils.reportButtonPositionShow("3");
    }

    @Override
    public void onSkinChanged() {
        // goldCountText exists only after initViews has built the dialog, so the skin refresh is
        // skipped before that.
        if (dialog == null) {
            return;
        }
        super.onSkinChanged();
        goldCountText.setText(String.valueOf(goldCount));
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        if (clickedId == R.id.dialog_close) {
            dismissDialog();
        } else if (clickedId == R.id.sign_in_video_button) {
            if (pending) {
                // Hands off to CashTaskManager with fixed arguments and reports the click under
                // position "3", the same position as the exposure.
                CashTaskManager.getInstance().watchVideo(context, 8, "", "", 0);
                CashTaskUtils.reportButtonPositionClick("3");
            } else {
                // With nothing pending, the button acts like the close button.
                dismissDialog();
            }
        }
    }
}
