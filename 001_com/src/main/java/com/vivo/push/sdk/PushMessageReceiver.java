/*
 * Keeps local tag and alias state in step with push results and filters notifications by that
 * state. Each tag and alias result callback here acts only when its id is "push_cache_sp". It then
 * hands the list to a task submitted to the shared PushManager.executor instead of doing the work
 * inline. Commands are always queued as a PushMessageTask. shouldIgnoreTarget checks tag and alias
 * notifications against the caches held by PushManager and reports every other notification as not
 * ignored.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.PushManager;
import com.vivo.push.DelAliasTask;
import com.vivo.push.DelTagsTask;
import com.vivo.push.PushMessageTask;
import com.vivo.push.SetAliasTask;
import com.vivo.push.SetTagsTask;
import com.vivo.push.cache.impl.AliasCache;
import com.vivo.push.cache.impl.TagCache;
import com.vivo.push.model.CommandMessage;
import com.vivo.push.model.FilterResult;
import com.vivo.push.model.PushNotification;
import com.vivo.push.model.SubscribeAppInfo;
import com.vivo.push.util.Logger;
import com.vivo.push.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BasePushMessageReceiver {
    @Override
    public void onSetTagsResult(Context context, int code, List<String> tags,
            List<String> unAuditTags, String msgId) {
        PushManager manager = PushManager.getInstance(context);
        // The literal matches the first argument given to delTags and delAlias in
        // shouldIgnoreTarget. Results with any other id, including null, are left alone.
        if ("push_cache_sp".equals(msgId)) {
            PushManager.executor.execute(new SetTagsTask(manager, tags));
        }
    }

    @Override
    public void onDelTagsResult(Context context, int code, List<String> tags,
            List<String> unAuditTags, String msgId) {
        PushManager manager = PushManager.getInstance(context);
        if ("push_cache_sp".equals(msgId)) {
            PushManager.executor.execute(new DelTagsTask(manager, tags));
        }
    }

    @Override
    public void onSetAliasResult(Context context, int code, List<String> tags,
            List<String> unAuditTags, String msgId) {
        PushManager manager = PushManager.getInstance(context);
        if ("push_cache_sp".equals(msgId)) {
            PushManager.executor.execute(new SetAliasTask(manager, tags));
        }
    }

    @Override
    public void onReceiveCommand(Context context, CommandMessage message) {
        PushManager manager = PushManager.getInstance(context);
        // Unlike the tag and alias callbacks, commands are queued with no id check.
        PushManager.executor.execute(new PushMessageTask(manager, message));
    }

    @Override
    public FilterResult shouldIgnoreTarget(Context context, PushNotification notification) {
        PushManager manager = PushManager.getInstance(context);
        int targetType = notification.targetType;
        String target = notification.targetContent;
        // Only types 3 and 4 can be ignored, and every other type falls through to a not-ignored
        // result.
        if (targetType != 3) {
            // target type 4: the notification is addressed to a tag
            if (targetType == 4) {
                List<String> currentTags = manager.tagCache.getTags();
                // For target "news" with cached tags ["sports"], the tag is missing, so it is
                // removed from the stored tags and the notification is dropped.
                if (!currentTags.contains(target)) {
                    // A one-element list carries just the rejected tag to delTags.
                    ArrayList<String> ignoredTags = new ArrayList<>();
                    ignoredTags.add(target);
                    SharedPrefsHelper.getInstance().delTags("push_cache_sp", ignoredTags);
                    Logger.log("LocalAliasTagsManager", target + " has ignored ; current tags is " + currentTags);
                    return new FilterResult(null, true);
                }
            }
        } else {
            // target type 3: the notification is addressed to an alias
            SubscribeAppInfo alias = manager.aliasCache.getAlias();
            // The alias passes only when one is cached, its targetStatus is 1 and its name equals
            // the target. A cached alias "a1" with targetStatus 0 still drops a notification for
            // "a1".
            if (alias == null || alias.targetStatus != 1 || !alias.name.equals(target)) {
                SharedPrefsHelper.getInstance().delAlias("push_cache_sp", target);
                Logger.log("LocalAliasTagsManager", target + " has ignored ; current Alias is " + alias);
                return new FilterResult(null, true);
            }
        }
        // Null is passed for the Intent in every case, and only the flag differs.
        return new FilterResult(null, false);
    }

    @Override
    public void onDelAliasResult(Context context, int code, List<String> tags,
            List<String> unAuditTags, String msgId) {
        PushManager manager = PushManager.getInstance(context);
        if ("push_cache_sp".equals(msgId)) {
            PushManager.executor.execute(new DelAliasTask(manager, tags));
        }
    }
}
