/*
 * Full-screen page that shows one privacy or service text taken from string resources named in its
 * intent. createIntent packs a type and two resource ids. onCreate sets the title, colours and
 * window bars, then shows the text plainly for type basic, or runs processServiceStyle when the
 * text contains '|'. That method strips the inline markers and turns them into spans. Tags that
 * start with the individuation service string become PrivacyPolicySpan links. onSkinChanged
 * reapplies the same colours and title theme when the skin switches.
 */
package com.vivo.vreader.novel.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.CommonTitleView;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivacyGuideActivity extends BaseFullScreenPage {
    public CommonTitleView mTitleView;
    public TextView mContentTextView;

    /**
     * Defaults to empty but is replaced in onCreate by the intent's type extra, which is null when
     * the extra is absent.
     */
    public String mType = "";

    public static Intent createIntent(Context context, String type, int contentResId, int titleResId) {
        Intent intent = new Intent();
        // With a null context the returned intent has no component and no extras.
        if(context == null) {
            return intent;
        }
        intent.setClass(context, PrivacyGuideActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content_res_id", contentResId);
        intent.putExtra("title_res_id", titleResId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy_guide);
        initWindowSetting();
        mTitleView = findViewById(R.id.title_view_new);
        mContentTextView = findViewById(R.id.txt_content);
        mType = getIntent().getStringExtra("type");
        // Zero, the default when an id is missing, means no title and no content. With no content
        // onCreate stops after setting the colours, and the text is never set.
        int content = getIntent().getIntExtra("content_res_id", 0);
        int title = getIntent().getIntExtra("title_res_id", 0);
        mTitleView.setCenterTitleText(title != 0 ? getString(title) : "");
        Drawable drawable = getResources().getDrawable(NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.back);
        drawable.setBounds(0, 0, GeneralUtils.dpToPx(this, 9.0f), GeneralUtils.dpToPx(this, 16.0f));
        mTitleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        isInMultiWindowMode();
        mTitleView.refresh();
        findViewById(android.R.id.content).setBackgroundColor(SkinHelper.getColor(R.color.global_bg));
        String contentString = "";
        if(content != 0) {
            contentString = getString(content);
        }
        mContentTextView.setBackgroundColor(SkinHelper.getColor(R.color.global_bg));
        mContentTextView.setTextColor(SkinHelper.getColor(R.color.preference_title_color));

        if(TextUtils.isEmpty(contentString)) {
             return;
        }
        // Type basic gets plain text. Other types are styled only when the text contains a '|';
        // text without one is never set on the view.
        if(TextUtils.equals("basic", mType)) {
            mContentTextView.setText(contentString);
        } else if(contentString.contains("|")) {
            processServiceStyle(contentString);
        }
    }

    /**
     * Makes the status bar transparent and lays content out behind it. FLAG_FULLSCREEN (1024) is
     * then cleared so the bar itself stays visible.
     */
    private void initWindowSetting() {
        Window window = getWindow();
        window.setStatusBarColor(0);
        View decorView = window.getDecorView();
        // 1280 combines the layout-stable and layout-fullscreen system UI flags.
        decorView.setSystemUiVisibility(1280);
        NovelUtils.setStatusBarStyle(window, false);
        window.clearFlags(1024);
        // Reads the current visibility back and ORs in more bits, so bits from the earlier steps,
        // including any set by setStatusBarStyle, are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x80000000 | 0x10);
    }

    /**
     * Text before the first '|' becomes a centred, enlarged, bold title. '#*tag#*' names a tag,
     * '^text^' gets an underline, and '$text$' gets bold and the title color. All markers are
     * removed from the shown text. A marker counts only after position 0, because each search
     * tests > 0. A last '^' or '$' with no partner styles nothing.
     */
    private void processServiceStyle(String contentString) {
        // The title end is taken from the raw string, before '#*', '$' and '^' are removed. It
        // therefore matches the shown text only when no marker comes before the '|'. Every '|' is
        // removed, not only the first.
        int titleTag = contentString.indexOf("|");
        contentString = contentString.replace("|", "");
        int start = contentString.indexOf("#*");
        Set<String> tagSet = null;
        if(start > 0) {
            tagSet = new HashSet<>();
        }
        // Example: in 'Read #*Svc#* now', start is 5, next is 10 and the tag is 'Svc'. The search
        // resumes after the closing marker, so markers pair up in order.
        while(start > 0) {
            int next = contentString.indexOf("#*", start + 1);
            if(next < start) {
                // An opening marker with no closing one ends the scan.
                break;
            }
            String tag = contentString.substring(start + 2 , next);
            tagSet.add(tag);
            start = contentString.indexOf("#*", next + 1);
        }
        contentString = contentString.replace("#*", "");
        // This first '$' search only decides whether the bold list is created; the pair positions
        // are searched again after the '^' signs are gone.
        start = contentString.indexOf("$");
        // The '^' positions are read in the text without its '$' signs, as it is shown.
        String noBoldString = contentString.replace("$", "");
        int noUnderlineStart = noBoldString.indexOf("^");
        List<Integer> underLineList = null;
        if(start > 0) {
            underLineList = new ArrayList<>(100);
        }
        List<Integer> noUnderlineList = null;
        if(noUnderlineStart > 0) {
            noUnderlineList = new ArrayList<>(10);
        }
        // Positions are stored in pairs, opening then closing, as indexes into the '$'-free text.
        while(noUnderlineStart > 0) {
            int next = noBoldString.indexOf("^", noUnderlineStart + 1);
            if(next < 0) {
                break;
            }
            noUnderlineList.add(noUnderlineStart);
            noUnderlineList.add(next);
            noUnderlineStart = noBoldString.indexOf("^", next + 1);
        }
        contentString = contentString.replace("^", "");
        start = contentString.indexOf("$");
        while(start > 0) {
            int next = contentString.indexOf("$", start + 1);
            if(next < 0) {
                break;
            }
            underLineList.add(start);
            underLineList.add(next);
            start = contentString.indexOf("$", next + 1);
        }
        contentString = contentString.replace("$", "");

        SpannableString spannableString = new SpannableString(contentString);

        AlignmentSpan.Standard alignSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        spannableString.setSpan(alignSpan, 0, titleTag, 0);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(sizeSpan, 0, titleTag, 0);

        StyleSpan colorSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(colorSpan, 0, titleTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(noUnderlineList != null) {
            for(int i = 0; i < noUnderlineList.size(); i += 2) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                // Each earlier pair removed two '^' signs, hence the minus i, and the extra -1
                // drops the closing sign. Example: in 'xx^ab^y^cd^' the pairs are 2,5 and 7,10, so
                // the spans become 2 to 4 and 5 to 7, which cover 'ab' and 'cd' in 'xxabycd'.
                spannableString.setSpan(underlineSpan, noUnderlineList.get(i) - i, noUnderlineList.get(i + 1) - i - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(underLineList != null) {
            for (int i = 0; i < underLineList.size(); i += 2) {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // Same index shift as for underlines, but counted over the '$' pairs found in the
                // text without '^'.
                spannableString.setSpan(boldSpan, underLineList.get(i) - i, underLineList.get(i + 1) - i - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (int i = 0; i < underLineList.size(); i += 2) {
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(SkinHelper.getColor(R.color.preference_title_color));
                spannableString.setSpan(colorSpan2, underLineList.get(i) - i, underLineList.get(i + 1) - i - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Only tags that start with the individuation service string are linked; the others stay
        // as plain text.
        if(tagSet != null && tagSet.size() > 0) {
            String serviceTag = getString(R.string.individuation_service);
            for (String tagText : tagSet) {
                if (TextUtils.isEmpty(tagText) || !tagText.startsWith(serviceTag)) {
                    continue;
                }
                int index = 0;
                // Each occurrence of the tag text after index 0 gets a span, and index++ moves the
                // search past the one just found.
                while (contentString.indexOf(tagText, index) > 0) {
                    index = contentString.indexOf(tagText, index);
                    PrivacyPolicySpan policySpan = new PrivacyPolicySpan(this);
                    // The span covers only the service string's length, so a longer tag links just
                    // its leading part.
                    spannableString.setSpan(policySpan, index, index + serviceTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index++;
                }

                // Set whenever a tag starts with the service string, even if no occurrence was
                // found. LinkMovementMethod routes taps to clickable spans, and the transparent
                // highlight hides the press colour.
                mContentTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
                mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        mContentTextView.setText(spannableString);
    }


    /**
     * Starts IndividuationActivity on top of this page.
     */
    public void openIndividuation() {
        Intent intent = new Intent(PrivacyGuideActivity.this, IndividuationActivity.class);
        startActivity(intent);
    }
    @Override
    public void onSkinChanged() {
        // Reapplies the title theme and the two colours that onCreate used; the null checks cover
        // a skin change that comes before the views are found.
        super.onSkinChanged();
        if(mTitleView != null) {
            mTitleView.applyTheme();
        }
        if(mContentTextView != null) {
            mContentTextView.setBackgroundColor(SkinHelper.getColor(R.color.global_bg));
            mContentTextView.setTextColor(SkinHelper.getColor(R.color.preference_title_color));
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Refreshes the title bar for the new window mode; relies on mTitleView having been set in
        // onCreate.
        mTitleView.refresh();
    }

}
