/*
 * Runnable, shared as one instance, that finds stored skits with no rgb value and asks the server
 * for their rgb in one batch request. It reads every skit row and collects the ids whose rgb is
 * empty. It then posts those ids with scene 2 on top of the base JSON, and SkitRgbCallback
 * receives the beans to update. Nothing is sent when the read fails, the table is empty or every
 * skit already has rgb.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryRgbSkitsTask implements Runnable {
    public static final QueryRgbSkitsTask INSTANCE = new QueryRgbSkitsTask();

    @Override
    public void run() {
        List<HuoshanSkitBean> beans = null;
        try {
            org.greenrobot.greendao.AbstractDao<HuoshanSkitBean, String> dao = HuoshanSkitDatabase.getInstance().getGreenDao();
            beans = dao.queryBuilder().list();
        } catch (Exception e) {
            VivoLog.debug("SkipDbHelper", e.getMessage());
        }
        if (beans == null || beans.isEmpty()) {
            return;
        }

        final JSONArray skitIds = new JSONArray();
        final List<HuoshanSkitBean> updateList = new ArrayList<>();
        for (HuoshanSkitBean bean : beans) {
            if (!TextUtils.isEmpty(bean.rgb)) {
                continue;
            }
            // skitIds and updateList are filled together, so the ids in the request and the beans
            // handed to the callback stay in the same order.
            skitIds.put(bean.skitId);
            updateList.add(bean);
        }

        if (skitIds.length() == 0) {
            return;
        }
        JSONObject obj = NovelUtils.buildBaseJson();
        try {
            obj.put("skitIds", skitIds);
            obj.put("scene", 2);
        } catch (JSONException e) {
            // A put failure is only logged, and the request is still sent with whatever fields
            // were set.
            VivoLog.error("SkipDbHelper", "json put error", e);
        }

        SkitSpHolder.sp.putBoolean("KEY_HAS_SETUP_SKIT_RGB", false);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = obj.toString();
        SkitRgbCallback callback = new SkitRgbCallback(updateList);
        builder.requestType = 200;
        builder.url = "https://api.example/self/skit/batch/query/rgb.do";
        builder.body = body;
        builder.callback.callback = callback;
        builder.execute();
    }
}
