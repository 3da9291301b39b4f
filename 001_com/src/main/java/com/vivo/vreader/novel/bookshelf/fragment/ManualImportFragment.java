/*
 * A fragment that browses folders starting at the external storage root and lets the user pick
 * text files to import to the bookshelf. It owns the views and a BookshelfImportAdapter. A
 * FileDirectoryPresenter keeps the path stack: folder clicks push onto it and navigateUp walks
 * back. showFileList and showEmptyState switch between the list page and the empty page.
 * selectableCount, the number of remaining bookshelf slots, is recomputed off the main thread by
 * reloadFileCount and again on each bookshelf delete or update event. The look of the select-all
 * row and the import button follows selectableCount, allSelected and the adapter's selected count,
 * and onSkinChanged reapplies all of them.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfImportAdapter;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.importText.ImportTextListener;
import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.model.FileDirectoryModel;
import com.vivo.vreader.novel.importText.presenter.FileDirectoryPresenter;
import com.vivo.vreader.novel.importText.presenter.ImportPresenterListener;
import com.vivo.vreader.novel.importText.view.ImportViewActions;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderLocalActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class ManualImportFragment extends NovelBaseFragment implements ImportViewActions,
        View.OnClickListener, BookshelfImportAdapter.ItemActionListener {

    /**
     * The importing and empty pages are looked up from this root by id each time, not kept in
     * fields.
     */
    public View rootView;

    public RelativeLayout topView;
    public TextView pathText;
    public TextView backUpButton;

    public RecyclerView fileListView;

    public RelativeLayout bottomView;
    public View topDivider;
    public View bottomLine;
    public LinearLayout selectView;
    public ImageView selectAllIcon;
    public TextView selectAllText;
    public TextView selectNumText;
    public View dividerLine;
    public Button importButton;

    public TextView labelText;

    public LottieAnimationView importingAnimation;

    /**
     * Holds the listed items and their check state. countSelected and countSelectable are read
     * from it throughout.
     */
    public BookshelfImportAdapter fileAdapter;

    /**
     * Set to 1000 minus the bookshelf count once reloadFileCount finishes. It stays 0 until then,
     * which blocks select-all and refuses single checks while any files are selectable.
     */
    public int selectableCount = 0;
    /**
     * The select-all toggle. It only decides which select-all icon is shown. It is set to false
     * whenever the listing or selection is reset.
     */
    public boolean allSelected = false;

    public boolean isLoading;
    /**
     * The selected count is compared against this: at 0, the import button is disabled and shows
     * its inactive look.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created in onCreateView as a FileDirectoryPresenter. Every cast to that type below depends
     * on this.
     */
    public ImportPresenterListener presenter;

    /**
     * The adapter reads selectableCount through this provider on each call, so new values from
     * reloadFileCount reach it without rebuilding the adapter.
     */
    public AutoImportFragment.CountProvider countProvider =
            new AutoImportFragment.CountProvider() {
                @Override
                public int getCount() {
                    return selectableCount;
                }
            };
    /**
     * Set at the end of onCreateView. resetSelectState does nothing before then, because it
     * touches views and the adapter.
     */
    public boolean isViewReady;

    public ManualImportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with removeChangeListener in onDestroyView.
        SkinManager.instance.addChangeListener(this);
        rootView = inflater.inflate(R.layout.novel_local_manual_import_view_layout, container, false);
        // The presenter takes this fragment as its view. It is created before the views are looked
        // up.
        presenter = new FileDirectoryPresenter(activity, this);
        topView = rootView.findViewById(R.id.manual_top_view);
        pathText = rootView.findViewById(R.id.tv_directory_rout);
        backUpButton = rootView.findViewById(R.id.back_up_one_level);
        fileListView = rootView.findViewById(R.id.import_manual_list);
        bottomView = rootView.findViewById(R.id.manual_bottom_view);
        topDivider = rootView.findViewById(R.id.top_divider);
        bottomLine = rootView.findViewById(R.id.manual_bottom_line);
        selectView = rootView.findViewById(R.id.import_select_view);
        selectAllIcon = rootView.findViewById(R.id.iv_select_all);
        selectAllText = rootView.findViewById(R.id.tv_select_all);
        selectNumText = rootView.findViewById(R.id.tv_select_num);
        dividerLine = rootView.findViewById(R.id.divider_line);
        importButton = rootView.findViewById(R.id.import_bookshelf);
        labelText = rootView.findViewById(R.id.import_manual_label);
        importingAnimation = rootView.findViewById(R.id.lottie_importing);
        importingAnimation.setAnimation("import_txt_importing.json");
        labelText.setText(SkinHelper.getString(R.string.folder));

        backUpButton.setOnClickListener(this);
        selectView.setOnClickListener(this);
        importButton.setOnClickListener(this);

        fileListView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        fileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        fileAdapter = new BookshelfImportAdapter(activity);
        // Gives the adapter live access to the slot count.
        fileAdapter.countProvider = countProvider;
        fileListView.setAdapter(fileAdapter);

        // start browsing at the external storage root
        FileDirectoryPresenter directoryPresenter = (FileDirectoryPresenter) presenter;
        // Performs the initial load: the root path is pushed on pathStack and set as both the
        // current and the root path. Its listing is built by the model and passed to the model's
        // presenter listener if there is one. With no model, nothing is listed.
        if (directoryPresenter.model != null) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String absolutePath = externalStorageDirectory.getAbsolutePath();
            externalStorageDirectory.getParent();
            externalStorageDirectory.getParentFile().getAbsolutePath();
            directoryPresenter.pathStack.push(absolutePath);
            directoryPresenter.currentPath = absolutePath;
            directoryPresenter.rootPath = absolutePath;
            FileDirectoryModel directoryModel = (FileDirectoryModel) directoryPresenter.model;
            List<ImportTextItem> items = directoryModel.buildItems(externalStorageDirectory.listFiles());
            ImportTextListener listener = directoryModel.presenter;
            if (listener != null) {
                ((FileDirectoryPresenter.FileListListener) listener).onListLoaded(items);
            }
        }

        pathText.setText(((FileDirectoryPresenter) presenter).getDisplayPath());
        // Sets the count text and import button from the adapter before the slot count is known.
        refreshSelectionInfo();
        // Marked ready before the slot count loads in the background, so selection resets work
        // from this point on.
        isViewReady = true;
        // selectableCount stays 0 until this background query completes.
        reloadFileCount();

        onSkinChanged();
        // Registered only after the views exist and unregistered in onDestroyView, so the event
        // handlers run only while the views are alive.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps this from unregistering a presenter that never registered.
        if (presenter != null) {
            FileDirectoryPresenter directoryPresenter = (FileDirectoryPresenter) presenter;
            if (EventBus.getDefault().isRegistered(directoryPresenter)) {
                EventBus.getDefault().unregister(directoryPresenter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        SkinManager.instance.removeChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reapplies every skin color and drawable and re-derives the select-all and import button
     * looks from the current state. This is why reloadFileCount calls it after the slot count
     * changes.
     */
    @Override
    public void onSkinChanged() {
        rootView.findViewById(R.id.page_txt_importing).setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        TextView importingText = rootView.findViewById(R.id.tv_importing);
        importingText.setTextColor(SkinHelper.getColor(R.color.importing_text_color));

        rootView.findViewById(R.id.page_txt_empty).setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        ImageView emptyIcon = rootView.findViewById(R.id.lottie_txt_empty);
        TextView emptyText = rootView.findViewById(R.id.tv_txt_empty);
        emptyText.setTextColor(SkinHelper.getColor(R.color.novel_default_page_hint_text_color));
        emptyIcon.setBackground(SkinHelper.getDrawable(R.drawable.empty_file));

        fileListView.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        dividerLine.setBackgroundColor(SkinHelper.getColor(R.color.import_route_divider_color));
        // With zero slots, select-all shows as not allowed, whatever allSelected holds.
        if (selectableCount == 0) {
            selectAllIcon.setBackground(SkinHelper.getDrawable(
                    R.drawable.novel_import_no_allow_select_icon));
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_no_allow_color));
        } else {
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
            if (allSelected) {
                selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_select_icon));
            } else {
                selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            }
        }
        labelText.setTextColor(SkinHelper.getColor(R.color.import_label_text_color));
        labelText.setBackgroundColor(SkinHelper.getColor(R.color.import_label_background_color));
        // The import button look is set here and set again below from the same selected count, so
        // the two rules must stay in agreement.
        refreshSelectionInfo();

        topView.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        pathText.setTextColor(SkinHelper.getColor(R.color.import_file_path_color));
        backUpButton.setCompoundDrawablesWithIntrinsicBounds(
                SkinHelper.getDrawable(R.drawable.novel_import_back_up_one_level),
                null, null, null);
        backUpButton.setTextColor(SkinHelper.getColor(R.color.import_back_up_one_level_color));

        bottomView.setBackgroundColor(SkinHelper.getColor(R.color.import_bottom_background_color));
        bottomLine.setBackgroundColor(SkinHelper.getColor(R.color.import_title_view_underline_color));
        topDivider.setBackgroundColor(SkinHelper.getColor(R.color.import_title_view_underline_color));
        // With no adapter yet, the button gets its zero-selection look.
        if (fileAdapter != null) {
            if (fileAdapter.countSelected() <= DEFAULT_VALUE) {
                importButton.setBackground(SkinHelper.getDrawable(
                        R.drawable.import_bookshelf_enable_button_bg));
                importButton.setTextColor(SkinHelper.getColor(R.color.import_button_enabled_text_color));
            } else {
                importButton.setBackground(SkinHelper.getDrawable(
                        R.drawable.import_bookshelf_able_button_bg));
                importButton.setTextColor(SkinHelper.getColor(R.color.import_button_text_color));
            }
            // Rebinds the rows so item views pick up the new skin.
            fileAdapter.notifyDataSetChanged();
        } else {
            importButton.setBackground(SkinHelper.getDrawable(
                    R.drawable.import_bookshelf_enable_button_bg));
            importButton.setTextColor(SkinHelper.getColor(R.color.import_button_enabled_text_color));
        }
    }

    /**
     * Back goes up one folder while the presenter allows it. Returning false at the top level
     * leaves the back press to the host.
     */
    @Override
    public boolean onBackPressed() {
        if (presenter != null && ((FileDirectoryPresenter) presenter).canNavigateUp()) {
            ((FileDirectoryPresenter) presenter).navigateUp();
            return true;
        }
        return false;
    }

    /**
     * Switches to the list page for a new listing. It clears select-all, stops the importing
     * animation, hides the empty and importing pages, and shows the back-up button and divider
     * only when dir is true.
     */
    public void showFileList(List<ImportTextItem> items, String display, boolean dir) {
        allSelected = false;
        // Same icon rule as onSkinChanged, with allSelected forced to false.
        if (selectableCount == 0) {
            selectAllIcon.setBackground(SkinHelper.getDrawable(
                    R.drawable.novel_import_no_allow_select_icon));
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_no_allow_color));
        } else {
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
        }

        isLoading = false;
        importingAnimation.cancelAnimation();

        fileListView.setVisibility(View.VISIBLE);
        labelText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.page_txt_empty).setVisibility(View.GONE);
        rootView.findViewById(R.id.page_txt_importing).setVisibility(View.GONE);
        backUpButton.setVisibility(dir ? View.VISIBLE : View.GONE);
        dividerLine.setVisibility(dir ? View.VISIBLE : View.GONE);

        pathText.setText(display);
        // Clearing decorations keeps the adapter from reusing data built for the previous list.
        fileAdapter.items = items;
        fileAdapter.decorations = null;
        fileAdapter.notifyDataSetChanged();
        // Routes row actions to this fragment's onItemClick and onItemSelectClick.
        fileAdapter.listener = this;

        // The select-all row is clickable only if some item is a file not yet added. For example,
        // two folders plus one already-added file leave it unclickable, while one new file makes
        // it clickable.
        selectView.setClickable(false);

        for (int index = 0; index < items.size(); index++) {
            if (!items.get(index).directory && !items.get(index).added) {
                selectView.setClickable(true);
                break;
            }
        }
    }

    /**
     * Counts the bookshelf books on a background handler, then on the main thread updates
     * selectableCount and restyles the controls for the new limit.
     */
    public void reloadFileCount() {
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                final int bookCount = BookshelfModel.getInstance().getBookCount();
                // The field write and view updates are posted to the main thread, where the views
                // can be touched.
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // remaining bookshelf slots
                        selectableCount = 1000 - bookCount;
                        // For example, 990 books gives selectableCount 10. onSkinChanged then
                        // redraws select-all and the import button from that value.
                        onSkinChanged();
                    }
                });
            }
        }, "NOVEL_NovelManualImportFragment");
    }

    /**
     * A deletion frees bookshelf slots, so the limit is recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfDeleteEvent(BookshelfFragment.BookshelfDeleteEvent deleteEvent) {
        reloadFileCount();
    }

    /**
     * An update may change the book count, so the limit is recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent updateEvent) {
        reloadFileCount();
    }

    /**
     * Shows the empty page with hint as the path text. It disables the select-all row and import
     * button, hides the list and label, and sets back-up visibility from dir as showFileList does.
     * The adapter's items and checks are not touched.
     */
    public void showEmptyState(String hint, boolean dir) {
        isLoading = false;
        importingAnimation.cancelAnimation();

        selectView.setClickable(false);
        importButton.setEnabled(false);

        fileListView.setVisibility(View.GONE);
        labelText.setVisibility(View.GONE);
        backUpButton.setVisibility(dir ? View.VISIBLE : View.GONE);
        dividerLine.setVisibility(dir ? View.VISIBLE : View.GONE);

        rootView.findViewById(R.id.page_txt_empty).setVisibility(View.VISIBLE);
        pathText.setText(hint);

        rootView.findViewById(R.id.page_txt_importing).setVisibility(View.GONE);
        pathText.setText(hint);
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
             // Import first shows a confirmation dialog with the selected count. The positive
             // button passes this fragment to ImportTextConfirmClickListener, and tapping outside
             // the dialog cancels it.
             case R.id.import_bookshelf:
                 BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(activity);
                 String msg = activity.getString(R.string.novel_import_txt_is_import, fileAdapter.countSelected());

                 builder.params.message = msg;
                 builder.negativeButtonRes(R.string.cancel, BookStoreDismissClickListener.INSTANCE);
                 builder.positiveButtonRes(R.string.ok, new ImportTextConfirmClickListener(this));
                 AlertDialog dialog = builder.create();
                 dialog.setCanceledOnTouchOutside(true);
                 dialog.show();
                 break;
            case R.id.import_select_view:
                // With zero slots, select-all only shows a refusal toast and the not-allowed look.
                if (selectableCount == 0) {
                    selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_no_allow_color));
                    selectAllIcon.setBackground(SkinHelper.getDrawable(
                            R.drawable.novel_import_no_allow_select_icon));
                    ToastUtils.showToast(activity.getString(R.string.novel_import_txt_select_toast));
                } else {
                    allSelected = !allSelected;
                    selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
                    if (allSelected) {
                        selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_select_icon));
                        // selectAll returns a flag. The count toast appears only when fewer files
                        // are checked than are selectable and that flag is false.
                        boolean hasOverLimit = fileAdapter.selectAll();
                        if (fileAdapter.countSelectable() != fileAdapter.countSelected() && !hasOverLimit) {
                            ToastUtils.showToast(activity.getString(R.string.novel_import_txt_select_all_number_toast,
                                    fileAdapter.countSelected()));
                        }
                    } else {
                        selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
                        // Turning select-all off unchecks everything in the adapter.
                        fileAdapter.clearSelection();
                    }
                }
                // Runs in both branches, so the count text and import button always match the
                // adapter afterwards.
                refreshSelectionInfo();
                break;
            case R.id.back_up_one_level:
                ((FileDirectoryPresenter) presenter).navigateUp();
                pathText.setText(((FileDirectoryPresenter) presenter).getDisplayPath());
                resetSelectState();
                break;
        }
    }

    /**
     * A folder row with a non-empty path is pushed on the stack, set as current and loaded by the
     * model. The path text and selection are then reset even when the path is empty. A file row
     * with a non-empty path opens the reader on it.
     */
    @Override
    public void onItemClick(ImportTextItem item, int position) {
        if (item.directory) {
            String path = item.path;
            FileDirectoryPresenter directoryPresenter = (FileDirectoryPresenter) presenter;
            if (directoryPresenter.model != null && !TextUtils.isEmpty(path)) {
                directoryPresenter.pathStack.push(path);
                directoryPresenter.currentPath = path;
                ((FileDirectoryModel) directoryPresenter.model).loadDirectory(path);
                com.android.tools.r8.a_2.h(new StringBuilder().append("mCurrent path openDirectory is:"),
                        directoryPresenter.currentPath, "NOVEL_FileDirectoryPresenter");
            }
            pathText.setText(((FileDirectoryPresenter) presenter).getDisplayPath());
            resetSelectState();
        } else {
            String path = item.path;
            FileDirectoryPresenter directoryPresenter = (FileDirectoryPresenter) presenter;
            if (!TextUtils.isEmpty(path)) {
                ReaderLocalActivity.startWithExtras(directoryPresenter.context, path, -1, null, 0, 0);
            }
        }
    }

    /**
     * Unchecking is always allowed. Checking is refused while the selected count already reaches
     * the remaining slots and more files are still selectable.
     */
    @Override
    public void onItemSelectClick(ImportTextItem item, int position) {
        int selected = fileAdapter.countSelected();
        int selectable = fileAdapter.countSelectable();
        if (item.checked) {
            item.checked = false;
        } else {
            // Example: 10 slots, 10 checked and 15 selectable. Since 10 >= 10 and 10 < 15, the
            // check is refused, allSelected turns false and select-all shows as not allowed.
            if (selected >= selectableCount && selected < selectable) {
                allSelected = false;
                ToastUtils.showToast(SkinHelper.getString(R.string.novel_import_txt_select_toast));
                selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_no_allow_color));
                selectAllIcon.setBackground(SkinHelper.getDrawable(
                        R.drawable.novel_import_no_allow_select_icon));
                return;
            } else {
                item.checked = true;
            }
        }
        // Recounted after the toggle. Select-all turns on once the count reaches the slot limit or
        // every selectable file; for example, 3 of 3 selectable with 10 slots turns it on.
        selected = fileAdapter.countSelected();
        selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
        if (selected == selectableCount || selected == selectable) {
            allSelected = true;
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_select_icon));
        } else {
            allSelected = false;
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
        }
        refreshSelectionInfo();
        // Rebinds the rows so the changed checkbox shows.
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Formats the selected count into the string resource and colors the whole text with one
     * color. It then colors the first occurrence of the count's digits with another, and enables
     * the import button only when at least one file is selected.
     */
    public void refreshSelectionInfo() {
        int selectCount = fileAdapter.countSelected();
        String selectString = String.valueOf(selectCount);
        int selectStringLen = selectString.length();

        String localImportFolderSelectString = activity.getString(R.string.novel_import_txt_file_select_num_text, selectCount);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(localImportFolderSelectString);

        // Example: a count of 12 gives selectString "12" of length 2, so the highlight covers
        // start to start + 2.
        int start = localImportFolderSelectString.indexOf(selectString);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.import_select_num_text_color)),
                0, localImportFolderSelectString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.import_select_num_color)),
                start, start + selectStringLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectNumText.setText(spannableStringBuilder);
        if (selectCount == DEFAULT_VALUE) {
            importButton.setEnabled(false);
            importButton.setBackground(SkinHelper.getDrawable(R.drawable.import_bookshelf_enable_button_bg));
            importButton.setTextColor(SkinHelper.getColor(R.color.import_button_enabled_text_color));
        } else {
            importButton.setEnabled(true);
            importButton.setBackground(SkinHelper.getDrawable(R.drawable.import_bookshelf_able_button_bg));
            importButton.setTextColor(SkinHelper.getColor(R.color.import_button_text_color));
        }
    }

    /**
     * Clears every check and select-all after the listing changes. The select-all look depends on
     * whether any slots remain. Skipped before onCreateView finishes, when the views and adapter
     * may not exist yet.
     */
    public void resetSelectState() {
        if (!isViewReady) {
            return;
        }
        allSelected = false;
        if (selectableCount != 0) {
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_color));
            selectAllIcon.setBackground(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
        } else {
            selectAllText.setTextColor(SkinHelper.getColor(R.color.import_select_all_no_allow_color));
            selectAllIcon.setBackground(SkinHelper.getDrawable(
                    R.drawable.novel_import_no_allow_select_icon));
        }
        // The count text and import button are refreshed after clearing, so they show zero and
        // inactive.
        fileAdapter.clearSelection();
        refreshSelectionInfo();
    }
}
