package com.vivo.vreader.ui.module.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.R;

/**
 * 个人中心的标题view
 */
public class PersonalCenterTitleView extends LinearLayout {


    public ImageView leftIcon;
    public ImageView messageIcon;
    public ImageView rightIcon;
    public TextView messageCountText;

    public PersonalCenterTitleView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PersonalCenterTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PersonalCenterTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.personal_center_title_action_bar_layout, this);
        this.leftIcon = (ImageView) findViewById(R.id.theme_icon);
        this.messageIcon = (ImageView) findViewById(R.id.search_icon);
        this.rightIcon = (ImageView) findViewById(R.id.setting_icon);
        this.messageCountText = (TextView) findViewById(R.id.news_count);
    }

    /**
     * Bar height is fixed at 36dp, converted to pixels for the current display.
     */
    private int getHegith() {
        return DensityUtils.dp2px(getContext(), 36.0F);
    }

    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(getContext());
    }

    public ImageView getLeftIv() {
        return leftIcon;
    }

    public ImageView getMessageIv() {
        return messageIcon;
    }

    public ImageView getRightIv() {
        return rightIcon;
    }

    /**
     * Height is always exactly 36dp. Width follows the parent's spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getHegith(), MeasureSpec.EXACTLY));
    }

    /**
     * Tab菜单需要显示未读标记数量
     *
     * @param count > 99 显示99+，否则显示计数，<=0 不显示, -1 显示小红点
     */
    public void setMessageCount(int count) {
        if (messageCountText == null) {
            return;
        }
        // The count text must sit in a ConstraintLayout, or this cast fails.
        ConstraintLayout.LayoutParams params =  (ConstraintLayout.LayoutParams) messageCountText.getLayoutParams();

        // -1 shows a red dot with no text set here. The dot is a square whose side is three times
        // margin_3, placed 2dp from the start.
        if (count == -1) {
            messageCountText.setVisibility(View.VISIBLE);
            params.setMarginStart(DensityUtils.dp2px(AppContextProxy.getAppContext(), 2));
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.margin_3) * 3;
            params.width = getContext().getResources().getDimensionPixelSize(R.dimen.margin_3) * 3;
            messageCountText.setLayoutParams(params);
            messageCountText.requestLayout();
            messageCountText.setBackground(SkinResourceUtils.getBackgroundDrawable(R.drawable.red_point));
        } else {
            if (count > 0) {
                messageCountText.setVisibility(View.VISIBLE);

                int hPx = SkinResourceUtils.getDimensionPixelSize(2114389377);
                int vPx = SkinResourceUtils.getDimensionPixelSize(2114389378);
                messageCountText.setPadding(hPx, vPx, hPx, vPx);
                // 设置偏移量 <=9 偏移2dp ;>99 偏移-9dp，其余-5dp
                int marginHeight = 2;
                if (count <= 9) {
                    marginHeight = 2;
                } else if (count <= 99) {
                    marginHeight = -5;
                } else {
                    marginHeight = -9;
                }
                params.setMarginEnd(DensityUtils.dp2px(AppContextProxy.getAppContext(), marginHeight));
                // Returns to wrap-content so the text and padding decide the size, replacing the
                // fixed dot size left by the -1 branch.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                messageCountText.setLayoutParams(params);
                messageCountText.requestLayout();
                messageCountText.setTextColor(SkinResourceUtils.getColor(R.color.pc_msg_count_text));
                // For example, 100 shows "99+" and 99 shows "99".
                messageCountText.setText(count > 99 ? "99+" : String.valueOf(count));
            } else {
                // Zero, and any negative count other than -1, hide the badge.
                messageCountText.setVisibility(View.GONE);
            }
        }
    }

    public void setRightImageContentDescription(String text) {
        if (rightIcon != null) {
            rightIcon.setContentDescription(text);
        }
    }

    public void setMessageImageContentDescription(String text) {
        if (messageIcon != null) {
            messageIcon.setContentDescription(text);
        }
    }


}
