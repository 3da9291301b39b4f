/*
 * Builds and shows the app's alert dialogs. The builder's setters only record choices in a
 * DialogParams object, so they can be called in any order. create() then turns those choices into
 * a BrowserAlertDialog: it picks a theme, copies the values onto the dialog's DialogController,
 * builds a list adapter and decides which buttons exist and whether a touch outside cancels. The
 * dialog's show() sets window size, gravity and dim, then calls the platform show. The first time,
 * the platform show runs onCreate, which inflates a wrapper layout and wires the message, list,
 * buttons, title and custom view from the controller's fields. A static weak map tracks dialogs
 * from show until dismiss, hide or detach.
 */
package com.vivo.vreader.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NavigationBarUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Alert dialog whose widgets and display settings live in a DialogController. The overridden
 * AlertDialog setters write to that controller rather than to the platform's own alert state, and
 * onCreate builds the view tree from the controller's fields.
 */
public class BrowserAlertDialog extends AlertDialog {
    /**
     * The overridden setters don't call super; they store values in params. Only create() below
     * turns those stored values into a dialog, so any effect of the platform builder's own state
     * is bypassed.
     */
    public static class BrowserAlertDialogBuilder extends AlertDialog.Builder {
        /**
         * Record of the builder's choices. create() reads it, and also hands it to the list
         * adapters and item click listeners it builds, so those objects see the same flags
         * (multi-choice, checked items, listeners).
         */
        public final DialogParams params;
        /**
         * 0 means create() picks the style itself from the ROM checks and romAttribute; any
         * nonzero value is passed to the dialog constructor unchanged.
         */
        public int theme;

        public BrowserAlertDialogBuilder(Context context) {
            // The params context is wrapped with theme 0, and every later getText, getTextArray
            // and theme attribute lookup in this builder goes through that wrapper.
            super(context, 0);
            this.params = new DialogParams(new ContextThemeWrapper(context, 0));
            this.theme = 0;
        }

        /**
         * Sets hasTitleBar, which create() copies to controller.isBottomSheet; onCreate then
         * inflates the bottom sheet layout and throws IllegalArgumentException unless setView or
         * customView supplied a view.
         */
        public BrowserAlertDialogBuilder fullScreen() {
            this.params.hasTitleBar = true;
            return this;
        }

        /**
         * The string is resolved at once through the params context, so an unknown id throws
         * Resources.NotFoundException here, unlike titleRes, which swallows that exception.
         */
        public BrowserAlertDialogBuilder messageRes(int i2) {
            DialogParams dialogParams = this.params;
            dialogParams.message = dialogParams.context.getText(i2);
            return this;
        }

        /**
         * setNegativeButton(int, ...) also routes here. The text is resolved immediately, and a
         * later negative setter replaces both the text and the listener.
         */
        public BrowserAlertDialogBuilder negativeButtonRes(int i2, DialogInterface.OnClickListener onClickListener) {
            this.params.negativeText = this.params.context.getText(i2);
            this.params.negativeListener = onClickListener;
            return this;
        }

        /**
         * Same effect as setNegativeButton(CharSequence, ...); whichever negative setter runs last
         * decides both the label and the listener.
         */
        public BrowserAlertDialogBuilder negativeButtonText(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.negativeText = charSequence;
            dialogParams.negativeListener = onClickListener;
            return this;
        }

        /**
         * setPositiveButton(int, ...) also routes here; the text is resolved at once, so a bad id
         * fails in the builder rather than when the dialog is created.
         */
        public BrowserAlertDialogBuilder positiveButtonRes(int i2, DialogInterface.OnClickListener onClickListener) {
            this.params.positiveText = this.params.context.getText(i2);
            this.params.positiveListener = onClickListener;
            return this;
        }

        public BrowserAlertDialogBuilder positiveButtonText(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.positiveText = charSequence;
            dialogParams.positiveListener = onClickListener;
            return this;
        }

        public BrowserAlertDialogBuilder setShouldFollowFontProgress(boolean z) {
            this.params.shouldFollowFontProgress = z;
            return this;
        }

        /**
         * create() reads this object's fields in several branches (theme choice, negative button,
         * touch-outside cancelling), and those reads throw NullPointerException if it is null; the
         * dialog's show() uses its gravity.
         */
        public BrowserAlertDialogBuilder romAttribute(DialogRomAttribute dialogRomAttribute) {
            this.params.romAttribute = dialogRomAttribute;
            return this;
        }

        /**
         * Swallows Resources.NotFoundException, so an unknown id leaves any earlier title in place
         * instead of failing. setTitle(int) also routes here.
         */
        public BrowserAlertDialogBuilder titleRes(int i2) {
            try {
                DialogParams dialogParams = this.params;
                dialogParams.title = dialogParams.context.getText(i2);
            } catch (Resources.NotFoundException unused) {
            }
            return this;
        }

        /**
         * Same effect as setView: clearing checkable makes create() install the view with the
         * one-argument setView, so no padding is applied to the custom frame.
         */
        public BrowserAlertDialogBuilder customView(View view) {
            DialogParams dialogParams = this.params;
            dialogParams.view = view;
            dialogParams.checkable = false;
            return this;
        }

        @Override
        public AlertDialog.Builder setAdapter(ListAdapter listAdapter, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.adapter = listAdapter;
            dialogParams.itemClickListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setCancelable(boolean z) {
            this.params.cancelable = z;
            return this;
        }

        @Override
        public AlertDialog.Builder setCursor(Cursor cursor, DialogInterface.OnClickListener onClickListener, String str) {
            DialogParams dialogParams = this.params;
            dialogParams.cursor = cursor;
            dialogParams.labelColumn = str;
            dialogParams.itemClickListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setCustomTitle(View view) {
            this.params.customView = view;
            return this;
        }

        @Override
        public AlertDialog.Builder setMessage(int i2) {
            DialogParams dialogParams = this.params;
            dialogParams.message = dialogParams.context.getText(i2);
            return this;
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(int i2, boolean[] zArr, DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.items = dialogParams.context.getResources().getTextArray(i2);
            DialogParams dialogParams2 = this.params;
            dialogParams2.multiChoiceListener = onMultiChoiceClickListener;
            dialogParams2.checkedItems = zArr;
            dialogParams2.isMultiChoice = true;
            return this;
        }

        @Override
        public AlertDialog.Builder setIcon(int i2) {
            this.params.themeVariant = i2;
            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.negativeText = charSequence;
            dialogParams.negativeListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.neutralText = charSequence;
            dialogParams.neutralListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.params.cancelListener = onCancelListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.params.dismissListener = onDismissListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
            this.params.itemSelectedListener = onItemSelectedListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.keyListener = onKeyListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.positiveText = charSequence;
            dialogParams.positiveListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setIcon(Drawable drawable) {
            // Applied in create() only when no custom title view is set; the dialog stores it and
            // shows it once its icon view exists.
            this.params.icon = drawable;
            return this;
        }

        @Override
        public AlertDialog.Builder setItems(CharSequence[] charSequenceArr, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.items = charSequenceArr;
            dialogParams.itemClickListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(CharSequence[] charSequenceArr, boolean[] zArr, DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.items = charSequenceArr;
            dialogParams.multiChoiceListener = onMultiChoiceClickListener;
            dialogParams.checkedItems = zArr;
            dialogParams.isMultiChoice = true;
            return this;
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(CharSequence[] charSequenceArr, int i2, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.items = charSequenceArr;
            dialogParams.itemClickListener = onClickListener;
            dialogParams.checkedItem = i2;
            dialogParams.closeOnItemClick = true;
            return this;
        }

        @Override
        public AlertDialog.Builder setTitle(CharSequence charSequence) {
            this.params.title = charSequence;
            return this;
        }

        @Override
        public AlertDialog.Builder setTitle(int i2) {
            titleRes(i2);
            return this;
        }

        @Override
        public AlertDialog.Builder setView(View view) {
            DialogParams dialogParams = this.params;
            dialogParams.view = view;
            dialogParams.checkable = false;
            return this;
        }

        @Override
        public AlertDialog.Builder setIconAttribute(int i2) {
            TypedValue typedValue = new TypedValue();
            this.params.context.getTheme().resolveAttribute(i2, typedValue, true);
            this.params.themeVariant = typedValue.resourceId;
            return this;
        }

        @Override
        public AlertDialog.Builder setInverseBackgroundForced(boolean z) {
            this.params.showCheckMarks = z;
            return this;
        }

        @Override
        public AlertDialog.Builder setItems(int i2, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.items = dialogParams.context.getResources().getTextArray(i2);
            this.params.itemClickListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setNeutralButton(int i2, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.neutralText = dialogParams.context.getText(i2);
            this.params.neutralListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String str, String str2, DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.cursor = cursor;
            dialogParams.multiChoiceListener = onMultiChoiceClickListener;
            dialogParams.isCheckedColumn = str;
            dialogParams.labelColumn = str2;
            dialogParams.isMultiChoice = true;
            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(int i2, DialogInterface.OnClickListener onClickListener) {
            negativeButtonRes(i2, onClickListener);
            return this;
        }

        @Override
        public AlertDialog.Builder setMessage(CharSequence charSequence) {
            this.params.message = charSequence;
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(int i2, DialogInterface.OnClickListener onClickListener) {
            positiveButtonRes(i2, onClickListener);
            return this;
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(int i2, int i3, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.items = dialogParams.context.getResources().getTextArray(i2);
            DialogParams dialogParams2 = this.params;
            dialogParams2.itemClickListener = onClickListener;
            dialogParams2.checkedItem = i3;
            dialogParams2.closeOnItemClick = true;
            return this;
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int i2, String str, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.cursor = cursor;
            dialogParams.itemClickListener = onClickListener;
            dialogParams.checkedItem = i2;
            dialogParams.labelColumn = str;
            dialogParams.closeOnItemClick = true;
            return this;
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(ListAdapter listAdapter, int i2, DialogInterface.OnClickListener onClickListener) {
            DialogParams dialogParams = this.params;
            dialogParams.adapter = listAdapter;
            dialogParams.itemClickListener = onClickListener;
            dialogParams.checkedItem = i2;
            dialogParams.closeOnItemClick = true;
            return this;
        }

        @Override
        public AlertDialog create() {
            // An explicit theme is kept. Otherwise the style is BrowserDialogStyle, unless the ROM
            // check is false, clipToEdge is set and gravity is not CENTER; for example, a pre-rom4
            // dialog with clipToEdge and bottom gravity gets BottomSheetStyleOld.
            if (this.theme == 0) {
                if (DialogStyle.isRomVersionAtLeast4() || (!this.params.romAttribute.clipToEdge || this.params.romAttribute.gravity == DialogRomAttribute.CustomGravity.CENTER)) {
                    this.theme = R.style.BrowserDialogStyle;
                } else {
                    this.theme = R.style.BottomSheetStyleOld;
                }
            }
            // The three-argument constructor stores isNightMode as controller.steadyTheme.
            BrowserAlertDialog browserAlertDialog = new BrowserAlertDialog(this.params.context, this.theme, this.params.isNightMode);
            DialogParams dialogParams = this.params;
            DialogController dialogController = browserAlertDialog.controller;
            // Values copied to the controller here are what onCreate reads, so params changed
            // after create() don't reach this dialog.
            dialogController.setRomAttribute(dialogParams.romAttribute);
            dialogController.styleConfig = dialogParams.styleConfig;
            dialogController.topRightIconRes = dialogParams.topRightIconRes;
            dialogController.topRightIconListener = dialogParams.topRightIconListener;
            dialogController.titleDividerVisibility = dialogParams.titleDividerVisibility;
            dialogController.messageCenter = dialogParams.messageCenter;
            // A custom title view wins: title, title icon and both icon setters are skipped, and
            // hasTitle is still set.
            View view = dialogParams.customView;
            if (view != null) {
                dialogController.customTitleView = view;
                dialogController.hasTitle = true;
            } else {
                CharSequence charSequence = dialogParams.title;
                if (charSequence != null) {
                    dialogController.title = charSequence;
                    dialogController.hasTitle = true;
                    // The title icon is recorded only when a title is present, and only for a
                    // nonzero id.
                    int i2 = dialogParams.iconId;
                    if (i2 != 0) {
                        dialogController.titleIconRes = i2;
                    }
                }
                Drawable drawable = dialogParams.icon;
                if (drawable != null) {
                    browserAlertDialog.setIcon(drawable);
                }
                // A negative themeVariant skips the call; 0 or more reaches setIcon(int), where 0
                // hides an existing icon view.
                int i3 = dialogParams.themeVariant;
                if (i3 >= 0) {
                    browserAlertDialog.setIcon(i3);
                }
            }
            CharSequence charSequence2 = dialogParams.message;
            if (charSequence2 != null) {
                browserAlertDialog.setMessage(charSequence2);
            }
            CharSequence charSequence3 = dialogParams.positiveText;
            if (charSequence3 != null) {
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL; the dialog's setButton hands each to the controller.
                browserAlertDialog.setButton(-1, charSequence3, dialogParams.positiveListener);
            }
            CharSequence charSequence4 = dialogParams.negativeText;
            // When isRomVersionAtLeast4() is true, the negative button requires
            // romAttribute.dimBackground; when it is false, any non-null text adds it.
            if (charSequence4 != null && (!DialogStyle.isRomVersionAtLeast4() || dialogParams.romAttribute.dimBackground)) {
                if (DialogStyle.isRomVersionAtLeast4()) {
                    // Throws NullPointerException when romAttribute is null; the returned value is
                    // not used.
                    Objects.requireNonNull(dialogParams.romAttribute);
                }
                dialogController.hasSecondaryButton = true;
                browserAlertDialog.setButton(-2, charSequence4, dialogParams.negativeListener);
            }
            CharSequence charSequence5 = dialogParams.neutralText;
            if (charSequence5 != null) {
                if (DialogStyle.isRomVersionAtLeast4()) {
                    Objects.requireNonNull(dialogParams.romAttribute);
                }
                dialogController.hasSecondaryButton = true;
                browserAlertDialog.setButton(-3, charSequence5, dialogParams.neutralListener);
            }
            // Button styles replace the controller's only when set, so unset styles keep whatever
            // the controller already holds.
            DialogStyle.BtnStyle buttonStyle = dialogParams.positiveStyle;
            if (buttonStyle != null) {
                dialogController.positiveStyle = buttonStyle;
            }
            DialogStyle.BtnStyle secondButtonStyle = dialogParams.negativeStyle;
            if (secondButtonStyle != null) {
                dialogController.negativeStyle = secondButtonStyle;
            }
            // Any of items, cursor or adapter makes this a list dialog. The list view is inflated
            // here, but onCreate attaches it to the window only when the dialog has no message.
            if (dialogParams.items != null || dialogParams.cursor != null || dialogParams.adapter != null) {
                dialogController.isList = true;
                LayoutInflater inflater = dialogParams.inflater;
                DialogListView listView = (DialogListView) inflater.inflate(R.layout.browser_select_dialog, null);
                // Row padding comes from a different dimension depending on the ROM check; the
                // same value goes to the array and cursor choice adapters.
                int horizontalPadding = dialogParams.context.getResources()
                        .getDimensionPixelOffset(DialogStyle.isRomVersionAtLeast4() ? R.dimen.dialog_horizontal_padding_rom4_0
                        : R.dimen.dialog_list_item_horizontal_padding);
                ListAdapter listAdapter;
                // Adapter choice: multi-choice uses MultiChoiceArrayAdapter over items, or
                // CursorChoiceAdapter with a cursor. Otherwise a cursor gives
                // SimpleChoiceCursorAdapter, and without one the supplied adapter is used or,
                // failing that, a ChoiceArrayAdapter over items.
                if (dialogParams.isMultiChoice) {
                    if (dialogParams.cursor == null) {
                        listAdapter = new MultiChoiceArrayAdapter(dialogParams, dialogParams.context, R.layout.dialog_list_item_choice,
                                R.id.text1, dialogParams.items, dialogController, horizontalPadding, listView);
                    } else {
                        listAdapter = new CursorChoiceAdapter(dialogParams, dialogParams.context, dialogParams.cursor, false,
                                horizontalPadding, listView, dialogController);
                    }
                } else if (dialogParams.cursor == null) {
                    // The array adapter is built only when no adapter was supplied, and it then
                    // fills in for that missing adapter.
                    ChoiceArrayAdapter choiceArrayAdapter = dialogParams.adapter == null
                            ? new ChoiceArrayAdapter(dialogParams, dialogParams.context, R.layout.dialog_list_item_choice, R.id.text1,
                            dialogParams.items, dialogController, horizontalPadding, listView) : null;
                    listAdapter = dialogParams.adapter;
                    if (listAdapter == null) {
                        listAdapter = choiceArrayAdapter;
                    }
                } else {
                    listAdapter = new SimpleChoiceCursorAdapter(dialogParams, dialogParams.context, R.layout.dialog_list_item_choice,
                            dialogParams.cursor, new String[]{dialogParams.labelColumn}, new int[]{R.id.text1});
                }
                dialogController.adapter = listAdapter;
                dialogController.checkedItem = dialogParams.checkedItem;
                // A ListView holds one item click listener, so when both listeners are set, the
                // multi-choice one installed next replaces the plain one.
                if (dialogParams.itemClickListener != null) {
                    listView.setOnItemClickListener(new ListItemClickListener(dialogParams, dialogController));
                }
                if (dialogParams.multiChoiceListener != null) {
                    listView.setOnItemClickListener(new MultiChoiceItemClickListener(dialogParams, listView, dialogController));
                }
                AdapterView.OnItemSelectedListener itemSelectedListener = dialogParams.itemSelectedListener;
                if (itemSelectedListener != null) {
                    listView.setOnItemSelectedListener(itemSelectedListener);
                }
                // Single choice wins when both flags are set, e.g. a single-choice setter followed
                // by setMultiChoiceItems still yields CHOICE_MODE_SINGLE.
                if (dialogParams.closeOnItemClick) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } else if (dialogParams.isMultiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                }
                listView.setVerticalScrollBarEnabled(false);
                dialogController.listView = listView;
            }
            // With checkable set, the five-argument setView is used; its last four arguments
            // become the custom frame's left, top, right and bottom padding in onCreate.
            View view2 = dialogParams.view;
            if (view2 != null) {
                if (dialogParams.checkable) {
                    browserAlertDialog.setView(view2, dialogParams.viewSpacingLeft, dialogParams.viewSpacingTop, dialogParams.selectedItemIndex, dialogParams.maxHeight);
                } else {
                    browserAlertDialog.setView(view2);
                }
            }
            // Only a positive animation id replaces the controller's value; 0 or negative keeps
            // it.
            int i4 = dialogParams.windowAnimation;
            if (i4 > 0) {
                dialogController.windowAnimation = i4;
            }
            dialogController.closeButtonMode = dialogParams.closeButtonMode;
            dialogController.listTextStyle = dialogParams.listTextStyle;
            // The builder's hasTitleBar flag is what makes onCreate take the bottom sheet path.
            dialogController.isBottomSheet = dialogParams.hasTitleBar;
            dialogController.notFitWidth = dialogParams.notFitWidth;
            dialogController.notFitHeight = dialogParams.notFitHeight;
            dialogController.messageMaxLines = dialogParams.messageMaxLines;
            // With null here, onCreate applies messageMaxLines without calling setEllipsize.
            dialogController.messageEllipsize = null;
            // Only the controller takes the builder's flag (false unless set), so the back key
            // still cancels the dialog unless setCancelable(false) is called on the dialog itself.
            dialogController.cancelable = this.params.cancelable;
            // Touch-outside cancel when cancelable: pre-rom4 with clipToEdge gives false.
            // Otherwise it is true if romAttribute.cancelable is set, or if negative text exists
            // without dimBackground; for example, negative text with dimBackground false and
            // cancelable false gives true.
            if (this.params.cancelable) {
                if (!DialogStyle.isRomVersionAtLeast4() && this.params.romAttribute.clipToEdge) {
                    browserAlertDialog.setCanceledOnTouchOutside(false);
                } else {
                    DialogParams dialogParams2 = this.params;
                    // When isRomVersionAtLeast4() is true, negative text without dimBackground was
                    // not added as a button above, yet here it still enables touch-outside
                    // cancelling.
                    if (dialogParams2.negativeText != null && !dialogParams2.romAttribute.dimBackground
                            || dialogParams2.romAttribute.cancelable) {
                        browserAlertDialog.setCanceledOnTouchOutside(true);
                    } else {
                        browserAlertDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }
            // Installed unconditionally, so unset params install null listeners on the dialog.
            browserAlertDialog.setOnCancelListener(this.params.cancelListener);
            browserAlertDialog.setOnDismissListener(this.params.dismissListener);
            DialogInterface.OnKeyListener onKeyListener = this.params.keyListener;
            if (onKeyListener != null) {
                browserAlertDialog.setOnKeyListener(onKeyListener);
            }
            return browserAlertDialog;
        }

        @Override
        public Context getContext() {
            return this.params.context;
        }

        @Override
        public AlertDialog show() {
            AlertDialog create = create();
            if (DialogUtils.isActivityAlive(this.params.context)) {
                try {
                    create.show();
                } catch (Exception e2) {
                    VivoLog.error("BrowserAlertDialog", "dialog err e=" + e2);
                }
            }
            return create;
        }
    }
    // Dialogs that are currently shown and not yet dismissed
    public static WeakHashMap<BrowserAlertDialog, Object> openDialogs = new WeakHashMap<>();
    /**
     * Holds the widget references and display settings. The dialog's setters write here, onCreate
     * builds the view from it, and show() reads its layout flags.
     */
    public DialogController controller;
    /**
     * When false, show() doesn't add this dialog to openDialogs; dismiss, hide and detach still
     * remove it.
     */
    public boolean trackingEnabled = true;

    /**
     * Always uses BrowserDialogStyle with steadyTheme true; the builder's create() uses the
     * three-argument constructor instead.
     */
    public BrowserAlertDialog(Context context) {
        super(context, R.style.BrowserDialogStyle);
        // getWindow() already returns the window created by the Dialog constructor, so the
        // controller gets a usable window here.
        this.controller = new DialogController(context, this, getWindow());
        this.controller.steadyTheme = true;
    }

    /**
     * Repeats the controller's list, button, title and layout style steps in the order onCreate
     * reaches them.
     */
    public void initController() {
        DialogController dialogController = this.controller;
        dialogController.applyListStyle();
        dialogController.setupButtons();
        dialogController.applyTitleStyle();
        dialogController.applyLayoutStyle();
    }

    @Override
    public void dismiss() {
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof TextView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        // Removal is tied to isShowing because show() added the entry; after hide() the entry is
        // already gone.
        if (isShowing()) {
            openDialogs.remove(this);
        }
        super.dismiss();
    }

    @Override
    public Button getButton(int i2) {
        DialogController dialogController = this.controller;
        return i2 != DialogInterface.BUTTON_NEUTRAL
                ? i2 != DialogInterface.BUTTON_NEGATIVE
                ? i2 != DialogInterface.BUTTON_POSITIVE ? null : dialogController.positiveButton
                : dialogController.negativeButton
                : dialogController.neutralButton;
    }

    @Override
    public ListView getListView() {
        return this.controller.listView;
    }

    @Override
    public void hide() {
        super.hide();
        openDialogs.remove(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        DialogController dialogController = this.controller;
        try {
            // The platform rejects feature requests after content is set; the catch keeps such a
            // failure from aborting creation.
            dialogController.window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        View contentView = dialogController.view;
        // Keep the dialog away from the input method unless the custom view accepts text
        int flags = (contentView != null && DialogController.containsTextEditor(contentView) ? 0
                : WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dimming behind is always added; only the input method flag depends on the custom view.
        dialogController.window.addFlags(flags);
        // On the first show this value is what remains, because the platform show runs onCreate
        // after this class's show() has already set 0.3.
        dialogController.window.setDimAmount(0.6F);
        // The bottom sheet layout is fixed. Otherwise the wrapper layout id is resolved by the ROM
        // helper from clipToEdge.
        dialogController.window.setContentView(dialogController.isBottomSheet ? R.layout.dialog_wrapper_bottom_sheet_origin2_0
                : DialogStyle.resolveRom4ResourceId(dialogController.context, dialogController.romAttribute.clipToEdge, R.layout.dialog_wrapper));
        // The width is forced to MATCH_PARENT; the height stays WRAP_CONTENT unless notFitHeight
        // asks for MATCH_PARENT below.
        dialogController.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = dialogController.window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (dialogController.notFitHeight) {
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        dialogController.window.setAttributes(attributes);
        // The bottom sheet path sets up only the top-right icon and the custom view. Message,
        // list, buttons and title wiring below are skipped, so button texts are not laid out here.
        if (dialogController.isBottomSheet) {
            ImageView topRightIcon = (ImageView) dialogController.window.findViewById(R.id.icon_right_top);
            dialogController.topRightIcon = topRightIcon;
            if (dialogController.topRightIconListener != null) {
                topRightIcon.setVisibility(View.VISIBLE);
                dialogController.topRightIcon.setOnClickListener(new BottomSheetIconClickListener(dialogController));
            } else {
                topRightIcon.setVisibility(View.GONE);
            }
            // Checked after the icon setup, so a missing view fails creation with
            // IllegalArgumentException.
            if (dialogController.view == null) {
                throw new IllegalArgumentException("bottom sheet dialog mView cant null");
            }
            ((FrameLayout) dialogController.window.findViewById(R.id.custom_fl)).addView(dialogController.view);
        } else {
            // Standard path: views are looked up in the inflated wrapper, and the later steps
            // depend on the controller fields set before this point.
            dialogController.parentPanel = (LinearLayout) dialogController.window.findViewById(R.id.parentPanel);
            View slideView = dialogController.window.findViewById(R.id.slide_view);
            View parentFrame = dialogController.window.findViewById(R.id.fl_parent);
            LinearLayout parentPanel = dialogController.parentPanel;
            // Adaptive height is turned off every time, whatever the fit flags are.
            if (parentPanel instanceof LimitLinearLayout) {
                ((LimitLinearLayout) parentPanel).setIsNotFitWidth(dialogController.notFitWidth);
                ((LimitLinearLayout) dialogController.parentPanel).setIsNotFitHeight(dialogController.notFitHeight);
                ((LimitLinearLayout) dialogController.parentPanel).setIsAdaptiveHeight(false);
                // Full-screen mode requires both notFit flags plus margin-type layout params on
                // all three views. Margins are then zeroed, and the ScrollView fills the viewport.
                if (dialogController.notFitHeight && dialogController.notFitWidth && parentFrame != null
                        && parentFrame.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                        && dialogController.parentPanel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                        && slideView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && slideView instanceof ScrollView) {
                    ((ViewGroup.MarginLayoutParams) dialogController.parentPanel.getLayoutParams()).setMargins(0, 0, 0, 0);
                    ViewGroup.MarginLayoutParams slideParams = (ViewGroup.MarginLayoutParams) slideView.getLayoutParams();
                    slideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    slideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((ScrollView) slideView).setFillViewport(true);
                    ((ViewGroup.MarginLayoutParams) parentFrame.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            }
            LinearLayout contentPanel = (LinearLayout) dialogController.window.findViewById(R.id.contentPanel);
            ImageView topRightIcon = (ImageView) dialogController.window.findViewById(R.id.icon_right_top);
            dialogController.topRightIcon = topRightIcon;
            // The click listener is attached even when the icon is hidden because no resource is
            // set.
            if (topRightIcon != null) {
                if (dialogController.topRightIconRes != 0) {
                    topRightIcon.setVisibility(View.VISIBLE);
                    dialogController.topRightIcon.setImageResource(dialogController.topRightIconRes);
                } else {
                    topRightIcon.setVisibility(View.GONE);
                }
                dialogController.topRightIcon.setOnClickListener(new TopRightIconClickListener(dialogController));
            }
            (dialogController.scrollView = (ScrollView) dialogController.window.findViewById(R.id.scrollView)).setFocusable(false);
            // The message, list and empty content cases are handled only when the layout has a
            // message view.
            if ((dialogController.messageView = (TextView) dialogController.window.findViewById(R.id.message)) != null) {
                if (dialogController.message != null) {
                    DialogController.setVisibilityIfChanged(contentPanel, View.VISIBLE);
                    // Lines are limited only for a positive count; 0 or below leaves the TextView
                    // unlimited.
                    int maxLines = dialogController.messageMaxLines;
                    if (maxLines > 0) {
                        dialogController.messageView.setMaxLines(maxLines);
                        TextUtils.TruncateAt ellipsize = dialogController.messageEllipsize;
                        if (ellipsize != null) {
                            dialogController.messageView.setEllipsize(ellipsize);
                        }
                    }
                    dialogController.messageView.setText(dialogController.message);
                    if (dialogController.messageCenter) {
                        dialogController.messageView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                    }
                    // Only the top padding changes, and only when there is no title.
                    // romVerticalPadding is a static cache filled on first use and shared by all
                    // dialogs.
                    if (DialogStyle.isRomVersionAtLeast4() && !dialogController.hasTitle) {
                        TextView messageView = dialogController.messageView;
                        int paddingLeft = messageView.getPaddingLeft();
                        Context context = dialogController.context;
                        if (DialogStyle.romVerticalPadding == null) {
                            DialogStyle.romVerticalPadding = context.getResources()
                                    .getDimensionPixelOffset(R.dimen.dialog_vertical_padding_rom4_0);
                        }
                        messageView.setPadding(paddingLeft, DialogStyle.romVerticalPadding,
                                dialogController.messageView.getPaddingRight(), dialogController.messageView.getPaddingBottom());
                    }
                } else {
                    // Without a message, the scroll view is hidden and the content panel either
                    // holds the list or is hidden too.
                    DialogController.setVisibilityIfChanged(dialogController.scrollView, View.GONE);
                    if (dialogController.listView != null) {
                        DialogController.setVisibilityIfChanged(contentPanel, View.VISIBLE);
                        // The list style is applied before the adapter and checked item are set
                        // and before the list enters the panel.
                        dialogController.applyListStyle();
                        ListAdapter listAdapter = dialogController.adapter;
                        if (listAdapter != null) {
                            dialogController.listView.setAdapter(listAdapter);
                            int checkedItem = dialogController.checkedItem;
                            // Only a row index above -1 is checked and scrolled to, matching the
                            // -1 "nothing checked" value of the single-choice setters.
                            if (checkedItem > -1) {
                                dialogController.listView.setItemChecked(checkedItem, true);
                                dialogController.listView.setSelection(dialogController.checkedItem);
                            }
                        }
                        contentPanel.addView(dialogController.listView, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The list's side padding comes from the skin dimension, replacing any row
                        // padding the list view had.
                        dialogController.listView.setPadding(SkinHelper.getDimens(R.dimen.margin16), 0,
                                SkinHelper.getDimens(R.dimen.margin16), 0);
                    } else {
                        DialogController.setVisibilityIfChanged(contentPanel, View.GONE);
                    }
                }
            }
            // Empty strings count as missing. For example, positive "OK" and neutral "Later" with
            // no negative give buttonCount 2, and the case 2 branch then puts positive on the
            // right and neutral on the left.
            int hasPositive = !TextUtils.isEmpty(dialogController.positiveText) ? 1 : 0;
            int hasNegative = !TextUtils.isEmpty(dialogController.negativeText) ? 1 : 0;
            int hasNeutral = !TextUtils.isEmpty(dialogController.neutralText) ? 1 : 0;
            int buttonCount = dialogController.buttonCount = hasPositive + hasNegative + hasNeutral;
            // The adaptation view is hidden for lists, for dialogs without buttons and for dialogs
            // with a custom view.
            if (dialogController.isList || buttonCount == 0 || dialogController.view != null) {
                DialogController.setVisibilityIfChanged(dialogController.window.findViewById(R.id.dialog_adaptation_view), View.GONE);
            }
            // The whole button bar is shown only when at least one text is non-empty.
            DialogController.setVisibilityIfChanged(dialogController.buttonBar = dialogController.window.findViewById(R.id.buttonPanel),
                    dialogController.buttonCount > 0 ? View.VISIBLE : View.GONE);
            switch (dialogController.buttonCount) {
                case 1:
                    DialogController.setVisibilityIfChanged(dialogController.window.findViewById(R.id.dialog_single_button), View.VISIBLE);
                    // A single button uses the same view whichever kind it is; checks go positive,
                    // then negative, then neutral.
                    if (hasPositive == 1) {
                        dialogController.positiveButton = (Button) dialogController.window.findViewById(R.id.dialog_single_button);
                    } else if (hasNegative == 1) {
                        dialogController.negativeButton = (Button) dialogController.window.findViewById(R.id.dialog_single_button);
                    } else if (hasNeutral == 1) {
                        dialogController.neutralButton = (Button) dialogController.window.findViewById(R.id.dialog_single_button);
                    }
                    break;
                case 2:
                    // Without a positive button, negative goes left and neutral right; without a
                    // negative, positive goes right and neutral left.
                    if (hasPositive == 0) {
                        dialogController.neutralButton = (Button) dialogController.window.findViewById(R.id.dialog_button_right);
                        dialogController.negativeButton = (Button) dialogController.window.findViewById(R.id.dialog_button_left);
                        DialogController.setVisibilityIfChanged(dialogController.window.findViewById(R.id.dialog_double_layout), View.VISIBLE);
                    } else if (hasNegative == 0) {
                        dialogController.positiveButton = (Button) dialogController.window.findViewById(R.id.dialog_button_right);
                        dialogController.neutralButton = (Button) dialogController.window.findViewById(R.id.dialog_button_left);
                        DialogController.setVisibilityIfChanged(dialogController.window.findViewById(R.id.dialog_double_layout), View.VISIBLE);
                    } else {
                        DialogController.setVisibilityIfChanged(dialogController.window.findViewById(R.id.dialog_double_layout), View.VISIBLE);
                        dialogController.positiveButton = (Button) dialogController.window.findViewById(R.id.dialog_button_right);
                        dialogController.negativeButton = (Button) dialogController.window.findViewById(R.id.dialog_button_left);
                    }
                    break;
                case 3:
                    // With all three buttons, positive is right, negative left and neutral in the
                    // middle.
                    DialogController.setVisibilityIfChanged(dialogController.window.findViewById(R.id.dialog_triple_layout), View.VISIBLE);
                    dialogController.positiveButton = (Button) dialogController.window.findViewById(R.id.dialog_triple_right);
                    dialogController.negativeButton = (Button) dialogController.window.findViewById(R.id.dialog_triple_left);
                    dialogController.neutralButton = (Button) dialogController.window.findViewById(R.id.dialog_triple_middle);
                    break;
                default:
                    // Without buttons, try to let a touch outside close the dialog through the hidden window API
                    Class<?> windowClass = dialogController.window.getClass();
                    try {
                        // Each caught failure is printed and ignored, so the dialog still opens;
                        // the window keeps its own touch-outside setting.
                        windowClass.getMethod("setCloseOnTouchOutsideIfNotSet", boolean.class).invoke(dialogController.window, Boolean.TRUE);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Must run after the button fields point at the chosen layout's views, since those
            // fields are what it configures.
            dialogController.setupButtons();
            dialogController.normalTitleLayout = (LinearLayout) dialogController.window.findViewById(R.id.dialog_normal_title_layout);
            dialogController.listTitleLayout = (LinearLayout) dialogController.window.findViewById(R.id.dialog_listview_title_layout);
            dialogController.titleBottomDivider = dialogController.window.findViewById(R.id.title_bottom_divider);
            // The custom title is inserted at index 0 of parentPanel, above all other children,
            // and both built-in title layouts are hidden.
            if (dialogController.customTitleView != null) {
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((ViewGroup) dialogController.window.findViewById(R.id.parentPanel)).addView(dialogController.customTitleView, 0, titleParams);
                DialogController.setVisibilityIfChanged(dialogController.normalTitleLayout, View.GONE);
                DialogController.setVisibilityIfChanged(dialogController.listTitleLayout, View.GONE);
            } else {
                dialogController.listTitleView = (TextView) dialogController.window.findViewById(R.id.dialog_listview_title);
                dialogController.iconView = (ImageView) dialogController.window.findViewById(R.id.icon);
                dialogController.cancelView = (ImageView) dialogController.window.findViewById(R.id.cancel);
                dialogController.titleDivider = dialogController.window.findViewById(R.id.titleDivider);
                // -1 means the divider keeps the visibility set in the layout.
                if (dialogController.titleDivider != null && dialogController.titleDividerVisibility != -1) {
                    dialogController.titleDivider.setVisibility(dialogController.titleDividerVisibility);
                }
                // Title styling runs before the title text and close button visibility are set
                // below.
                dialogController.applyTitleStyle();
                if (dialogController.customTitleView == null) {
                    // An empty title hides the normal title layout only; the list title layout is
                    // left as the wrapper layout has it.
                    if (!TextUtils.isEmpty(dialogController.title)) {
                        // List dialogs show the title in the list title layout; other dialogs use
                        // the normal layout with an optional icon and close button.
                        if (dialogController.isList) {
                            DialogController.setVisibilityIfChanged(dialogController.normalTitleLayout, View.GONE);
                            DialogController.setVisibilityIfChanged(dialogController.listTitleLayout, View.VISIBLE);
                            dialogController.listTitleView.setText(dialogController.title);
                        } else {
                            DialogController.setVisibilityIfChanged(dialogController.normalTitleLayout, View.VISIBLE);
                            DialogController.setVisibilityIfChanged(dialogController.listTitleLayout, View.GONE);
                            (dialogController.titleView = (TextView) dialogController.window.findViewById(R.id.alertTitle))
                                    .setText(dialogController.title);
                            int titleIconRes = dialogController.titleIconRes;
                            // The start-side compound drawable is set only for a nonzero resource.
                            if (titleIconRes != 0) {
                                dialogController.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(titleIconRes, 0, 0, 0);
                            }
                            // 0 hides the close button, 1 always shows it, otherwise it shows on cancelable dialogs without buttons
                            int closeButtonMode = dialogController.closeButtonMode;
                            if (closeButtonMode != 0) {
                                if (closeButtonMode != 1) {
                                    if (dialogController.cancelable && TextUtils.isEmpty(dialogController.positiveText)
                                            && TextUtils.isEmpty(dialogController.negativeText)
                                            && TextUtils.isEmpty(dialogController.neutralText)) {
                                        DialogController.setVisibilityIfChanged(dialogController.cancelView, View.VISIBLE);
                                        dialogController.cancelView.setOnClickListener(dialogController.cancelClickListener);
                                        // When the close button shows, the icon becomes INVISIBLE
                                        // and keeps its space; in the other cases it is GONE and
                                        // takes no space.
                                        DialogController.setVisibilityIfChanged(dialogController.iconView, View.INVISIBLE);
                                    } else {
                                        DialogController.setVisibilityIfChanged(dialogController.cancelView, View.GONE);
                                        DialogController.setVisibilityIfChanged(dialogController.iconView, View.GONE);
                                    }
                                } else {
                                    DialogController.setVisibilityIfChanged(dialogController.cancelView, View.VISIBLE);
                                    dialogController.cancelView.setOnClickListener(dialogController.cancelClickListener);
                                    DialogController.setVisibilityIfChanged(dialogController.iconView, View.INVISIBLE);
                                }
                            } else {
                                DialogController.setVisibilityIfChanged(dialogController.cancelView, View.GONE);
                                DialogController.setVisibilityIfChanged(dialogController.iconView, View.GONE);
                            }
                        }
                    } else {
                        DialogController.setVisibilityIfChanged(dialogController.normalTitleLayout, View.GONE);
                    }
                }
            }
            // The custom panel is shown only when a custom view exists, and is hidden otherwise.
            FrameLayout customPanel = (FrameLayout) dialogController.window.findViewById(R.id.customPanel);
            dialogController.customPanel = customPanel;
            if (dialogController.view != null) {
                DialogController.setVisibilityIfChanged(customPanel, View.VISIBLE);
                FrameLayout customFrame = (FrameLayout) dialogController.window.findViewById(R.id.custom);
                dialogController.customFrame = customFrame;
                if (customFrame != null) {
                    customFrame.addView(dialogController.view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The custom view was added with MATCH_PARENT already; this also stretches the
                    // frame itself when notFitHeight is set.
                    if (dialogController.notFitHeight) {
                        dialogController.customFrame.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    // Padding is applied only after the five-argument setView; the one-argument
                    // form clears viewSpacingSpecified.
                    if (dialogController.viewSpacingSpecified) {
                        dialogController.customFrame.setPadding(dialogController.viewSpacingLeft, dialogController.viewSpacingTop,
                                dialogController.viewSpacingRight, dialogController.viewSpacingBottom);
                    }
                }
                // With both a list and a custom view, the custom panel's weight drops to 0, so it
                // gets no share of the LinearLayout's leftover height.
                if (dialogController.listView != null) {
                    FrameLayout panel = dialogController.customPanel;
                    if (panel != null) {
                        ((LinearLayout.LayoutParams) panel.getLayoutParams()).weight = 0.0F;
                    }
                }
            } else {
                DialogController.setVisibilityIfChanged(customPanel, View.GONE);
            }
            // Runs last, after every panel, button and title view has been attached and shown or
            // hidden.
            dialogController.applyLayoutStyle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (openDialogs.containsKey(this)) {
            openDialogs.remove(this);
            VivoLog.info("BrowserAlertDialog", "dialog detached which hasn't call dismiss");
        }
    }

    @Override
    public boolean onKeyDown(int i2, KeyEvent keyEvent) {
        ScrollView scrollView = this.controller.scrollView;
        if (scrollView != null && scrollView.executeKeyEvent(keyEvent)) {
            return true;
        }
        return super.onKeyDown(i2, keyEvent);
    }

    @Override
    public boolean onKeyUp(int i2, KeyEvent keyEvent) {
        // Mirrors onKeyDown so key-up events the scroll view consumes don't reach the default
        // dialog handling.
        ScrollView scrollView = this.controller.scrollView;
        if (scrollView != null && scrollView.executeKeyEvent(keyEvent)) {
            return true;
        }
        return super.onKeyUp(i2, keyEvent);
    }

    @Override
    public void setButton(int i2, CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.controller.setButton(i2, charSequence, onClickListener, null);
    }

    @Override
    public void setCancelable(boolean z) {
        super.setCancelable(z);
        DialogController dialogController = this.controller;
        if (dialogController != null) {
            dialogController.cancelable = z;
        }
    }

    @Override
    public void setIcon(int i2) {
        DialogController dialogController = this.controller;
        dialogController.iconRes = i2;
        ImageView iconView = dialogController.iconView;
        if (iconView != null) {
            if (i2 > 0) {
                iconView.setImageResource(i2);
            } else if (i2 == 0) {
                DialogController.setVisibilityIfChanged(iconView, View.GONE);
            }
        }
    }

    @Override
    public void setInverseBackgroundForced(boolean z) {
        // Not supported; the flag is ignored.
    }

    @Override
    public void setMessage(CharSequence charSequence) {
        DialogController dialogController = this.controller;
        dialogController.message = charSequence;
        TextView messageView = dialogController.messageView;
        if (messageView != null) {
            messageView.setText(charSequence);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.controller.title = charSequence;
    }

    @Override
    public void setView(View view) {
        DialogController dialogController = this.controller;
        dialogController.view = view;
        dialogController.viewSpacingSpecified = false;
    }

    @Override
    public void show() {
        // Added only on the shown-state transition, so repeated show() calls don't re-add it, and
        // dialogs with tracking disabled are skipped.
        if (!isShowing() && this.trackingEnabled) {
            openDialogs.put(this, null);
        }
        Context context = getContext();
        Window window = getWindow();
        DialogController dialogController = this.controller;
        boolean isBottomSheet = dialogController.isBottomSheet;
        if (context != null && window != null) {
            DialogRomAttribute romAttribute = dialogController.romAttribute;
            // A null romAttribute is replaced by a fresh default instance, so gravity can still be
            // read.
            if (romAttribute == null) {
                romAttribute = new DialogRomAttribute();
            }
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Non-positive sizes become WRAP_CONTENT; for example, MATCH_PARENT (-1) set by an
            // earlier onCreate turns into WRAP_CONTENT here, while a fixed 600 px stays.
            int width = attributes.width;
            attributes.width = width <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
            int height = attributes.height;
            attributes.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.3F;
            View decorView = window.getDecorView();
            try {
                // Throws once content has been set, as on later shows; the exception is printed
                // and showing continues.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            decorView.setPadding(0, 0, 0, 0);
            // CENTER gravity centers the window. Any other value anchors it to the bottom,
            // centered horizontally, with the DialogAnimRom4 animation.
            if (romAttribute.gravity == DialogRomAttribute.CustomGravity.CENTER) {
                attributes.gravity = Gravity.CENTER;
            } else {
                attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                window.setWindowAnimations(R.style.DialogAnimRom4);
                // For example, a 40 px bottom margin with a 48 px navigation bar gives -8, which
                // is raised to y = 1; bottom sheets keep their y unchanged.
                int bottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.dialog_margin_screen_bottom)
                        - NavigationBarUtils.getNavBarHeight();
                if (!isBottomSheet) {
                    attributes.y = bottomOffset <= 0 ? 1 : bottomOffset;
                }
            }
            // On the first show the wrapper layout is not inflated yet, so these lookups return
            // null and the fit adjustments run only on later shows.
            ViewGroup parentPanel = (ViewGroup) window.findViewById(R.id.parentPanel);
            View slideView = window.findViewById(R.id.slide_view);
            View parentFrame = window.findViewById(R.id.fl_parent);
            if (parentPanel instanceof LimitLinearLayout) {
                LimitLinearLayout limitLayout = (LimitLinearLayout) parentPanel;
                limitLayout.setIsNotFitWidth(dialogController.notFitWidth);
                limitLayout.setIsNotFitHeight(dialogController.notFitHeight);
                // Same full-screen condition as in onCreate, but here the window attributes are
                // also forced to MATCH_PARENT in both directions.
                if (dialogController.notFitWidth && dialogController.notFitHeight && parentFrame != null
                        && parentFrame.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                        && parentPanel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                        && slideView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && slideView instanceof ScrollView) {
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((ViewGroup.MarginLayoutParams) parentPanel.getLayoutParams()).setMargins(0, 0, 0, 0);
                    ViewGroup.MarginLayoutParams slideParams = (ViewGroup.MarginLayoutParams) slideView.getLayoutParams();
                    slideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    slideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((ScrollView) slideView).setFillViewport(true);
                    ((ViewGroup.MarginLayoutParams) parentFrame.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            }
            window.setAttributes(attributes);
        }
        // The platform show runs onCreate on the first call, after the attributes above were
        // applied.
        super.show();
    }

    /**
     * Used by the builder's create() with the chosen theme; the boolean becomes
     * controller.steadyTheme.
     */
    public BrowserAlertDialog(Context context, int i2, boolean z2) {
        super(context, i2);
        this.controller = new DialogController(context, this, getWindow());
        this.controller.steadyTheme = z2;
    }

    @Override
    public void setIcon(Drawable drawable) {
        DialogController dialogController = this.controller;
        dialogController.icon = drawable;
        ImageView iconView = dialogController.iconView;
        if (iconView != null && drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setView(View view, int i2, int i3, int i4, int i5) {
        DialogController dialogController = this.controller;
        dialogController.view = view;
        dialogController.viewSpacingSpecified = true;
        dialogController.viewSpacingLeft = i2;
        dialogController.viewSpacingTop = i3;
        dialogController.viewSpacingRight = i4;
        dialogController.viewSpacingBottom = i5;
    }
}
