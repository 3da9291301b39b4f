/*
 * Loads deeplink intercept rules from a local cache and then from the server, turning the
 * name-list JSON into InterceptItem rules. load resets loadGeneration to 0, queues a cache read,
 * and queues the remote fetch 3 seconds later on the same low-priority handler. New server data
 * sets the generation to 2. parseAppNameList posts its rules to the main thread only when the
 * generation still equals the value it was given, so a stale parse loses to newer data.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.Loadable;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.rule.InterceptItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppNameListLoader implements Loadable {

    /**
     * 0 after load; 2 once the server has returned a new data version.
     */
    public AtomicInteger loadGeneration = new AtomicInteger(0);

    public LoaderHost host;

    public AppNameListLoader(LoaderHost host) {
        this.host = host;
    }

    /**
     * An entry missing a key throws JSONException and is skipped. A missing or empty array gives
     * an empty list, which clears the rules once applied.
     */
    public static void parseAppNameList(AppNameListLoader loader, JSONObject data, int cache) {
        VivoLog.info("DeeplinkIntercept.AppNameListLoader", "parseAppNameList loadStatus: " + cache);
        JSONArray array = JsonUtils.getJSONArray("deeplinkIntercepterNamelist", data);
        List<InterceptItem> items = new ArrayList<>();
        if (array != null && array.length() > 0) {
            JSONObject obj;
            for (int i = 0, imax = array.length(); i < imax; ++i) {
                try {
                    obj = array.getJSONObject(i);
                    InterceptItem node = new InterceptItem();
                    String pkg = obj.getString("packageName");
                    // The value ALL is stored as a null package; the domain below is handled the
                    // same way.
                    if (TextUtils.equals(pkg, "ALL")) {
                        node.pkg = null;
                    } else {
                        node.pkg = pkg;
                    }

                    node.pos = obj.getInt("position");

                    String domain = obj.getString("domainName");
                    if (TextUtils.equals(domain, "ALL")) {
                        node.domain = null;
                    } else {
                        node.domain = domain;
                    }

                    node.type = obj.getInt("listType");

                    long start = obj.getLong("effectStartTime");
                    long end = obj.getLong("effectEndTime");
                    // An entry whose start is after its end is dropped; for example, start 200 and
                    // end 100.
                    if (start > end) {
                        continue;
                    }
                    node.startTime = start;
                    node.endTime = end;

                    items.add(node);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (loader.loadGeneration.get() == cache && loader.host != null) {
            ThreadManager.getInstance().postToMainThread(new ApplyRulesTask(loader, items));
        }
    }

    @Override
    public void load() {
        loadGeneration.getAndSet(0);

        ThreadManager.getInstance().lowestHandler.post(new ReadCacheTask(this));

        ThreadManager.getInstance().lowestHandler.postDelayed(new FetchRemoteTask(this), 3000L);
    }
}
