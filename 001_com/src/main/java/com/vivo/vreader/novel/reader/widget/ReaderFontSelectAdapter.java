/*
 * Lists reader fonts in a RecyclerView and drives their download controls. setFonts fills the
 * adapter's own list, and getItemViewType sorts each row into the system font (0), a status-4 row
 * showing only its image and selection mark (4), or a download row (1). onBindViewHolder then
 * fills one shared layout differently for each type. Row taps go to itemClickListener. Taps on a
 * download row's progress bar pause, resume or start a download through FontDownloadManager, using
 * the actionListener's fontView for the context, the font names and the list refresh.
 */
package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.common.utils.NetworkUtilities;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.download.font.model.FontDownloadManager;
import com.vivo.vreader.novel.reader.download.font.model.DownloadItem;
import com.vivo.vreader.novel.reader.download.font.model.InitDownloadTask;
import com.vivo.vreader.novel.reader.download.font.model.PauseDownloadTask;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.skins.SkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReaderFontSelectAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, refilled by setFonts. Each entry's position field, not its adapter
     * position, picks the view type and the size label.
     */
    public List<DownloadItem> fontItems = new ArrayList<>();
    /**
     * Only stored here. The row click handlers cast it to FontItemClickHandler, so it must be one
     * of those before any row is tapped.
     */
    public FontItemClickListener itemClickListener;
    /**
     * The progress-bar handler casts this to FontActionHandler, whose fontView supplies the
     * context, the font list and the adapter to refresh.
     */
    public FontActionListener actionListener;
    public Context context;

    public interface FontItemClickListener {
    }

    public interface FontActionListener {
    }

    public ReaderFontSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so a list that GeneralUtils.isListEmpty reports empty leaves the adapter with
     * no rows. Then everything is redrawn.
     */
    public void setFonts(List<DownloadItem> fonts) {
        fontItems.clear();
        if(!GeneralUtils.isListEmpty(fonts)) {
            fontItems.addAll(fonts);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fontItems.size();
    }


    @Override
    // 0系统字体或者1-4 在线字体
    public int getItemViewType(int position) {
        // The item's position field is checked before its status, so position 0 gives type 0 even
        // with status 4. For example, position 2 with status 1 gives 1, and position 2 with status
        // 4 gives 4.
        int sizeIndex = fontItems.get(position).position;
        if(sizeIndex == 0) {
            return 0;
        }
        if(fontItems.get(position).status == 4) {
            return 4;
        }
        return 1;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // System font row: the progress bar, status text and size text are hidden, and the radio
        // button serves as the label.
        if(getItemViewType(position) == 0) {
            FontViewHolder fontHolder = (FontViewHolder) holder;
            fontHolder.downloadProgressBar.setVisibility(View.GONE);
            fontHolder.progressStatusText.setVisibility(View.GONE);
            fontHolder.packageSizeText.setVisibility(View.GONE);
            fontHolder.progressStatusText.setText(fontItems.get(position).fontName);
            fontHolder.systemFontButton.setText(R.string.reader_font_system);
            // The selection flag drives both the radio button and the check mark; the mark is
            // hidden when the item is not selected.
            if (fontItems.get(position).selected) {
                fontHolder.selectedImage.setVisibility(View.VISIBLE);
                fontHolder.systemFontButton.setChecked(true);
                fontHolder.selectedImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_download_complete));
            } else {
                fontHolder.systemFontButton.setChecked(false);
                fontHolder.selectedImage.setVisibility(View.GONE);
            }
            fontHolder.systemFontButton.setTextColor(SkinResources.getColorStateList(R.color.selector_reader_settings_page_turn_style_text_color));
            // Each bind sets a fresh listener capturing this bind's position.
            fontHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FontItemClickHandler) itemClickListener).onItemClick(position);
                }
            });

        } else if(getItemViewType(position) == 4){
            // Type-4 row: every download control and the radio button are hidden, leaving the font
            // image and, if selected, the check mark.
            FontViewHolder fontHolder = (FontViewHolder) holder;
            fontHolder.downloadProgressBar.setVisibility(View.GONE);
            fontHolder.systemFontButton.setVisibility(View.GONE);
            fontHolder.progressStatusText.setVisibility(View.GONE);
            fontHolder.packageSizeText.setVisibility(View.GONE);
            // A name equal to FONT_NAMES[1] gets the song images and any other name gets the black
            // ones. A selected item swaps in the checked variant.
            if (fontItems.get(position).fontName.equals(ReaderConstants.FONT_NAMES[1])) {
                fontHolder.fontImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_siyuan_song));
                if (fontItems.get(position).selected) {
                    fontHolder.fontImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_check_siyuan_song));
                }
            } else {
                fontHolder.fontImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_siyuan_black));
                if (fontItems.get(position).selected) {
                    fontHolder.fontImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_check_siyuan_black));
                }
            }
            if (fontItems.get(position).selected) {
                fontHolder.selectedImage.setVisibility(View.VISIBLE);
                fontHolder.selectedImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_download_complete));
            } else {
                fontHolder.selectedImage.setVisibility(View.GONE);
            }
            fontHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FontItemClickHandler) itemClickListener).onItemClick(position);
                }
            });

        } else {
            // Download row: the progress bar is shown, and the selection mark and radio button are
            // hidden.
            FontViewHolder fontHolder = (FontViewHolder) holder;
            fontHolder.downloadProgressBar.setVisibility(View.VISIBLE);
            fontHolder.selectedImage.setVisibility(View.GONE);
            fontHolder.systemFontButton.setVisibility(View.GONE);
            if (fontItems.get(position).fontName.equals(ReaderConstants.FONT_NAMES[1])) {
                fontHolder.fontImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_siyuan_song));
                // CACHE_SIZE_LABELS is indexed by the item's position field, so that value must
                // stay within the array.
                fontHolder.packageSizeText.setText(ReaderConstants.CACHE_SIZE_LABELS[fontItems.get(position).position]);
            } else {
                fontHolder.fontImage.setImageDrawable(SkinResources.getDrawable(R.drawable.reader_font_siyuan_black));
                fontHolder.packageSizeText.setText(ReaderConstants.CACHE_SIZE_LABELS[fontItems.get(position).position]);
            }
            fontHolder.packageSizeText.setTextColor(SkinResources.getColor(R.color.module_novel_reader_font_package_text));
            // Status 1 shows the percentage, so progress 42 gives "42%". Status 3 shows the
            // continue text and keeps the progress. Any other status shows the download text with
            // an empty bar.
            if (fontItems.get(position).status == 1) {
                fontHolder.progressStatusText.setText(fontItems.get(position).progress + "%");
                fontHolder.downloadProgressBar.setProgress(fontItems.get(position).progress);
            } else if (fontItems.get(position).status == 3) {
                fontHolder.progressStatusText.setText(R.string.reader_font_continue_download);
                fontHolder.downloadProgressBar.setProgress(fontItems.get(position).progress);
            } else {
                fontHolder.progressStatusText.setText(R.string.reader_font_download);
                fontHolder.downloadProgressBar.setProgress(0);
            }
            fontHolder.progressStatusText.setTextColor(SkinResources.getColor(R.color.module_novel_reader_main_color));
            fontHolder.downloadProgressBar.setProgressDrawable(SkinResources.getDrawable(R.drawable.reader_font_progress_bg));
            // Only the progress bar starts download actions, and the status is read again at click
            // time rather than taken from the bind.
            fontHolder.downloadProgressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fontItems.get(position).status == 1) {
                        // Downloading: pause it
                        FontActionHandler handler = (FontActionHandler) actionListener;
                        FontDownloadManager manager = FontDownloadManager.getInstance();
                        ReaderSelectFontView fontView = handler.fontView;
                        // The name comes from the fontView's fontList at the same index, so that
                        // list must line up with fontItems.
                        String fontName = fontView.fontList.get(position).fontName;
                        // The redraw below does not wait for this background pause to run.
                        ThreadManager.getInstance().runOnBackground(new PauseDownloadTask(manager, fontName));
                        handler.fontView.fontAdapter.notifyDataSetChanged();
                    } else if (fontItems.get(position).status == 3) {
                        // Paused: resume it
                        FontActionHandler handler = (FontActionHandler) actionListener;
                        FontDownloadManager manager = FontDownloadManager.getInstance();
                        ReaderSelectFontView fontView = handler.fontView;
                        Context fontContext = fontView.context;
                        String fontName = fontView.fontList.get(position).fontName;
                        int networkType = NetworkUtilities.getNetworkType(fontContext);
                        // Resumes at once when initNetClient() returns a VideoUiStyle. Otherwise
                        // it resumes only when getNetworkType returns 1, and any other value shows
                        // a failure toast.
                        AdUiStyle netState = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
                        if (netState instanceof VideoUiStyle) {
                            manager.resumeDownload(fontName);
                        } else if (1 == networkType) {
                            // If the manager is not yet initialized, the font name (with no item)
                            // goes to InitDownloadTask on a background thread instead of to
                            // resumeDownload.
                            if (!manager.initialized) {
                                ThreadManager.getInstance().runOnBackground(new InitDownloadTask(manager, fontContext, null, fontName));
                            } else {
                                manager.resumeDownload(fontName);
                            }
                        } else {
                            ToastUtils.show(R.string.reader_font_download_fail);
                        }
                        handler.fontView.fontAdapter.notifyDataSetChanged();
                    } else {
                        // Not downloaded yet: start after storage permissions are granted
                        FontActionHandler handler = (FontActionHandler) actionListener;
                        // A new download needs both storage permissions. Without them, this click
                        // only requests them and starts nothing.
                        if (PermissionUtils.hasPermission(handler.fontView.context, "android.permission.READ_EXTERNAL_STORAGE")
                                && PermissionUtils.hasPermission(handler.fontView.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // The fresh DownloadItem carries only the name and URL taken from the
                            // fontView's list at this index.
                            DownloadItem item = new DownloadItem();
                            item.fontName = handler.fontView.fontList.get(position).fontName;
                            item.fontUrl = handler.fontView.fontList.get(position).fontUrl;
                            FontDownloadManager manager = FontDownloadManager.getInstance();
                            Context fontContext = handler.fontView.context;
                            int networkType = NetworkUtilities.getNetworkType(fontContext);
                            AdUiStyle netState = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
                            // Same network rule as resuming: a VideoUiStyle or network type 1
                            // downloads, anything else toasts. An uninitialized manager gets the
                            // item through InitDownloadTask instead.
                            if (netState instanceof VideoUiStyle) {
                                manager.doDownload(item);
                            } else if (1 == networkType) {
                                if (!manager.initialized) {
                                    ThreadManager.getInstance().runOnBackground(new InitDownloadTask(manager, fontContext, item, null));
                                } else {
                                    manager.doDownload(item);
                                }
                            } else {
                                ToastUtils.show(R.string.reader_font_download_fail);
                            }
                            com.android.tools.r8.a_2.k(com.android.tools.r8.a_2.newStringBuilder("doDownload: "), manager.initialized,
                                    "NOVEL_FontDownloadManager");
                            handler.fontView.fontAdapter.notifyDataSetChanged();
                        } else {
                            Context fontContext = handler.fontView.context;
                            // Permissions can be requested only when the fontView's context is an
                            // Activity; otherwise the click does nothing.
                            if (fontContext instanceof Activity) {
                                Activity activity = (Activity) fontContext;
                                if (activity != null && (!PermissionUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                                        || !PermissionUtils.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                                    // Request code 7 identifies this request in the activity's
                                    // permission result callback.
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 7);
                                }
                            }
                        }
                    }
                    com.android.tools.r8.a_2.e1(com.android.tools.r8.a_2.newStringBuilder("setOnClickListener "), fontItems.get(position).status,
                            "NOVEL_FontTypeAdapter");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and onBindViewHolder hides or shows its parts
        // per type.
        View view = View.inflate(context, R.layout.reader_font_select_item, (ViewGroup) null);
        FontViewHolder viewHolder = new FontViewHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes whenever rows shift.
        return position;
    }

    /**
     * Looks up the six row views once per inflated layout so that each bind can reuse them.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {

        public RadioButton systemFontButton;
        public ImageView fontImage;
        public TextView packageSizeText;
        public ProgressBar downloadProgressBar;
        public TextView progressStatusText;
        public ImageView selectedImage;

        public FontViewHolder(View itemView) {
            super(itemView);


            systemFontButton = (RadioButton) itemView.findViewById(R.id.system_font);
            fontImage = (ImageView) itemView.findViewById(R.id.font_img);
            packageSizeText = (TextView) itemView.findViewById(R.id.font_package_size);
            downloadProgressBar = (ProgressBar) itemView.findViewById(R.id.font_download_progress);
            progressStatusText = (TextView) itemView.findViewById(R.id.progress_statue);
            selectedImage = (ImageView) itemView.findViewById(R.id.select_font_complete);

        }

    }
}
