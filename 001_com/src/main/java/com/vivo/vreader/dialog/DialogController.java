/*
 * Holds the views, texts, button messages and style flags of a custom alert dialog, and applies
 * skin- and ROM-dependent styling to them through DialogStyle. setButton turns a button's listener
 * into a Handler message. setupButton then attaches one shared click listener: on a click it sends
 * a copy of that message, then a dismiss message, to the same DialogHandler, so the caller's
 * listener runs before the dialog closes. The style methods read romAttribute (gravity,
 * cancelable), transparentBackground, backgroundResId and useSkin, so those must be set first.
 * View fields left null are skipped.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * 弹窗内容、列表和按钮的控制器
 */
public class DialogController {
    public final Context context;
    public final DialogInterface dialogInterface;
    public final Window window;

    /**
     * When true, applyLayoutStyle gives the root and the top and bottom frames a transparent
     * background, ahead of the ROM-based rules. A backgroundResId set for the root still wins.
     */
    public boolean transparentBackground;
    public boolean fullScreen;
    public boolean customTitle;
    public boolean customStyle;

    // 标题
    public View customView;
    /**
     * applyTitleStyle colors titleText and the dividers only when this is true and title is
     * non-empty. With a non-empty title but this flag false, it colors messageView instead.
     */
    public boolean hasTitle = false;
    public CharSequence title;
    public Drawable icon;
    public ImageView iconView;
    public int iconResId;
    public TextView titleText;
    public TextView titleView;
    public ImageView contentCloseButton;
    public ImageView titleCloseButton;
    public LinearLayout titleBar;

    // 正文
    public boolean messageSet = false;
    public CharSequence message;
    public TextView messageView;
    public ScrollView scrollView;
    public View contentView;
    public int paddingTop;
    public int paddingBottom;
    public int paddingRight;
    public int paddingLeft;
    public int maxHeight;
    public int dialogWidth;

    // 列表ListView
    public ListView listView;
    public int itemLayoutId;
    public int checkedItem = -1;
    public int singleChoiceIndex = -1;
    public ListAdapter listAdapter;
    public DialogInterface.OnClickListener clickListener;
    public TextUtils.TruncateAt ellipsize;

    // 按钮
    public Button positiveButton;
    public CharSequence positiveText;
    public Message positiveMessage;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public Button neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;
    public Handler handler;

    public boolean showTitle = true;
    public FrameLayout topFrame;
    public FrameLayout bottomFrame;
    public LinearLayout contentFrame;
    public int contentLayoutId = 2;
    public LinearLayout rootLayout;
    public View topDivider;
    public View bottomDivider;
    public View buttonBar;
    /**
     * -1 means unset. Any other id replaces the root background that applyLayoutStyle picked,
     * because it is applied last.
     */
    public int backgroundResId = -1;
    /**
     * Passed to the DialogStyle color and drawable factories used here.
     */
    public boolean useSkin = true;

    public DialogStyle.BtnStyle positiveStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
    public DialogStyle.BtnStyle negativeStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
    public DialogStyle.BtnStyle neutralStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
    public boolean listHasFooter = false;
    public boolean listHasHeader = false;
    /**
     * True gives the button bar the fixed height20 dimension and gives the buttons style-based
     * text colors and backgrounds. False makes the bar wrap its content and gives the buttons a
     * disabled-color state list, leaving their background unchanged.
     */
    public boolean fixedButtonHeight = true;

    /**
     * Starts as a default instance, and setRomAttribute ignores null, so the style code reads it
     * without a null check.
     */
    public DialogRomAttribute romAttribute = new DialogRomAttribute();

    // Set up and read by BrowserAlertDialog while it builds the dialog window.
    public View view;
    public View customTitleView;
    public boolean isBottomSheet;
    public boolean isList;
    public boolean notFitHeight;
    public boolean notFitWidth;
    public boolean cancelable;
    public boolean hasSecondaryButton;
    public boolean viewSpacingSpecified;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;
    public int buttonCount;
    public int closeButtonMode;
    public int messageMaxLines;
    /** Set from DialogParams.messageCenter: the message is centred horizontally. */
    public boolean messageCenter;
    public int titleIconRes;
    public int iconRes;
    public int topRightIconRes;
    public int windowAnimation;
    public int styleConfig;
    public int listTextStyle;
    public TextUtils.TruncateAt messageEllipsize;
    public ListAdapter adapter;
    public ImageView cancelView;
    public ImageView topRightIcon;
    public View.OnClickListener topRightIconListener;
    public View.OnClickListener cancelClickListener;
    public LinearLayout parentPanel;
    public LinearLayout normalTitleLayout;
    public LinearLayout listTitleLayout;
    public TextView listTitleView;
    public FrameLayout customFrame;
    public FrameLayout customPanel;
    public View titleDivider;
    /** Set from DialogParams.titleDividerVisibility; -1 keeps the layout's. */
    public int titleDividerVisibility = -1;
    public View titleBottomDivider;
    public boolean steadyTheme;

    /**
     * 设置弹窗的ROM属性，传入null时忽略
     */
    public void setRomAttribute(DialogRomAttribute property) {
        if (property == null) {
            return;
        }
        romAttribute = property;
    }

    /**
     * Shared by all three buttons through setupButton. It picks the stored message for the clicked
     * button; for a null view it prefers negative over positive. It copies that message with
     * Message.obtain, so the stored template survives reuse, and sends it. A button registered
     * with a null listener has no message, so its click only dismisses.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            } else if (v == null && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == null && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == contentCloseButton) {
                // 2: 取消弹窗
                handler.obtainMessage(2, dialogInterface).sendToTarget();
                // Cancelling skips the dismiss message below. When v is null and no button message
                // exists, an unset contentCloseButton also equals v, so that case cancels.
                return;
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(1, dialogInterface).sendToTarget();
        }
    };

    /**
     * DialogHandler uses the no-argument Handler constructor, which binds it to the current
     * thread's Looper. Construct this on a thread that has a Looper, normally the main thread.
     */
    public DialogController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        this.handler = new DialogHandler(dialogInterface);
    }

    /**
     * Depth-first search that returns true at the first view reporting onCheckIsTextEditor,
     * scanning children from last to first. A view that is not a group answers only for itself.
     */
    public static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            if (containsTextEditor(vg.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tolerates null and writes only when the visibility actually differs.
     */
    public static void setVisibilityIfChanged(View v, int visibility) {
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Stores the label and a message whose what is the button constant and whose obj is the
     * listener; DialogHandler later casts obj back and calls onClick with the dialog. The platform
     * constants are -1, -2 and -3, so they cannot collide with the dismiss (1) and cancel (2)
     * codes. A null listener leaves the message null, and any other which value throws.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
            Message msg) {
        msg = listener != null ? handler.obtainMessage(whichButton, listener) : null;
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL:
                this.neutralText = text;
                this.neutralMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeText = text;
                this.negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveText = text;
                this.positiveMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Does nothing unless both the button and buttonBar exist. The text is set at once. Colors,
     * background and bar height wait for the bar's next global layout, so they use romAttribute
     * and fixedButtonHeight as they stand then. Each call adds its own listener, so setupButtons
     * queues three, and each rewrites the bar height.
     */
    public final void setupButton(final Button button, final CharSequence text,
            final DialogStyle.BtnStyle style) {
        int disabledColor = SkinHelper.getColor(R.color.cl_dialog_negative_text);
        if (button != null && buttonBar != null) {
            button.setOnClickListener(buttonClickListener);
            buttonBar
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed first, so the styling runs once per setupButton call
                                    // rather than on every layout pass.
                                    buttonBar.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    // Requires the bar's parent to give it MarginLayoutParams; any
                                    // other type fails the cast.
                                    ViewGroup.MarginLayoutParams buttonLayout =
                                            (ViewGroup.MarginLayoutParams) buttonBar.getLayoutParams();
                                    if (fixedButtonHeight) {
                                        buttonLayout.height =
                                                SkinHelper.getDimensionPixelOffset(R.dimen.height20);
                                        if (button != null) {
                                            button.setTextColor(DialogStyle.createButtonTextColor(context, style,
                                                    romAttribute.cancelable, useSkin));
                                            button.setBackground(DialogStyle.createButtonBackground(context, style,
                                                    romAttribute.cancelable, useSkin));
                                        }
                                    } else {
                                        buttonLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        button.setTextColor(
                                                SkinHelper.createDisabledColorStateList(disabledColor));
                                    }
                                    buttonBar.setLayoutParams(buttonLayout);
                                }
                            });

            button.setText(text);
        }
    }

    /**
     * Runs in the order positive, negative, neutral. setupButton skips any button whose view was
     * not assigned.
     */
    public final void setupButtons() {
        setupButton(positiveButton, positiveText, positiveStyle);
        setupButton(negativeButton, negativeText, negativeStyle);
        setupButton(neutralButton, neutralText, neutralStyle);
    }

    /**
     * Root background precedence is transparent first, then the bottom, pre-ROM-4 and cancelable
     * case, then the default dialog drawable for the cancelable flag; backgroundResId overrides
     * any of them. The top frame is styled only when contentView is set. The title and message get
     * text colors keyed on cancelable.
     */
    public final void applyLayoutStyle() {
        // 设置背景
        if (null != rootLayout) {
            if (transparentBackground) {
                rootLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            } else if (romAttribute.gravity == DialogRomAttribute.CustomGravity.BOTTOM &&
                    !DialogStyle.isRomVersionAtLeast4() && romAttribute.cancelable) {
                rootLayout.setBackgroundColor(DialogStyle.getDialogColor(context,
                        R.color.dialog_bg_color, useSkin));
                // The root's parent must be a FrameLayout for this cast. All four margins are
                // cleared.
                FrameLayout.LayoutParams rootLayoutParams =
                        (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                rootLayoutParams.leftMargin = 0;
                rootLayoutParams.rightMargin = 0;
                rootLayoutParams.bottomMargin = 0;
                rootLayoutParams.topMargin = 0;
                rootLayout.setLayoutParams(rootLayoutParams);
            } else {
                rootLayout.setBackground(DialogStyle.getDialogDrawable(context,
                        DialogStyle.getDialogBackgroundResId(context, romAttribute.cancelable),
                        useSkin));
            }
            if (backgroundResId != -1) {
                rootLayout.setBackgroundResource(backgroundResId);
            }
        }
        // 设置自定义布局背景
        if (null != contentView) {
            if (transparentBackground) {
                if (topFrame != null) {
                    topFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
                if (bottomFrame != null) {
                    bottomFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            } else if (topFrame != null &&
                    (DialogStyle.isRomVersionAtLeast4() || !romAttribute.cancelable)) {
                topFrame.setBackground(DialogStyle.getDialogDrawable(context,
                        DialogStyle.getDialogBackgroundResId(context,
                                romAttribute.cancelable), useSkin));
            }
        }
        // 设置文字颜色
        if (null != titleView) {
            titleView.setTextColor(DialogStyle.getDialogColor(context, DialogStyle.resolveRom4ResourceId(
                    context, romAttribute.cancelable, R.color.cl_dialog_title_and_content), useSkin));
        }
        if (null != messageView) {
            messageView.setTextColor(DialogStyle.getDialogColor(context,
                    DialogStyle.getTitleContentColor(context, romAttribute.cancelable), useSkin));
        }
    }

    /**
     * On ROM 4 or later, or when not cancelable, the list background follows the header and
     * footer: a footer alone gets the corner drawable-or-color, a header alone gets top corners,
     * neither gets the full dialog drawable, and both leave it unchanged. Otherwise the background
     * is untouched. The divider is set in every case and is 1 pixel high.
     */
    public final void applyListStyle() {
        if (null != listView) {
            if (DialogStyle.isRomVersionAtLeast4() || !romAttribute.cancelable) {
                if (!listHasHeader && listHasFooter) {
                    listView.setBackground(DialogStyle.createCornerDrawableOrColor(context,
                            R.color.dialog_bg_color, useSkin));
                } else if (listHasHeader && !listHasFooter) {
                    listView.setBackground(DialogStyle.createTopCornerDrawable(context,
                            R.color.dialog_bg_color, useSkin));
                } else if (!listHasFooter && !listHasHeader) {
                    listView.setBackground(DialogStyle.getDialogDrawable(context,
                            DialogStyle.getDialogBackgroundResId(context, romAttribute.cancelable),
                            useSkin));
                }
            }
            listView.setDivider(DialogStyle.getDialogDrawable(context,
                    DialogStyle.getDividerResId(romAttribute.gravity, romAttribute.cancelable),
                    useSkin));
            listView.setDividerHeight(1);
        }
    }

    /**
     * Does nothing when customView is set. Both close buttons get the same ROM-resolved selector.
     * The title branch runs only for a non-empty title: it colors titleText and the dividers if
     * hasTitle is set, and messageView otherwise.
     */
    public final void applyTitleStyle() {
        if (customView == null) {
            if (titleCloseButton != null) {
                titleCloseButton.setImageDrawable(DialogStyle.getDialogDrawable(context,
                        DialogStyle.resolveRom4ResourceId(
                                context, romAttribute.cancelable, R.drawable.selector_x_btn_dialog),
                                useSkin));
            }

            if (contentCloseButton != null) {
                contentCloseButton.setImageDrawable(DialogStyle.getDialogDrawable(context,
                        DialogStyle.resolveRom4ResourceId(
                                context, romAttribute.cancelable, R.drawable.selector_x_btn_dialog),
                                useSkin));
            }

            if (!TextUtils.isEmpty(title)) {
                if (hasTitle) {
                    if (titleText != null) {
                        titleText.setTextColor(DialogStyle.getDialogColor(context,
                                DialogStyle.getTitleContentColor(context, romAttribute.cancelable),
                                useSkin));
                    }
                    if (topDivider != null) {
                        topDivider.setBackground(DialogStyle.getDialogDrawable(context,
                                DialogStyle.getDividerResId(
                                        romAttribute.gravity, romAttribute.cancelable), useSkin));
                    }
                    if (bottomDivider != null) {
                        bottomDivider.setBackground(DialogStyle.getDialogDrawable(context,
                                DialogStyle.getDividerResId(
                                        romAttribute.gravity, romAttribute.cancelable), useSkin));
                    }
                } else if (messageView != null) {
                    messageView.setTextColor(DialogStyle.getDialogColor(context,
                            DialogStyle.getTitleContentColor(context, romAttribute.cancelable), useSkin));
                }
            }
        }
    }

    /**
     * Points both contentView and view at the same object and clears messageSet.
     */
    public void setContentView(View view) {
        contentView = this.view = view;
        messageSet = false;
    }
}
