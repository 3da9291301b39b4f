/*
 * Shows a full-screen document page whose title and text come from string resource ids set by
 * createIntent. The text carries inline markers: everything before the first | is a centred,
 * enlarged, bold heading; text between #* pairs names links; ^ pairs are underlined; and $ pairs
 * are bold and coloured. onCreate strips the markers in a fixed order, | then #* then ^ then $,
 * recording positions along the way, and maps those positions onto the final string to set spans.
 * Links that begin with the individuation-service string become IndividuationClickSpan spans, made
 * tappable through link movement.
 */
package com.vivo.browser.logo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.vivo.browser.common.support.R;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.ui.widget.CommonTitleView;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivacyGuideActivity extends BaseFullScreenPage {
    public CommonTitleView titleView;
    public TextView contentText;


    /**
     * With a null context the returned intent has no target class and no extras.
     */
    public static Intent createIntent(Context context, @StringRes int contentResId, int titleResId) {
        Intent intent = new Intent();
        if (null == context) {
            return intent;
        }
        intent.setClass(context, PrivacyGuideActivity.class);
        intent.putExtra("content_res_id", contentResId);
        intent.putExtra("title_res_id", titleResId);
        return intent;
    }

    public void openIndividuationSettings() {
        Intent intent = new Intent(this, IndividuationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_guide);
        // The status bar is made transparent with content laid out behind it. After WindowUtils
        // applies its style, the fullscreen flag is cleared and extra visibility flags are added
        // to those already set.
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowUtils.applyWindowStyle(window, false, false);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | 0x80000000 | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        titleView = findViewById(R.id.title_view_new);
        contentText = findViewById(R.id.txt_content);

        // 0 means no resource: the title becomes empty and contentText is left unchanged.
        int contentResId = getIntent().getIntExtra("content_res_id", 0);
        int titleResId = getIntent().getIntExtra("title_res_id", 0);

        if (titleResId != 0) {
            titleView.setCenterTitleText(getString(titleResId));
        } else {
            titleView.setCenterTitleText("");
        }

        Drawable backDrawable = null;

        if (AppContextProxy.isOsEleven()) {
            backDrawable = getResources().getDrawable(
                    R.drawable.os_eleven_back);
        } else {
            backDrawable = getResources().getDrawable(
                    R.drawable.back);
        }
        backDrawable.setBounds(0, 0, DensityUtils.dp2px(this, 9f),
                AppContextProxy.dp2px(this, 16f));

        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }
        findViewById(android.R.id.content).setBackgroundColor(SkinResourceUtils.getColor(R.color.global_bg));

        String content = "";
        if (contentResId != 0) {
            content = getString(contentResId);
        }
        contentText.setBackgroundColor(SkinResourceUtils.getColor(R.color.global_bg));
        contentText.setTextColor(SkinResourceUtils.getColor(R.color.preference_title_color));

        // Only text containing | is processed; empty text, or text without it, never reaches
        // setText.
        if (!TextUtils.isEmpty(content) && content.contains("|")) {
            // The heading end is measured before any other marker is removed, so the heading must
            // contain no #*, ^ or $ for its spans to line up. The heading spans cover [0,
            // titleIdEndIndex).
            int titleIdEndIndex = content.indexOf("|");
            content = content.replace("|", "");
            List<Integer> linkPosition = null;
            Set<String> linkSet = null;
            int startLinkIndex = content.indexOf("#*");
            // Only a #* after index 0 starts the scan; replace below still removes every marker.
            if (startLinkIndex > 0) {
                linkSet = new HashSet<String>();
            }
            while (startLinkIndex > 0) {
                int endLinkIndex = content.indexOf("#*", startLinkIndex + 1);
                // indexOf returns -1 when there is no closing #*, which is below the start and
                // ends the loop. The link name is the text between the two markers.
                if (endLinkIndex < startLinkIndex) {
                    break;
                }
                String link = content.substring(startLinkIndex + 2, endLinkIndex);
                linkSet.add(link);
                startLinkIndex = content.indexOf("#*", endLinkIndex + 1);
            }
            content = content.replace("#*", "");
            int startIndex = content.indexOf("$");
            // ^ and $ are located after the #* removal, so their positions already exclude those
            // markers.
            int underLineStart = content.indexOf("^");
            if (startIndex > 0) {
                linkPosition = new ArrayList<Integer>(100);
            }
            List<Integer> underLineIndex = null;
            if (underLineStart > 0) {
                underLineIndex = new ArrayList<Integer>(10);
            }
            while (underLineStart > 0) {
                int underLineEnd = content.indexOf("^", underLineStart + 1);
                if (underLineEnd < 0) {
                    break;
                }
                underLineIndex.add(underLineStart);
                underLineIndex.add(underLineEnd);
                underLineStart = content.indexOf("^", underLineEnd + 1);
            }
            // underLineText still holds the $ markers, so the underline offsets can subtract the $
            // count before each ^.
            String underLineText = content;
            content = content.replace("^", "");
            startIndex = content.indexOf("$");
            while (startIndex > 0) {
                int endIndex = content.indexOf("$", startIndex + 1);
                if (endIndex < 0) {
                    break;
                }
                linkPosition.add(startIndex);
                linkPosition.add(endIndex);
                startIndex = content.indexOf("$", endIndex + 1);
            }
            content = content.replace("$", "");
            SpannableString spanText = new SpannableString(content);
            spanText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                    0, titleIdEndIndex, 0);
            spanText.setSpan(new RelativeSizeSpan(1.2f), 0, titleIdEndIndex, 0);
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleIdEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (underLineIndex != null) {
                for (int i = 0; i < underLineIndex.size(); i = i + 2) {
                    // Each offset loses i earlier ^ markers and every $ before it. Example:
                    // "x$a$^bc^" has ^ at 4 and 7 with two $ before each, so start = 4 - 0 - 2 = 2
                    // and end = 7 - 0 - 1 - 2 = 4; in the final "xabc" that is "bc".
                    spanText.setSpan(new UnderlineSpan(), underLineIndex.get(i) - i
                                    - countChar(underLineText, '$', underLineIndex.get(i)),
                            underLineIndex.get(i + 1) - i - 1
                                    - countChar(underLineText, '$', underLineIndex.get(i + 1)),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (linkPosition != null) {
                for (int i = 0; i < linkPosition.size(); i = i + 2) {
                    // The $ positions were taken after the ^ removal, so only earlier $ markers
                    // are subtracted. Example: "ab$cd$" gives 2 and 5, which map to 2 and 4, which
                    // is "cd" in "abcd".
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), linkPosition.get(i) - i,
                            linkPosition.get(i + 1) - i - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (linkPosition != null) {
                for (int i = 0; i < linkPosition.size(); i = i + 2) {
                    spanText.setSpan(new ForegroundColorSpan(SkinResourceUtils.getColor(
                            R.color.preference_title_color)), linkPosition.get(i) - i,
                            linkPosition.get(i + 1) - i - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (linkSet != null && linkSet.size() > 0) {
                // Only links that start with linkStarch are used. Each occurrence of the link
                // found after index 0 gets a click span covering just linkStarch's length, and
                // start moves one past each hit so later occurrences are found. The loop stops
                // when a search finds nothing or finds the text at 0.
                String linkStarch = getString(R.string.individuation_service);
                for (String link : linkSet) {
                    if (TextUtils.isEmpty(link)) {
                        continue;
                    }
                    if (!link.startsWith(linkStarch)) {
                        continue;
                    }
                    int start = 0;
                    while (content.indexOf(link, start) > 0) {
                        int linkStartIndex = content.indexOf(link, start);
                        spanText.setSpan(new IndividuationClickSpan(this), linkStartIndex,
                                linkStartIndex + linkStarch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = linkStartIndex + 1;
                    }
                    // A transparent highlight hides the tap flash, and LinkMovementMethod routes
                    // taps on the text to its click spans.
                    contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            contentText.setText(spanText);
        }
    }

    /**
     * Counts c in text[0, end); end must not exceed the text length.
     */
    private static int countChar(String text, char c, int end) {
        int count = 0;
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The title bar is refreshed on API 24 and later whenever the multi-window mode changes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.refreshConfiguration();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The null checks let a skin change arrive before onCreate has bound the views.
        if (titleView != null) {
            titleView.applyTheme();
        }
        if (contentText != null) {
            contentText.setBackgroundColor(SkinResourceUtils.getColor(R.color.global_bg));
            contentText.setTextColor(SkinResourceUtils.getColor(R.color.preference_title_color));
        }
    }
}
