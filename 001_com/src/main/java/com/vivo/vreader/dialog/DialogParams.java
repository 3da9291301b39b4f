/*
 * Mutable bag of settings for building a dialog: texts, listeners, list sources and style flags.
 * The list adapters and click listeners read it while they bind rows and handle clicks. It keeps
 * the context and layout inflater from construction.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class DialogParams {
    public int maxHeight;
    public int viewSpacingRight;
    /**
     * These are alternative list sources: a prepared adapter, the items array, or the cursor
     * together with labelColumn and isCheckedColumn.
     */
    public ListAdapter adapter;
    /**
     * Indexed by list position. The adapters read it to check rows and write to it on clicks, so
     * it must be at least as long as the list.
     */
    public boolean[] checkedItems;
    public Cursor cursor;
    public View customView;
    public CharSequence[] items;
    public View view;
    /** Whether the view (view) brings its own spacing (viewSpacing*) rather than the dialog's. */
    public boolean viewSpacingSpecified;

    public DialogInterface.OnKeyListener keyListener;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener confirmListener;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnClickListener itemClickListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    /**
     * These name the cursor columns CursorChoiceAdapter resolves. The checked column counts as
     * checked only when it holds 1.
     */
    public String labelColumn;
    public String isCheckedColumn;
    public CharSequence message;
    public CharSequence title;
    public Drawable icon;
    /**
     * Created once from the constructor's context and used to inflate cursor list rows.
     */
    public final LayoutInflater inflater;
    public boolean isSetup;
    public final Context context;
    public int themeResId;
    public int themeVariant = 0;
    public int viewSpacingTop;
    public int viewSpacingLeft;
    /** The title's gravity as the browser pages set it (0: the dialog's default). */
    public int titleGravity;
    public boolean checkable = false;
    public boolean cancelable;
    /**
     * ListItemClickListener dismisses only when this is false. ChoiceArrayAdapter uses it to
     * decide whether rows get a check-mark selector.
     */
    public boolean closeOnItemClick;

    public boolean showCheckMarks;
    public boolean touchOutsideCancelable = false;

    public boolean stretchToWidth = false;

    public DialogStyle.BtnStyle positiveStyle;
    public DialogStyle.BtnStyle negativeStyle;
    public int iconId;
    /**
     * -1 is the default value.
     */
    public int listItemHeight = -1;

    /**
     * Its cancelable flag is used by the adapters as the ROM style switch for text size, colours
     * and rounded rows.
     */
    public DialogRomAttribute romAttribute = new DialogRomAttribute();
    public boolean hasTitleBar = false;
    public boolean shouldFollowFontProgress = false;
    /**
     * -1 is the default value.
     */
    public int windowAnimation = -1;
    public int buttonTheme;

    public int columnCount = 2;

    /**
     * Defaults to true. When set, drawables and colours come from the skin resources instead of
     * the context's own.
     */
    public boolean isNightMode = true;

    /**
     * Applied to each choice row's text.
     */
    public int gravity = Gravity.CENTER_VERTICAL;

    /**
     * 主题类型
     */
    public DialogStyle.ThemeType themeType = DialogStyle.ThemeType.DEFAULT;

    //是否启用背景模糊
    public boolean isBlurEnabled = true;
    public boolean isAnimated = true;
    public boolean isFloating = false;

    /**
     * -1 is the default value.
     */
    public int checkedItem = -1;
    public boolean isMultiChoice;
    public int selectedItemIndex;
    public int messageMaxLines;
    /** Visibility of the title divider (View.VISIBLE, GONE, ...); -1 keeps the layout's. */
    public int titleDividerVisibility = -1;
    /** Centre the message text horizontally. */
    public boolean messageCenter;
    /** Message text style variant chosen by the caller (0 default); kept with the dialog's params. */
    public int messageStyle;
    /** Whether the caller asked for the maker's own dialog look; kept with the dialog's params. */
    public boolean useVivoStyle;
    public int closeButtonMode;
    public int styleConfig;
    public int listTextStyle;
    public boolean notFitHeight;
    public boolean notFitWidth;
    public boolean highlightMessage;
    public int topRightIconRes;
    public View.OnClickListener topRightIconListener;

    /**
     * isSetup starts as true. The inflater comes from the context's layout inflater system
     * service.
     */
    public DialogParams(Context context) {
        this.context = context;
        this.isSetup = true;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
