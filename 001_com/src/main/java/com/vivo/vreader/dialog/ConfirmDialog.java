/*
 * Bottom-anchored confirmation dialog that the back key cannot cancel; it shows a one-line message
 * with positive and negative buttons inflated from dialog_switch_confirm. The constructor builds
 * the view, applies night-mode text color and hands the view to the inherited controller.
 * createConfirmDialog then fills the message and wires the buttons: the positive one gets
 * ConfirmClickListener and the negative one DismissClickListener. Both listeners share the
 * caller's ConfirmListener and this dialog.
 */
package com.vivo.vreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinState;

public class ConfirmDialog extends BrowserAlertDialog {

    /** 确认弹窗回调接口 */
    public interface ConfirmListener {
        // 确认
        void onConfirm();

        // 取消
        void onCancel();
    }

    public View view;

    public TextView messageView;

    public TextView positiveButton;

    public TextView negativeButton;

    public Context context;

    /**
     * Read once from SkinState in the constructor; nothing here updates it afterwards.
     */
    public boolean isNightMode = false;

    public ConfirmDialog(Context context) {
        super(context);

        DialogRomAttribute rm = new DialogRomAttribute();
        rm.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
        rm.cancelable = false; // 禁止 返回键 取消弹窗
        controller.setRomAttribute(rm);

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so no container's layout params are applied at inflation;
        // the controller receives the finished view at the end of the constructor.
        view = inflater.inflate(R.layout.dialog_switch_confirm, null);
        messageView = view.findViewById(R.id.confirm_dialog_message);
        positiveButton = view.findViewById(R.id.dialog_positive_button);
        negativeButton = view.findViewById(R.id.dialog_negative_button);

        isNightMode = SkinState.isNightMode();
        if (isNightMode) {
            messageView.setTextColor(Color.WHITE);
        }

        controller.setContentView(view);
    }

    /**
     * 创建需要用户确认的弹窗
     * @param context Context
     * @param message 弹窗消息，只显示第一行
     * @param listener 确认和取消的回调
     * @return 确认弹窗
     */
    public static Dialog createConfirmDialog(Context context, String message, final ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Only the text before the first newline is shown, so "Delete book?\nThis cannot be
        // undone" becomes "Delete book?". A null message throws NullPointerException here.
        message = message.split("\n")[0];
        if (dialog.messageView != null) {
            dialog.messageView.setText(message);
        }

        // Listeners are attached only when both buttons were found, so a layout missing either one
        // leaves both buttons without handlers.
        if (dialog.positiveButton != null && dialog.negativeButton != null) {
            dialog.negativeButton.setOnClickListener(new DismissClickListener(dialog, listener));
            dialog.positiveButton.setOnClickListener(new ConfirmClickListener(dialog, listener));
        }

        return dialog;
    }

    /**
     * dismiss, hide and show pass straight through to BrowserAlertDialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }

}
