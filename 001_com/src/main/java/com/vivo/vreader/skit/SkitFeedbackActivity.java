/*
 * Full-screen feedback page for a skit. It inflates its layout into the content view, reads skit
 * details from the launching intent and lets the user type up to 300 characters. The text watcher
 * trims the input for counting, dims the submit button outside 1 to 300 characters and cuts longer
 * input back. onCreate runs initData and then initView. initView wires the listeners, fonts and
 * skin, registers for skin changes, which onDestroy removes, and reports a show event with the
 * intent values.
 */
package com.vivo.vreader.skit;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.BaseActivity;
import com.vivo.android.base.log.VivoLog;
import com.vivo.content.widgets.ext.vtoolbar.VToolBar;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class SkitFeedbackActivity extends BaseActivity {
    /**
     * Fallback for the order, from and resourcePage extras when the intent lacks them.
     */
    public static final int DEFAULT_INDEX = 0;

    public View rootView;
    public View spaceTopView;
    public TextView subtitleView;
    public EditText editText;
    public TextView wordCountView;
    public TextView submitView;
    public VToolBar toolBar;
    /**
     * These fields are set by initData from the intent; if initData throws, they keep only what
     * was read before the failure, and initView still runs.
     */
    public String title;
    public String skitId;
    public String skitSource;
    public int order;
    public int from;
    public int resourcePage;
    /**
     * Defaults to 1, not DEFAULT_INDEX, when the extra is missing.
     */
    public int immersiveType;

    /**
     * Recounts on every edit; the trimmed length sets both the counter and the button alpha.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //计算输入文本总长度
            if (!TextUtils.isEmpty(editText.getText())) {
                String str = editText.getText().toString().trim();
                int length = str.length();
                boolean canSubmit = length > 0 && length <= 300;
                // Alpha 1 marks the button as usable and 0.3 as dimmed; only the alpha changes
                // here, not the click listener.
                submitView.setAlpha(canSubmit ? 1f : 0.3f);
                if (length > 300) {
                    // Cuts at 300 characters past where the trimmed text starts, keeping leading
                    // spaces. Example: two leading spaces and 305 trimmed characters put start at
                    // 2, so everything from index 302 is removed. The delete runs this watcher
                    // again with the shortened text.
                    int start = editText.getText().toString().indexOf(str);
                    s.delete(start + 300, s.length());
                    ToastUtils.showToast(
                            SkinHelper.getFormattedString(R.string.skit_feedback_max_count_toast, 300));
                    wordCountView.setText("300/300");
                } else {
                    wordCountView.setText(length + "/300");
                }
            } else {
                submitView.setAlpha(0.3f);
                wordCountView.setText("0/300");
            }
        }
    };

    /**
     * Moves the top spacer down by the status bar height, so content starts below the transparent
     * status bar; runs at setup and on each configuration change.
     */
    public final void updateTopMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) spaceTopView.getLayoutParams();
        marginLayoutParams.topMargin = NovelUtils.getStatusBarHeight(this);
        spaceTopView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The status bar colour is set fully transparent; onResume sets it again.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00FFFFFF"));

        Drawable backgroundDrawable = SkinHelper.getDrawable(R.drawable.main_page_bg_secondary_page);
        // A bitmap background is wrapped in a new BitmapDrawable, so this view gets its own
        // drawable instance and does not share the skin's.
        if (backgroundDrawable instanceof BitmapDrawable) {
            rootView.setBackground(new BitmapDrawable(getResources(), ((BitmapDrawable) backgroundDrawable).getBitmap()));
        } else {
            rootView.setBackground(backgroundDrawable);
        }
        //顶部栏
        toolBar.applyTheme();
        //输入框、字数限制文案、提交按钮
        subtitleView.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_2));
        wordCountView.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
        submitView.setTextColor(SkinHelper.getColor(R.color.vui_color_brand));
        submitView.setBackground(SkinHelper.getDrawable(R.drawable.skit_feedback_submit_bg));
        editText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        editText.setHintTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
        editText.setBackground(SkinHelper.getDrawable(R.drawable.skit_feedback_edit_bg));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar height can differ after a rotation or resize, so the spacer margin is
        // recomputed.
        updateTopMargin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added to android.R.id.content by hand with match-parent size, not through
        // setContentView.
        ViewGroup rootLayout = (ViewGroup) this.findViewById(android.R.id.content);
        rootView = LayoutInflater.from(this)
                .inflate(R.layout.activity_skit_feedback, null);
        rootLayout.addView(rootView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        // initData failures are only logged; initView still runs with whatever fields were already
        // set.
        try {
            initData();
        } catch (Exception e) {
            VivoLog.error("SKIT_SkitFeedbackActivity", "initData error");
        }
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        skitId = intent.getStringExtra("skitId");
        skitSource = intent.getStringExtra("skitSource");
        order = intent.getIntExtra("order", DEFAULT_INDEX);
        from = intent.getIntExtra("from", DEFAULT_INDEX);
        resourcePage = intent.getIntExtra("resourcePage", DEFAULT_INDEX);
        immersiveType = intent.getIntExtra("immersiveType", 1);
    }

    private void initView() {
        spaceTopView = rootView.findViewById(R.id.space_top);
        //顶部栏
        toolBar = rootView.findViewById(R.id.tool_bar);
        subtitleView = rootView.findViewById(R.id.feedback_subtitle);
        //输入框、字数限制文案、提交按钮
        editText = rootView.findViewById(R.id.edit_text);
        wordCountView = rootView.findViewById(R.id.word_count_desc);
        submitView = rootView.findViewById(R.id.submit);
        // The watcher is added before any text exists, and the button starts dimmed to match the
        // 0/300 counter.
        editText.addTextChangedListener(inputWatcher);
        submitView.setAlpha(0.3f);
        submitView.setOnClickListener(new SkitFeedbackSubmitListener(this));
        //顶部栏
        toolBar.setTitle(title);
        toolBar.setNavigationIcon(R.drawable.vui_icon_title_back);
        toolBar.setNavigationOnClickListener(new FeedbackCloseListener(this));

        //设置文字的字重和样式
        VivoFontHelper.applyFont(submitView, 85,
                Typeface.DEFAULT);
        VivoFontHelper.applyFont(
                editText, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(
                subtitleView, 65, Typeface.DEFAULT);
        VivoFontHelper.applyFont(
                wordCountView, 55, Typeface.DEFAULT);
        wordCountView.setText("0/300");

        ThreadManager.getInstance().postDelayed(new FeedbackFocusRunnable(this), 200);
        updateTopMargin();
        // onSkinChanged is called once directly, so the current skin applies before any change
        // notification arrives.
        onSkinChanged();
        SkinManager.instance.addChangeListener(this);

        feedbackShow(skitId,skitSource,order,from,resourcePage,immersiveType);
    }

    /**
     * Reports the show event. The parameters are positional: the from extra arrives as
     * dramaTabSource and becomes category_name, and resourcePage arrives as eventFrom and becomes
     * resource_page.
     */
    private void feedbackShow(String skitId, String skitSource, int order, int dramaTabSource, int eventFrom, int immersiveType) {
        HashMap map = com.android.tools.r8.a_2.m0(
                "skit_id", skitId, "cp_name", skitSource);
        // All numeric values are sent as strings.
        map.put("order", String.valueOf(order));
        map.put("category_name", String.valueOf(dramaTabSource));
        map.put("resource_page", String.valueOf(eventFrom));
        map.put("immerse_type", String.valueOf(immersiveType));
        NovelReaderUtils.reportEvent("613|023|02|216", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.instance.removeChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, in addition to onSkinChanged.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00FFFFFF"));
    }
}
