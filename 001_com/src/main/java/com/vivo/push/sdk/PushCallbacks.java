/*
 * Declares the callbacks an implementer provides to learn the outcome of push operations and to
 * take part in message handling. The set and delete callbacks for tags and aliases each get a
 * result code, two string lists and an id string. Register, bind and unbind results each get a
 * code plus one string. shouldIgnoreTarget lets the implementer decide, per notification, whether
 * to drop it by returning a FilterResult, and isPushEnabled reports whether push is on for the
 * given context.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.CommandMessage;
import com.vivo.push.model.FilterResult;
import com.vivo.push.model.PushNotification;

import java.util.List;

public abstract interface PushCallbacks {
	   
	public abstract void onDelTagsResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId);

	public abstract void onRegisterResult(Context context, int resultCode, String regId);

	public abstract void onNotificationMessageArrived(Context context, PushNotification notification);

	public abstract void onDelAliasResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId);

	public abstract void onReceiveCommand(Context context, CommandMessage cm);

	public abstract void onSetAliasResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId);

	public abstract void onSetTagsResult(Context context, int resultCode, List<String> successTags, List<String> originalTags, String subscribeId);

	public abstract void onUnBindResult(Context context, int resultCode, String requestId);

	public abstract void onUnsubscribeResult(Context context, int resultCode, List<String> tags, String subscribeId);
	
	public abstract void onReceiveRegId(Context context, String regId);
	
	public abstract void onBindResult(Context context, int resultCode, String requestId);
	
	public abstract void onPushStatusChanged(Context context, String subscribeId, int statusCode, boolean isEnable);
	
	public abstract FilterResult shouldIgnoreTarget(Context context, PushNotification notification);
	
	public abstract boolean isPushEnabled(Context context);

}
