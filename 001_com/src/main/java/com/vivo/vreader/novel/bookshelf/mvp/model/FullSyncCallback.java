/*
 * Turns the server's reply to a full bookshelf sync into a local merge and a listener call. The
 * code 30011 branch parses toAddList, toUpdateList and toDelList into ShelfBook lists and passes
 * them to model.dealBookFullSync. When that merge reports success, the listener gets
 * onSyncSuccess, the reply's dataVersion is saved and, if requested, a push-side bookshelf sync
 * starts. The other paths that reach the listener end in onDataNoChange, including network
 * failure. If the weakly held listener has been collected, nothing runs at all, not even the
 * merge.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.push.PushRequestHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullSyncCallback extends JsonCallback {

    public final BookshelfModel model;
    /**
     * A weak reference, so a pending request does not keep the listener alive; a null or cleared
     * reference turns both hooks into no-ops.
     */
    public final WeakReference <BookshelfModel.SyncCallback> listenerRef;
    /**
     * When true, a successful merge also asks PushRequestHelper to sync the bookshelf.
     */
    public final boolean pushOnSuccess;

    public FullSyncCallback(BookshelfModel model, WeakReference<BookshelfModel.SyncCallback> listener, boolean pushOnSuccess) {
        this.model = model;
        this.listenerRef = listener;
        this.pushOnSuccess = pushOnSuccess;
    }

    @Override
    public void onSuccessHook(JSONObject data) {
        JSONObject json = data;
        BookshelfModel.SyncCallback listener = listenerRef == null ? null : listenerRef.get();
        if (listener != null) {
            // A missing or non-numeric code comes back as -1, which falls to the final else and
            // onDataNoChange.
            final int stateCode = JsonUtils.getIntOrMinusOne(json, "code");
            if (stateCode == 30010) {
                listener.onDataNoChange();
            } else if (stateCode == 30011) {
                try {
                    JSONObject dataJson = JsonUtils.getJSONObjectSafe("data", json);
                    if (dataJson != null) {
                        JSONArray jsonArray = JsonUtils.getJSONArray("toAddList", dataJson);
                        List<ShelfBook> toAdds = new ArrayList<>();
                        // An absent array gives an empty list, and null entries are skipped. Each
                        // entry goes through the ShelfBook(JSONObject) constructor, so its "sort"
                        // value becomes order.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject uploadJson = jsonArray.getJSONObject(i);
                                if (uploadJson != null) {
                                    ShelfBook book = new ShelfBook(uploadJson);
                                    toAdds.add(book);
                                }
                            }
                        }

                        jsonArray = JsonUtils.getJSONArray("toUpdateList", dataJson);
                        List<ShelfBook> toUpdates = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject uploadJson = jsonArray.getJSONObject(i);
                                if (uploadJson != null) {
                                    ShelfBook book = new ShelfBook(uploadJson);
                                    toUpdates.add(book);
                                }
                            }
                        }
                        jsonArray = JsonUtils.getJSONArray("toDelList", dataJson);
                        List<ShelfBook> toDels = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject uploadJson = jsonArray.getJSONObject(i);
                                if (uploadJson != null) {
                                    ShelfBook book = new ShelfBook(uploadJson);
                                    toDels.add(book);
                                }
                            }
                        }
                        // Three empty lists count as no change: the merge is skipped and the
                        // stored data version is left as it was.
                        if (toAdds.isEmpty() && toUpdates.isEmpty() && toDels.isEmpty()) {
                            listener.onDataNoChange();
                            return;
                        }
                        // The listener hears onSyncSuccess before the new dataVersion is saved. On
                        // a false result, the saved version is not replaced.
                        boolean result = model.dealBookFullSync(toAdds, toUpdates, toDels);
                        if (result) {
                            listener.onSyncSuccess();
                            String dataVersion = JsonUtils.getString("dataVersion", dataJson);
                            BookshelfModel.saveDataVersion(dataVersion);
                            if (pushOnSuccess) {
                                PushRequestHelper.SingletonHolder.INSTANCE.syncBookshelf();
                            }
                        } else {
                            listener.onDataNoChange();
                        }
                    }
                } catch (Exception e) {
                    VivoLog.info("BaseOkCallback","doFullSyncBooks: " + e.getMessage());
                    listener.onDataNoChange();
                }

            } else if (stateCode == 30012) {
                listener.onDataNoChange();
            } else if (stateCode == 30014) {
                listener.onDataNoChange();
            } else if (stateCode == 20001) {
                listener.onDataNoChange();
            } else if (stateCode == 20002) {
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("scene", "7");
                DataReportUtil.reportSingleDefault("00177|216", reportParams);
                NovelReaderUtils.reportToCashTask("00177|216", reportParams);
                listener.onDataNoChange();
            } else {
                listener.onDataNoChange();
            }
        }
    }

    @Override
    public void onFailureHook(IOException e) {
        // The reference is resolved on the calling thread, then the notification is posted to
        // ThreadManager's background runner.
        BookshelfModel.SyncCallback listener = listenerRef == null ? null : listenerRef.get();
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataNoChange();
                }
            }
        });
    }

    @Override
    public void onSuccess(JSONObject data) {
        // handled in onSuccessHook
    }

}
