/*
 * Shows a settings screen with one switch for personalized recommendations, stored in a privacy
 * preference flag that reads as on when unset. Turning the switch on saves and reports at once.
 * Turning it off saves directly only when suppressSwitchHint is set; otherwise it shows a confirm
 * dialog whose listeners are separate classes. onResume resyncs the switch with the stored flag.
 * onCreate also renders the explanatory text, with $-marked parts bold and coloured.
 */
package com.vivo.vreader.novel.main;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.dialog.ConfirmDialog;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;
import com.vivo.vreader.novel.ui.widget.CommonTitleView;
import com.vivo.vreader.novel.widget.checkbox.CommonUiCheckBox;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个性化推荐设置
 */

public class IndividuationActivity extends BaseFullScreenPage {
    /**
     * One of two check boxes from the layout, picked in onCreate by the OS check; only the picked
     * one is made visible.
     */
    public CommonUiCheckBox checkBox;
    public CommonTitleView titleView;

    public TextView titleText;
    public TextView subTitleText;
    public TextView contentText;

    /**
     * When true, switching off saves at once without the confirm dialog; it is cleared whenever
     * the switch goes on or onResume reads the flag as on.
     */
    public boolean suppressSwitchHint;
    /**
     * Created on the first off toggle that needs it and then reused, so its listeners are attached
     * only once.
     */
    public Dialog dialog = null;

    /**
     * Writes the flag, then reads it back with the same default of true to fill the reported
     * button_state as "1" or "0"; the report is sent delayed.
     */
    public void saveIndividuationState(boolean isOn) {
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", isOn);
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("button_state",
                PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true) ? "1" : "0");
        DataReportUtil.reportTraceDelayed("003|002|01|216", 1, eventParams);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        checkBox.applyTheme();
        titleView.applyTheme();
        titleText.setTextColor(SkinHelper.getColor(R.color.preference_title_color));
        subTitleText.setTextColor(SkinHelper.getColor(R.color.preference_second_title_color));
        contentText.setTextColor(SkinHelper.getColor(R.color.preference_title_color));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individuation);

        titleView = findViewById(R.id.title_view_new);
        titleView.setCenterTitleText(getString(R.string.individuation_service_title));
        // 设置导航栏返回键处理监听
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        isInMultiWindowMode();
        titleView.refresh();

        // A flag that was never written counts as on.
        boolean isOn = PrivacyPolicyPrefs
                .getFlag("com.vivo.browser.open_individuation", true);

        checkBox = NovelUtils.checkFuntouchOs() ? findViewById(R.id.osElevenCheckBox) : findViewById(R.id.monsteruiCheckBox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(isOn);
        checkBox.setCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(View view, boolean isOn) {
                // Saving happens here only when turning on or when the hint is suppressed; a plain
                // off toggle only shows the dialog and leaves the stored flag as it was.
                if (isOn || suppressSwitchHint) {
                    if (isOn) {
                        suppressSwitchHint = false;
                    }
                    saveIndividuationState(isOn);
                    return;
                } else {
                    if (null == dialog) {
                        String msg = getString(R.string.individuation_switch_hint);
                        dialog = ConfirmDialog.createConfirmDialog(IndividuationActivity.this,
                                msg, new IndividuationDialogListener(IndividuationActivity.this));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new IndividuationDismissListener(IndividuationActivity.this));
                    }
                    dialog.show();
                }
            }
        });

        titleText = findViewById(R.id.title);
        subTitleText = findViewById(R.id.sub_title);
        contentText = findViewById(R.id.txt_content);

        onSkinChanged();

        String doc = getString(R.string.individuation_service_doc);
        if (!TextUtils.isEmpty(doc)) {
            // 以成对的 $ 标记需要加粗高亮的文字
            List<Integer> positionList = null;
            // Collects marker positions in pairs (open, close) in the original string. A last $
            // with no partner is left out.
            int index = doc.indexOf("$");
            // The list exists only when at least one $ is present; the span loops below check it
            // for null.
            if (index >= 0) {
                positionList = new ArrayList<>(100);
            }
            while (index >= 0) {
                int indexSub = doc.indexOf("$", index + 1);
                if (indexSub < 0) {
                    break;
                }
                positionList.add(index);
                positionList.add(indexSub);
                index = doc.indexOf("$", indexSub + 1);
            }
            // Every $ is stripped, paired or not, so the shown text never contains the marker.
            String newDoc = doc.replace("$", "");

            SpannableString spannableString = new SpannableString(newDoc);
            for (int i = 0; null != positionList && i < positionList.size(); i += 2) {
                // Pair number i/2 sits after i removed markers, so start is open - i and the
                // exclusive end is close - i - 1. Example: "$x$y$z$" gives [0,2,4,6] and text
                // "xyz"; i=0 covers 0..1 ("x"), i=2 covers 2..3 ("z").
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), positionList.get(i) - i, positionList.get(i + 1) - i - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (int i = 0; null != positionList && i < positionList.size(); i += 2) {
                // Same ranges again in the title colour; the colour value is fixed into each span
                // when it is made.
                spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.preference_title_color)), positionList.get(i) - i, positionList.get(i + 1) - i - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentText.setText(spannableString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the switch with the stored flag each time the screen comes back.
        boolean isOn = PrivacyPolicyPrefs
                .getFlag("com.vivo.browser.open_individuation", true);
        if (isOn) {
            suppressSwitchHint = false;
        }
        if (checkBox != null) {
            checkBox.setChecked(isOn);
        }
    }
}
