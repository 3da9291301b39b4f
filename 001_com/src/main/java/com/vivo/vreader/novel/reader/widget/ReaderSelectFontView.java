/*
 * A font picker list. It builds one DownloadItem per entry in FONT_NAMES, with the URL from
 * FontUrls at the same index. It marks the saved index as selected and merges download status,
 * path, progress and id from FontDownloadManager by font name. The resulting list goes to a
 * RecyclerView adapter. The view registers itself with the manager, so later list changes are
 * merged into the same items and pushed to the adapter again. FontUrls.fontUrls and FONT_FILES
 * must be at least as long as FONT_NAMES, or construction throws.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.common.FontUrls;
import com.vivo.vreader.novel.reader.download.font.model.DownloadItem;
import com.vivo.vreader.novel.reader.download.font.model.FontDownloadManager;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class ReaderSelectFontView extends LinearLayout implements FontDownloadManager.FontListListener {
    public Context context;
    public ReaderFontSelectAdapter fontAdapter;
    public RecyclerView fontContainer;
    /**
     * Owned by this view and never replaced. Syncs mutate its items in place and the same list is
     * handed to the adapter again.
     */
    public List<DownloadItem> fontList;
    public OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        /** The chosen font, index 0 being the system font with a null path. */
        default void onFontSelected(int index, String path) {
        }
    }

    public ReaderSelectFontView(Context context2, AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public ReaderSelectFontView(Context context2, AttributeSet attributeSet, int defStyleAttr) {
        super(context2, attributeSet, defStyleAttr);
        this.context = context2;
        LayoutInflater.from(this.context).inflate(R.layout.reader_select_font_layout, this, true);
        this.fontContainer = (RecyclerView) findViewById(R.id.font_container);
        this.fontContainer.setLayoutManager(new LinearLayoutManager(this.context));
        this.fontAdapter = new ReaderFontSelectAdapter(this.context);
        this.fontContainer.setAdapter(this.fontAdapter);
        // An item is marked selected only where its position equals this index, so an index
        // outside the range of FONT_NAMES selects nothing.
        int index = ReaderSettings.getInstance().getFontSelectIndex();
        this.fontList = new ArrayList<>();
        for (int i = 0; i < ReaderConstants.FONT_NAMES.length; i++) {
            DownloadItem item = new DownloadItem();
            item.fontName = ReaderConstants.FONT_NAMES[i];
            item.fontUrl = FontUrls.fontUrls[i];
            String fontFile = ReaderConstants.FONT_FILES[i];
            // Starts with no file path. Only a name match in syncDataFromDownloadSdk fills it from
            // the manager.
            item.filePath = null;
            item.position = i;
            if (i == index) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            this.fontList.add(item);
        }
        FontDownloadManager manager = FontDownloadManager.getInstance();
        ArrayList<DownloadItem> items;
        // Takes the manager's current list reference under the lock that guards fontItems, then
        // merges it outside that lock.
        synchronized (manager.fontItems) {
            items = manager.fontItems;
        }
        syncDataFromDownloadSdk(items);
        this.fontAdapter.setFonts(this.fontList);
        // Both handlers are given this view, so item clicks and actions can reach its list and
        // listener.
        this.fontAdapter.itemClickListener = new FontItemClickHandler(this);
        this.fontAdapter.actionListener = new FontActionHandler(this);
        FontDownloadManager listenerManager = FontDownloadManager.getInstance();
        // The contains check stops the same view from being registered twice.
        if (!listenerManager.listeners.contains(this)) {
            listenerManager.listeners.add(this);
        }
    }

    @Override
    public void onFontListChanged(List<DownloadItem> items) {
        // An empty update is ignored, so the last merged state stays on screen.
        if (!GeneralUtils.isListEmpty(items)) {
            syncDataFromDownloadSdk(items);
            this.fontAdapter.setFonts(this.fontList);
        }
    }

    /**
     * Matches every local item against every manager item by fontName. It copies status, filePath,
     * progress and downloadId. Items with no match keep their old values. If a name appears twice
     * in the manager list, the later entry wins. Selection, name and URL are never changed here.
     */
    public final void syncDataFromDownloadSdk(List<DownloadItem> dataFromSdk) {
        for (int i = 0; i < this.fontList.size(); i++) {
            for (int j = 0; j < dataFromSdk.size(); j++) {
                if (this.fontList.get(i).fontName.equals(dataFromSdk.get(j).fontName)) {
                    this.fontList.get(i).status = dataFromSdk.get(j).status;
                    this.fontList.get(i).filePath = dataFromSdk.get(j).filePath;
                    this.fontList.get(i).progress = dataFromSdk.get(j).progress;
                    this.fontList.get(i).downloadId = dataFromSdk.get(j).downloadId;
                    VivoLog.debug("NOVEL_ReaderSelectFontView", "syncDataFromDownloadSdk: " + this.fontList.get(i).fontName);
                    VivoLog.debug("NOVEL_ReaderSelectFontView", "syncDataFromDownloadSdk:progress " + this.fontList.get(i).progress);
                    StringBuilder sb = new StringBuilder();
                    sb.append("syncDataFromDownloadSdk: ");
                    GeneratedOutlineSupport.logDownloadStatus(sb, this.fontList.get(i).status, "NOVEL_ReaderSelectFontView");
                }
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener2) {
        this.onItemSelectedListener = onItemSelectedListener2;
    }
}
