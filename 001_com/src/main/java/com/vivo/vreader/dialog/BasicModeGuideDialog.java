/*
 * Builds a guide dialog that is anchored to the bottom, inflates its layout and hands that layout
 * to the controller as the content. Two buttons get listener objects constructed with this dialog,
 * and tapping the backdrop does not close it. A notice is assembled from five string resources in
 * a fixed order. The service-terms piece and the privacy piece are tinted and wrapped in clickable
 * spans, and their ranges are found by searching the assembled text. The leading tag of each of
 * the two permission lines is bolded and tinted.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.main.ClickableLinkSpan;

/**
 * 基础模式引导弹窗
 */
public class BasicModeGuideDialog extends BrowserAlertDialog {

    public TextView savePermissionText;
    public TextView photoPermissionText;
    public TextView contentText;
    public View contentView;
    /**
     * Callback supplied by the caller. This class only stores it, in a public field that the
     * listener objects built with this dialog can reach.
     */
    public GuideListener listener;

    public BasicModeGuideDialog(Context context, GuideListener listener) {
        super(context);
        this.listener = listener;

        //基础模式引导弹窗默认弹在底部
        DialogRomAttribute attribute = new DialogRomAttribute();
        // The controller's style methods read cancelable and gravity. A bottom gravity with
        // cancelable set, on a system where isRomVersionAtLeast4 is false, gets a flat background
        // color with all root margins cleared instead of the usual dialog drawable.
        attribute.cancelable = true;
        attribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
        controller.setRomAttribute(attribute);

        // Inflated without a parent, so the root's layout attributes are not applied at this
        // point.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_basci_mode, null);

        contentText = contentView.findViewById(R.id.tv_content);
        photoPermissionText = contentView.findViewById(R.id.photo_permission);
        savePermissionText = contentView.findViewById(R.id.save_permission);

        contentView.findViewById(R.id.tv_confirm)
                .setOnClickListener(new FullVersionClickListener(this));
        contentView.findViewById(R.id.tv_basic)
                .setOnClickListener(new BasicModeDismissListener(this));

        // Also clears the controller's messageSet flag and stores the view in its view field.
        controller.setContentView(contentView);

        // 不允许点击遮罩去关闭弹窗
        setCanceledOnTouchOutside(false);

        // 设置用户协议和隐私政策可点击
        String strText = new StringBuilder().append(getContext().getResources()
                .getString(R.string.novel_basic_mode_guide_start))
                .append(getContext().getResources().getString(R.string.guide_server_tip))
                .append(getContext().getResources().getString(R.string.guide_symbol_tip))
                .append(getContext().getResources().getString(R.string.guide_privacy_tip))
                .append(getContext().getResources().getString(R.string.novel_basic_mode_guide_end))
                .toString();
        // The ranges assume that each piece's first occurrence in the text is the appended one; a
        // match inside the leading text would move a range. Example: a 10-character start, a
        // 4-character service tip, a 1-character symbol and a 4-character privacy tip give
        // index1=10, index2=14, index3=15 and index4=19, so with exclusive ends the spans cover
        // 10..13 and 15..18.
        int index1 = strText
                .indexOf(getContext().getResources().getString(R.string.guide_server_tip));
        int index2 = strText.indexOf(getContext().getResources().getString(R.string.guide_symbol_tip));
        int index3 = strText.indexOf(getContext().getResources().getString(R.string.guide_privacy_tip));
        int index4 = strText
                .indexOf(getContext().getResources().getString(R.string.novel_basic_mode_guide_end));
        SpannableString contentSpan = new SpannableString(strText);
        contentSpan.setSpan(new ForegroundColorSpan(
                getContext().getResources().getColor(R.color.guide_protocol_highlight)), index1, index2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ForegroundColorSpan(
                getContext().getResources().getColor(R.color.guide_protocol_highlight)), index3, index4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each clickable span gets its link's own label and a listener object built with this
        // dialog. The color spans above use the same ranges, so the links look highlighted.
        contentSpan.setSpan(new ClickableLinkSpan(getContext().getResources()
                        .getString(R.string.guide_server_tip), new ProtocolClickListener(this)), index1, index2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableLinkSpan(getContext().getResources()
                        .getString(R.string.guide_privacy_tip), new PrivacyPolicyListener(this)), index3, index4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the clickable spans. The transparent highlight stops a
        // pressed link from drawing a colored background.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setText(contentSpan);

        //设置权限
        String tipPhoto = getContext().getResources().getString(R.string.photo_permission_tag);
        String permissionPhoto = getContext().getResources().getString(R.string.photo_permission);
        String tipSave = getContext().getResources().getString(R.string.save_permission_tag);
        String permissionSave = getContext().getResources().getString(R.string.save_permission);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // The tag lengths become span ends, so each permission text must start with its tag and be
        // at least as long, or setSpan throws. For a 6-character tag, characters 0..5 are bolded
        // and tinted.
        int tipPhotoLen = tipPhoto.length();
        int tipSaveLen = tipSave.length();
        SpannableString photoPermissionSpan = new SpannableString(permissionPhoto);
        photoPermissionSpan.setSpan(bold,0,tipPhotoLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoPermissionSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#B3000000")),0,tipPhotoLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoPermissionText.setText(photoPermissionSpan);

        SpannableString savePermissionSpan = new SpannableString(permissionSave);
        savePermissionSpan.setSpan(bold,0,tipSaveLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        savePermissionSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#B3000000")),0,tipSaveLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        savePermissionText.setText(savePermissionSpan);
    }

    /**
     * Only onLinkClick must be implemented; onConfirm has an empty default.
     */
    public interface GuideListener {

        default void onConfirm() {
        }

        /**
         * 点击用户协议或者隐私政策
         * @param type 点击的链接类型
         * @param startIndex 点击字段的起始位置
         * @param endIndex 点击字段的终止位置
         */
        void onLinkClick(String type, int startIndex, int endIndex);
    }
}
