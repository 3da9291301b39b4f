/*
 * Shows the result of scanning the device for local text files and lets the user pick some of them
 * to import into the bookshelf. onCreateView builds the views and a TextImportPresenter from
 * sourcePath, then starts the scan. The presenter reports back through the ImportView callbacks,
 * such as showImportList and showEmptyState. Selection is capped by remainingCount, the number of
 * free bookshelf slots. That count is worked out on a handler thread, refreshed whenever a
 * bookshelf delete or update event arrives, and handed to the adapter through countProvider.
 * Storage permission results are handled either by starting the scan again or by sending the user
 * to the app settings.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfImportAdapter;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.TextHolder;
import com.vivo.vreader.novel.bookshelf.view.DecorationRecyclerView;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.presenter.ImportPresenterContract;
import com.vivo.vreader.novel.importText.presenter.TextImportPresenter;
import com.vivo.vreader.novel.importText.view.ImportView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderLocalActivity;
import com.vivo.vreader.novel.utils.AppSettingsClickListener;
import com.vivo.vreader.novel.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoImportFragment extends NovelBaseFragment implements ImportView,
    View.OnClickListener, BookshelfImportAdapter.ItemActionListener {
    /**
     * View handles, all assigned in onCreateView; onSkinChanged and the state methods assume they
     * are non-null, so none of them may run before the view is created.
     */
    public View rootView;
    public DecorationRecyclerView importList;
    public RelativeLayout bottomView;
    public View bottomLine;
    public LinearLayout selectView;
    public ImageView selectAllIcon;
    public TextView selectAllText;
    public TextView selectNumText;
    public Button importButton;
    public LottieAnimationView importingAnimation;
    public LottieAnimationView scanningAnimation;
    public Button retryButton;

    /**
     * Passed unchanged to the TextImportPresenter constructor; it must be set before onCreateView
     * runs to have any effect.
     */
    public String sourcePath;
    public ImportPresenterContract presenter;
    /**
     * Whether the select-all control is shown as checked. onClick toggles it, onItemSelectClick
     * recomputes it, and clearSelection resets it.
     */
    public boolean allSelected;
    public BookshelfImportAdapter adapter;
    public boolean scanning;
    /**
     * A remainingCount equal to this means no book can be added: either the shelf is full, or the
     * background count has not finished yet, because the field starts at 0.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Volatile because updateRemainingCount writes it on a handler thread while click handlers
     * read it on the main thread. For example, with 990 books on the shelf it becomes 10.
     */
    public volatile int remainingCount;
    /**
     * Becomes true only at the end of onCreateView, once adapter and views exist, so
     * clearSelection does nothing if it is called earlier.
     */
    public boolean ready;
    /**
     * One TextHolder per scanned item, holding its section label. It is shared by
     * importList.setDataSource and adapter.decorations, so both read the same instance.
     */
    public List<TextHolder> displayList = new ArrayList<>();
    /**
     * Set outside this file. When true, onResume rechecks storage permission once and clears the
     * flag.
     */
    public boolean pendingPermission = false;

    /**
     * Reapplies theme colours and drawables to every state page and control. It is called at the
     * end of onCreateView and by SkinManager on theme changes. The select-all look depends on
     * remainingCount and allSelected, and the import button look depends on the selection count.
     */
    @Override
    public void onSkinChanged() {
        // About DecorationRecyclerView
        importList.titleView.setBackgroundColor(
            SkinHelper.getColor(R.color.import_label_background_color));
        importList.titleView.setTextColor(SkinHelper.getColor(R.color.import_label_text_color));
        importList.preTitleView.setBackgroundColor(
            SkinHelper.getColor(R.color.import_label_background_color));
        importList.preTitleView.setTextColor(SkinHelper.getColor(R.color.import_label_text_color));
        // About Scanning State View
        rootView.findViewById(R.id.page_scanning)
            .setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        TextView scanningText = rootView.findViewById(R.id.tv_scanning);
        scanningText.setTextColor(SkinHelper.getColor(R.color.importing_text_color));
        // About Empty State View
        rootView.findViewById(R.id.page_scan_empty)
            .setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        ImageView emptyIcon = rootView.findViewById(R.id.lottie_scan_empty);
        TextView emptyText = rootView.findViewById(R.id.tv_scan_empty);
        emptyText.setTextColor(SkinHelper.getColor(R.color.novel_default_page_hint_text_color));
        emptyIcon.setBackground(SkinHelper.getDrawable(R.drawable.empty_file));
        retryButton.setBackground(SkinHelper.getDrawable(R.drawable.import_bookshelf_able_button_bg));
        // About Importing State View
        rootView.findViewById(R.id.page_importing)
            .setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        TextView importingText = rootView.findViewById(R.id.tv_importing);
        importingText.setTextColor(SkinHelper.getColor(R.color.importing_text_color));
        // About Import List View
        importList.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
        // No free slots, so the select-all control is drawn in its disallowed style whatever
        // allSelected says.
        if (remainingCount == DEFAULT_VALUE) {
            selectAllIcon.setBackground(SkinHelper.getDrawable(
                R.drawable.novel_import_no_allow_select_icon));
            selectAllText.setTextColor(SkinHelper.getColor(
                R.color.import_select_all_no_allow_color));
        } else {
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
            if (allSelected) {
                selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_select_icon));
            } else {
                selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            }
        }
        updateSelectedCountView();
        // About Bottom View
        bottomView.setBackgroundColor(SkinHelper.getColor(R.color.import_bottom_background_color));
        bottomLine.setBackgroundColor(
            SkinHelper.getColor(R.color.import_title_view_underline_color));
        // The skin listener is registered before the adapter is created in onCreateView, so
        // adapter can still be null here. The button then falls back to its disabled look.
        if (adapter != null) {
            if (adapter.countSelected() <= 0) {
                importButton.setBackground(
                    SkinHelper.getDrawable(R.drawable.import_bookshelf_enable_button_bg));
                importButton.setTextColor(
                    SkinHelper.getColor(R.color.import_button_enabled_text_color));
            } else {
                importButton.setBackground(
                    SkinHelper.getDrawable(R.drawable.import_bookshelf_able_button_bg));
                importButton.setTextColor(SkinHelper.getColor(R.color.import_button_text_color));
            }
            // Lets the rows rebind and pick up the new theme.
            adapter.notifyDataSetChanged();
        } else {
            importButton.setBackground(
                SkinHelper.getDrawable(R.drawable.import_bookshelf_enable_button_bg));
            importButton.setTextColor(
                SkinHelper.getColor(R.color.import_button_enabled_text_color));
        }
    }

    /**
     * Unchecks everything through the adapter and resets the select-all control to unchecked, or
     * to its disallowed look when no slots remain. It then refreshes the count text and the import
     * button.
     */
    public void clearSelection() {
        if (!ready) {
            return;
        }
        allSelected = false;
        if (remainingCount != DEFAULT_VALUE) {
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
        } else {
            selectAllIcon.setBackground(SkinHelper.getDrawable(
                R.drawable.novel_import_no_allow_select_icon));
            selectAllText.setTextColor(SkinHelper.getColor(
                R.color.import_select_all_no_allow_color));
        }
        adapter.clearSelection();
        updateSelectedCountView();
    }

    /**
     * Opens the tapped file in ReaderLocalActivity, using the presenter's context. An item with a
     * null or empty path does nothing. The cast assumes presenter is the TextImportPresenter
     * created in onCreateView.
     */
    @Override
    public void onItemClick(ImportTextItem item, int position) {
        ImportPresenterContract importPresenter = presenter;
        String path = item.path;
        TextImportPresenter textPresenter = (TextImportPresenter) importPresenter;
        if (!TextUtils.isEmpty(path)) {
            ReaderLocalActivity.startWithExtras(textPresenter.context, path, -1, null, 0, 0);
        }
    }

    /**
     * Recounts the free slots off the main thread. For example, 1000 minus 998 books gives 2.
     * Until the posted task runs, remainingCount keeps its old value, which is 0 on first
     * creation.
     */
    public void updateRemainingCount() {
        ThreadHandlerManager.getInstance().postToHandler(() -> {
            // How many more books may still be added to the bookshelf
            remainingCount = 1000 - BookshelfModel.getInstance().getBookCount();
        }, "NOVEL_NovelAutoImportFragment");
    }

    /**
     * Runs on the main thread via EventBus after books are removed from the shelf, so more slots
     * may be free. Registered in onCreateView and unregistered in onDestroyView.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfDeleteEvent(BookshelfFragment.BookshelfDeleteEvent event) {
        updateRemainingCount();
    }

    /**
     * Same refresh for other bookshelf changes, such as books being added.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent event) {
        updateRemainingCount();
    }

    /**
     * Builds a fresh displayList with one label per item, in the same order as the items. A null
     * or empty input leaves an empty list. Sort order 1 takes each item's indexLetter, and sort
     * order 2 takes its groupLabel.
     */
    public final void buildDisplayList(List<ImportTextItem> list) {
        displayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            if (ListenDataManager.getSortOrderIndex() == 1) {
                for (int i = 0; i < list.size(); i++) {
                    TextHolder textHolder = new TextHolder();
                    textHolder.text = list.get(i).indexLetter;
                    displayList.add(textHolder);
                }
                return;
            }
            if (ListenDataManager.getSortOrderIndex() == 2) {
                for (int i2 = 0; i2 < list.size(); i2++) {
                    TextHolder textHolder2 = new TextHolder();
                    textHolder2.text = list.get(i2).groupLabel;
                    displayList.add(textHolder2);
                }
                return;
            }
            // Any other sort order stores null, so showImportList then passes null to
            // setDataSource and to adapter.decorations.
            displayList = null;
        }
    }

    /**
     * Writes the formatted selection count into selectNumText and enables the import button only
     * when at least one item is checked. It needs adapter to be non-null.
     */
    public void updateSelectedCountView() {
        int selectCnt = adapter.countSelected();
        String selectNumText = String.valueOf(selectCnt);
        int numLength = selectNumText.length();
        String select = activity.getString(R.string.novel_import_txt_file_select_num_text,
            selectCnt);
        SpannableStringBuilder selectNumTextBuilder = new SpannableStringBuilder(select);
        // Finds the first place where the digits appear in the formatted string. For example, a
        // count of 12 in a string like "Selected 12" gives numIndex 9 and a highlighted range of 9
        // to 11.
        int numIndex = select.indexOf(selectNumText);
        // The whole text gets the base colour first, and the digit span laid over it then gets the
        // accent colour.
        selectNumTextBuilder.setSpan(new ForegroundColorSpan(
                SkinHelper.getColor(R.color.import_select_num_text_color)), 0,
            select.length(), 33);
        selectNumTextBuilder.setSpan(new ForegroundColorSpan(
                SkinHelper.getColor(R.color.import_select_num_color)), numIndex,
            numIndex + numLength, 33);
        this.selectNumText.setText(selectNumTextBuilder);
        // With nothing checked, the button is disabled as well as restyled, so onClick can never
        // open the confirm dialog for zero files.
        if (selectCnt == 0) {
            importButton.setEnabled(false);
            importButton.setBackground(
                SkinHelper.getDrawable(R.drawable.import_bookshelf_enable_button_bg));
            importButton.setTextColor(
                SkinHelper.getColor(R.color.import_button_enabled_text_color));
        } else {
            importButton.setEnabled(true);
            importButton.setBackground(
                SkinHelper.getDrawable(R.drawable.import_bookshelf_able_button_bg));
            importButton.setTextColor(SkinHelper.getColor(R.color.import_button_text_color));
        }
    }

    /**
     * The order matters here. The presenter is created before the views so the scan can start
     * right away. The adapter is created before updateSelectedCountView, which reads it. ready is
     * set after both exist, and onSkinChanged runs last because it touches every view found above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        SkinManager.instance.addChangeListener(this);
        rootView = inflater.inflate(R.layout.novel_local_auto_import_view_layout, container,
            false);
        presenter = new TextImportPresenter(activity, this, sourcePath);

        importList = rootView.findViewById(R.id.import_auto_list);
        bottomView = rootView.findViewById(R.id.auto_bottom_view);
        bottomLine = rootView.findViewById(R.id.auto_bottom_line);
        selectView = rootView.findViewById(R.id.import_select_view);
        selectAllIcon = rootView.findViewById(R.id.iv_select_all);
        selectAllText = rootView.findViewById(R.id.tv_select_all);
        selectNumText = rootView.findViewById(R.id.tv_select_num);
        importButton = rootView.findViewById(R.id.import_bookshelf);

        importingAnimation = rootView.findViewById(R.id.lottie_importing);
        scanningAnimation = rootView.findViewById(R.id.lottie_scanning);
        retryButton = rootView.findViewById(R.id.tv_scan_retry);

        // Lottie assets loaded by name for the importing and scanning pages; they are stopped in
        // showEmptyState and showImportList.
        importingAnimation.setAnimation("import_txt_importing.json");
        scanningAnimation.setAnimation("import_txt_scanning.json");

        selectView.setOnClickListener(this);
        importButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        ((TextImportPresenter) presenter).startImport();
        adapter = new BookshelfImportAdapter(activity);
        // Hands the adapter a live view of remainingCount, so it always sees the latest value
        // without being updated by hand.
        adapter.countProvider = countProvider;
        importList.setAdapter(adapter);

        updateSelectedCountView();
        ready = true;
        updateRemainingCount();

        onSkinChanged();
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Handles three controls. The select-all area toggles selecting every item within the slot
     * limit, the import button asks for confirmation before importing, and the retry button starts
     * the scan again.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.import_select_view) {
            // With no free slots, a toast explains the limit and allSelected stays unchanged.
            if (remainingCount == DEFAULT_VALUE) {
                selectAllIcon.setBackground(SkinHelper.getDrawable(
                    R.drawable.novel_import_no_allow_select_icon));
                selectAllText.setTextColor(
                    SkinHelper.getColor(R.color.import_select_all_no_allow_color));
                ToastUtils.showToast(activity.getString(R.string.novel_import_txt_select_toast));
            } else {
                allSelected = !allSelected;
                selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
                if (allSelected) {
                    selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_select_icon));
                    // The boolean returned by selectAll, together with a mismatch between
                    // selectable and selected counts, decides whether to show a toast. For
                    // example, if 5 items can be selected but only 3 are, and selectAll returns
                    // false, the toast reports 3.
                    boolean selectResult = adapter.selectAll();
                    if (adapter.countSelectable() != adapter.countSelected() && !selectResult) {
                        ToastUtils.showToast(activity.getString(
                            R.string.novel_import_txt_select_all_number_toast,
                            adapter.countSelected()));
                    }
                } else {
                    selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
                    adapter.clearSelection();
                }
            }
            updateSelectedCountView();
        } else if (viewId == R.id.import_bookshelf) {
            // The dialog title states how many files will be imported. The positive button runs
            // ImportConfirmClickListener, cancel uses DismissClickListener, and tapping outside
            // also dismisses it.
            BrowserAlertDialog.BrowserAlertDialogBuilder createDialogBuilder =
                NovelReaderUtils.createDialogBuilder(activity);
            String quantity = activity.getString(R.string.novel_import_txt_is_import,
                adapter.countSelected());
            createDialogBuilder.params.title = quantity;
            createDialogBuilder.negativeButtonRes(R.string.cancel, DismissClickListener.instance);
            createDialogBuilder.positiveButtonRes(R.string.ok, new ImportConfirmClickListener(this));
            AlertDialog booshelfImportTextDialog = createDialogBuilder.create();
            booshelfImportTextDialog.setCanceledOnTouchOutside(true);
            booshelfImportTextDialog.show();
        } else if (viewId == R.id.tv_scan_retry) {
            ((TextImportPresenter) presenter).startImport();
        }
    }

    /**
     * Never consumes the back press, so default back handling always goes ahead.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Only request code 1 is handled here. An empty result array or a first result that is not
     * PackageManager.PERMISSION_GRANTED counts as a denial; a grant starts the scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                if (getActivity() == null) {
                    return;
                }
                // The dialog message is built from three string resources joined in order.
                String messageStart = SkinHelper.getString(R.string.novel_permision_dialog_message_1);
                String messageContent = SkinHelper.getString(R.string.novel_permision_content_2);
                String messageEnd = SkinHelper.getString(R.string.novel_permision_dialog_message_2);
                String message = messageStart + messageContent + messageEnd;
                Activity activity = getActivity();
                DialogPositiveListener dialogPositiveListener =
                    new DialogPositiveListener(this);
                PermissionDeniedListener nonTopButtonDialogNegativeListener =
                    new PermissionDeniedListener(this);
                if (activity == null) {
                    return;
                }
                // The dialog is shown only if the activity is still alive. It cannot be cancelled,
                // so the user must pick the settings button or cancel. The settings button goes
                // through AppSettingsClickListener, which is given DialogPositiveListener.
                if (!activity.isFinishing() && !activity.isDestroyed()
                    && !activity.isFinishing() && !activity.isDestroyed()) {
                    BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                        new BrowserAlertDialog.BrowserAlertDialogBuilder(activity);
                    builder.titleRes(R.string.permision_dialog_title);
                    builder.params.message = message;
                    builder.positiveButtonRes(R.string.permision_confirm_yes,
                        new AppSettingsClickListener(activity, -1, dialogPositiveListener));
                    builder.negativeButtonRes(R.string.cancel, nonTopButtonDialogNegativeListener);
                    builder.params.cancelable = false;
                    builder.create().show();
                    return;
                }
                return;
            }
            ((TextImportPresenter) presenter).startImport();
        }
    }

    /**
     * Handles coming back to the screen, for example from the settings page, when
     * pendingPermission is set. The flag is cleared first so the check runs only once. If storage
     * read permission is now held, the scan restarts; otherwise the activity finishes and a
     * failure toast is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingPermission) {
            pendingPermission = false;
            boolean granted = PermissionUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            if (granted) {
                ((TextImportPresenter) presenter).startImport();
            } else if (getActivity() != null) {
                getActivity().finish();
                ToastUtils.showToast(SkinHelper.getString(R.string.novel_permission_grant_fail));
            }
        }
    }

    /**
     * Only the presenter is unregistered from EventBus here, and only if it is registered. This
     * fragment itself is unregistered in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            TextImportPresenter textPresenter = (TextImportPresenter) presenter;
            Objects.requireNonNull(textPresenter);
            if (EventBus.getDefault().isRegistered(textPresenter)) {
                EventBus.getDefault().unregister(textPresenter);
            }
        }
    }

    /**
     * Undoes the skin listener and EventBus registrations made in onCreateView. After this, theme
     * changes and bookshelf events no longer touch the released views.
     */
    @Override
    public void onDestroyView() {
        SkinManager.instance.removeChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Presenter callback for a scan that found nothing. It stops both animations, shows only the
     * empty page, and disables both select-all and import.
     */
    public void showEmptyState() {
        scanning = false;
        importingAnimation.cancelAnimation();
        scanningAnimation.cancelAnimation();
        importList.setVisibility(View.GONE);
        rootView.findViewById(R.id.page_scanning).setVisibility(View.GONE);
        rootView.findViewById(R.id.page_scan_empty).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.page_importing).setVisibility(View.GONE);
        selectView.setClickable(false);
        importButton.setEnabled(false);
    }

    /**
     * Presenter callback with the scanned items. It styles select-all from remainingCount, shows
     * only the list, and hands the items and their labels to the adapter. It also makes this
     * fragment the adapter's item listener.
     */
    public void showImportList(List<ImportTextItem> displayItems) {
        if (remainingCount == DEFAULT_VALUE) {
            selectAllIcon.setBackground(SkinHelper.getDrawable(
                R.drawable.novel_import_no_allow_select_icon));
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_no_allow_color));
        } else {
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
        }

        scanning = false;
        importingAnimation.cancelAnimation();
        scanningAnimation.cancelAnimation();
        importList.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.page_scanning).setVisibility(View.GONE);
        rootView.findViewById(R.id.page_scan_empty).setVisibility(View.GONE);
        rootView.findViewById(R.id.page_importing).setVisibility(View.GONE);
        buildDisplayList(displayItems);
        importList.setDataSource(displayList);
        adapter.items = displayItems;
        adapter.decorations = displayList;
        adapter.notifyDataSetChanged();
        importList.setScrollToPosition(false);
        adapter.listener = this;

        // Select-all becomes clickable as soon as one item is found that is neither on the shelf
        // yet nor a directory. If there is no such item, the loop sets nothing and the clickable
        // state stays as it was.
        for (int i = 0; i < displayItems.size(); i++) {
            if (!displayItems.get(i).added && !displayItems.get(i).directory) {
                selectView.setClickable(true);
                return;
            }
        }
    }

    /**
     * Toggles one item's checked flag within the slot limit, then recomputes whether the selection
     * counts as "all". Unchecking is always allowed.
     */
    @Override
    public void onItemSelectClick(ImportTextItem data, int pos) {
        int preSelectCount = adapter.countSelected();
        int selectableCount = adapter.countSelectable();

        if (data.checked) {
            data.checked = false;
        } else {
            // A new check is refused when the selection has already reached the free slot count
            // while unselected candidates remain. For example, with 3 slots, 3 checked and 5
            // selectable, the item stays unchecked and the toast is shown.
            if (preSelectCount >= remainingCount && preSelectCount < selectableCount) {
                allSelected = false;
                ToastUtils.showToast(SkinHelper.getString(R.string.novel_import_txt_select_toast));
                selectAllIcon.setBackground(SkinHelper.getDrawable(
                    R.drawable.novel_import_no_allow_select_icon));
                selectAllText.setTextColor(SkinHelper.getColor(
                    R.color.import_select_all_no_allow_color));
                return;
            }
            data.checked = true;
        }
        // Read again after the toggle. Select-all counts as checked once the selection fills every
        // free slot or covers every selectable item. For example, 3 of 3 slots, or 5 of 5 items,
        // both count.
        int curSelectCount = adapter.countSelected();
        selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
        if (curSelectCount == remainingCount || curSelectCount == selectableCount) {
            allSelected = true;
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_select_icon));
        } else {
            allSelected = false;
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
        }
        updateSelectedCountView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the field on every call rather than keeping a copy, so the adapter sees each update
     * made by updateRemainingCount.
     */
    public CountProvider countProvider = new CountProvider() {
        @Override
        public int getCount() {
            return remainingCount;
        }
    };

    /**
     * Callback through which BookshelfImportAdapter asks for the current number of free bookshelf
     * slots.
     */
    public interface CountProvider {
        int getCount();
    }
}
