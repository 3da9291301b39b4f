/*
 * Runnable that prepares a skit detail screen. It applies watch history to the
 * HuoshanSkitActivity, then serves skit info from the memory cache or, failing that, from the
 * greenDAO database. For a non-empty skitId it also sends a network detail request whose
 * SkitInfoCallback is built around the same SkitLoadCallback. It ends by requesting the chapter
 * list and setting the activity's favored flag. The presenter's skitCallback is cast to
 * HuoshanSkitActivity on every path.
 */
package com.vivo.vreader.skit.huoshan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBeanDao;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.db.HuoshanSkitDatabase;

import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class SkitInfoLoader implements Runnable {
    public final HuoshanSkitPresenter presenter;
    public final boolean clearFirst;
    public final String skitId;

    public SkitInfoLoader(HuoshanSkitPresenter huoshanSkitPresenter, boolean clearFirst, String skitId) {
        this.presenter = huoshanSkitPresenter;
        this.clearFirst = clearFirst;
        this.skitId = skitId;
    }

    @Override
    public void run() {
        // With clearFirst the activity gets null history; otherwise history is loaded for the
        // presenter's skitId field, while the rest of run uses this.skitId.
        if (this.clearFirst) {
            ((HuoshanSkitActivity) this.presenter.skitCallback).applyHistory(null);
        } else {
            HuoshanSkitPresenter historyPresenter = this.presenter;
            HistoryBean histBean = HuoshanSkitDataManager.loadHistory(historyPresenter.skitId);
            ((HuoshanSkitActivity) historyPresenter.skitCallback).applyHistory(histBean);
        }
        HuoshanSkitPresenter huoshanSkitPresenter = this.presenter;
        String skitId = this.skitId;
        String skitSource = huoshanSkitPresenter.skitSource;
        Objects.requireNonNull(huoshanSkitPresenter);
        VivoLog.d("SKIT_HuoshanSkitPresenter", "requestSkitInfo:" + skitId);
        SkitLoadCallback callback = new SkitLoadCallback(huoshanSkitPresenter);
        VivoLog.d("SKIT_HuoshanSkitModel",
                "requestSkitInfo, skitId:" + skitId + ", skitSource:" + skitSource + ", callback:" + callback);
        // An empty or null skitId reports -1000 and skips the cache, database and network steps;
        // the chapter list request at the end still runs.
        if (TextUtils.isEmpty(skitId)) {
            callback.onError(-1000, "requestSkitInfo param error");
        } else {
            HuoshanSkitBean cachedBean = HuoshanSkitDataManager.getSkitBean(skitId);
            if (cachedBean != null) {
                // A memory hit is delivered at once, yet the network request below still runs with
                // the same callback handed to SkitInfoCallback.
                callback.onSuccess(cachedBean);
            } else {
                HuoshanSkitBean loadFromDb = null;
                // Database errors are only logged; loadFromDb then stays null and nothing is
                // delivered from this step.
                try {
                    AbstractDao dao = HuoshanSkitDatabase.getInstance().getGreenDao();
                    QueryBuilder query = dao.queryBuilder();
                    query.where(HuoshanSkitBeanDao.Properties.SkitId.eq(skitId));
                    loadFromDb = (HuoshanSkitBean) query.unique();
                } catch (Exception e) {
                    VivoLog.d("SkipDbHelper", e.getMessage());
                }
                if (loadFromDb != null) {
                    // A row found in the database is put into the memory cache, with false as the
                    // third argument, before delivery, so a later run for the same skitId finds it
                    // in memory.
                    HuoshanSkitDataManager.cacheSkitBean(skitId, loadFromDb, false);
                    callback.onSuccess(loadFromDb);
                }
            }
            JSONObject obj = NovelUtils.buildBaseJson();
            try {
                obj.put("skitId", skitId);
                obj.put("skitSource", skitSource);
            } catch (JSONException jsonException) {
                VivoLog.e("SKIT_HuoshanSkitModel", "json put error", jsonException);
            }
            // The start time is taken just before the request is built and is passed to
            // SkitInfoCallback with skitId and the query-string url.
            long timeMs = SystemClock.elapsedRealtime();
            // This url carries the parameters in its query string and is only given to
            // SkitInfoCallback; the request itself posts the JSON body to the path without a
            // query.
            String url = "https://api.example/skit/detail.do?skitId=" + skitId + "&skitSource=" + skitSource;
            NetRequester.NetRequest request = NetRequester.newRequest();
            String jsonBody = obj.toString();
            SkitInfoCallback infoCallback = new SkitInfoCallback(timeMs, skitId, url, callback);
            request.requestType = 200;
            request.url = "https://api.example/skit/detail.do";
            request.body = jsonBody;
            request.callback.callback = infoCallback;
            request.execute();
        }
        // This runs after every branch above, including the empty-id case.
        HuoshanSkitPresenter.requestChapterList(this.presenter, this.skitId, null, true);
        // favored is true only when HuoshanSkitApi has a cached entry for the presenter's skitId.
        HuoshanSkitPresenter presenter = this.presenter;
        ((HuoshanSkitActivity) presenter.skitCallback).favored = HuoshanSkitApi.getCachedSkit(presenter.skitId) != null;
    }
}
