/*
 * Builds the "more" bottom sheet for a short-drama episode, with a report row, a feedback row and
 * a horizontal list of playback speeds, all styled from the current skin. The constructor builds
 * everything once. The row listeners hold this menu and read its public fields and callback when
 * tapped, and the speed list hands picks to a ReasonSelectListener built on this menu.
 * showMoreMenu creates the dialog on first use and reports an exposure event each time the sheet
 * actually appears.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.widgets.ext.vbottomsheetdialog.ThemedBottomSheetDialog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkitMoreMenu {

    public final String skitId; // 短剧 id
    public final String cpName; // 短剧来源 cp
    public final int order; // 集数
    /**
     * Filled from the constructor's from argument.
     */
    public final int categoryName;
    public final int resourcePage; // 从哪个页面过来
    public final int immerseType; // 自由态沉浸态

    public final Context context;
    public final DialogInterface.OnDismissListener dismissListener;
    public final SkitMoreMenuCallback callback;

    public ViewGroup moreView;
    public ThemedBottomSheetDialog bottomSheet;

    /**
     * The speed passed in at construction; nothing here updates it after a pick.
     */
    public final float speed;

    public SpeedAdapter speedAdapter;

    public interface SkitMoreMenuCallback {
        void onReport();

        void onFeedback();

        void onSpeedChanged(float speed);
    }

    /**
     * Arguments map to fields by role, not by position: from goes to categoryName, id to skitId,
     * and source to cpName.
     */
    public SkitMoreMenu(Context context, int from, int resourcePage, String id, String source, int order, float currentSpeed, int immerseType, DialogInterface.OnDismissListener dismissListener, SkitMoreMenuCallback callback) {
        this.context = context;
        this.categoryName = from;
        this.immerseType = immerseType;
        this.resourcePage = resourcePage;
        this.skitId = id;
        this.order = order;
        this.cpName = source;
        speed = currentSpeed;
        this.dismissListener = dismissListener;
        this.callback = callback;

        // init view
        moreView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.skit_bottom_more_layout, null);
        TextView reportTxt = moreView.findViewById(R.id.report_txt);
        ImageView reportIcon = moreView.findViewById(R.id.report_icon);
        ImageView reportArrow = moreView.findViewById(R.id.report_arrow);

        VivoFontHelper.applyFont(reportTxt, 65, Typeface.DEFAULT);
        reportTxt.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        reportIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_report));
        reportArrow.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_more_arrow_right));

        TextView speedTxt = moreView.findViewById(R.id.speed_txt);
        ImageView speedIcon = moreView.findViewById(R.id.speed_icon);
        VivoFontHelper.applyFont(speedTxt, 65, Typeface.DEFAULT);
        speedTxt.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        speedIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_speed_icon));

        TextView txtFeedback = moreView.findViewById(R.id.feedback_txt);
        ImageView imgFeedbackIcon = moreView.findViewById(R.id.feedback_icon);
        ImageView imgFeedbackArrow = moreView.findViewById(R.id.feedback_arrow);

        VivoFontHelper.applyFont(txtFeedback, 65, Typeface.DEFAULT);
        txtFeedback.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        imgFeedbackIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_feedback_icon));
        imgFeedbackArrow.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_more_arrow_right));

        View report = moreView.findViewById(R.id.report_layout);
        View feedback = moreView.findViewById(R.id.feedback_layout);
        // Each row gets a click listener plus a press animation.
        report.setOnClickListener(new SkitMoreReportClickListener(this));
        com.torviria.core.utils.ViewClickUtils.setClickAnimation(report);
        feedback.setOnClickListener(new SkitMoreFeedbackClickListener(this));
        com.torviria.core.utils.ViewClickUtils.setClickAnimation(feedback);

        RecyclerView speedRV = moreView.findViewById(R.id.speed_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        speedRV.setLayoutManager(mLayoutManager);

        // 倍速选择
        speedAdapter = new SpeedAdapter(context, new ReasonSelectListener(this));
        speedRV.setAdapter(speedAdapter);
        // The selected speed is set before the items are added, and the single
        // notifyDataSetChanged follows both, so the first bind already sees the selection.
        speedAdapter.selectedSpeed = speed;
        List<Float> spList = new ArrayList<>();
        spList.add(0.5f);
        spList.add(1.0f);
        spList.add(1.5f);
        spList.add(2.0f);
        spList.add(3.0f);
        // Clearing first replaces whatever the adapter held with exactly these five speeds: 0.5,
        // 1.0, 1.5, 2.0 and 3.0.
        speedAdapter.items.clear();
        speedAdapter.items.addAll(spList);
        speedAdapter.notifyDataSetChanged();
    }

    public void showMoreMenu() {
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }

        // Built once and reused, so dismissListener and moreView bind on the first successful
        // call.
        if (bottomSheet == null) {
            bottomSheet = new ThemedBottomSheetDialog(context);
            bottomSheet.contentHolder.title = bottomSheet.context.getString(R.string.skit_menu_more);
            bottomSheet.contentHolder.titleResId = Gravity.START;
            bottomSheet.contentHolder.customView = moreView;
            bottomSheet.setOnDismissListener(dismissListener);
            bottomSheet.setupViews();
        }
        // The exposure event sits inside this check, so calls made while the sheet is already
        // showing neither re-show it nor report again.
        if (!bottomSheet.isShowing()) {
            bottomSheet.show();

            String id = skitId;
            String name = cpName;
            int order = this.order;
            int categoryName = this.categoryName;
            int resourcePage = this.resourcePage;
            int immerseType = this.immerseType;
            // Every value is sent as a string; the int fields go through String.valueOf.
            HashMap<String, String> params = new HashMap<>();
            params.put("skit_id", id);
            params.put("cp_name", name);
            params.put("order", String.valueOf(order));
            params.put("category_name", String.valueOf(categoryName));
            params.put("resource_page", String.valueOf(resourcePage));
            params.put("immerse_type", String.valueOf(immerseType));
            NovelReaderUtils.reportEvent("613|021|02|216", params);
        }
    }
}
