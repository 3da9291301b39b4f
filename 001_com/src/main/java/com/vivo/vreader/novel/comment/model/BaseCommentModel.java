/*
 * Base for the comment models: each instance owns its own CommentRequestUtil, and ResultCallback
 * returns typed results together with the caller's JSON params.
 */
package com.vivo.vreader.novel.comment.model;

import com.vivo.vreader.novel.comment.CommentBase;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

import org.json.JSONObject;

public class BaseCommentModel implements CommentBase {
    public final CommentRequestUtil requestUtil = new CommentRequestUtil();


    public interface ResultCallback<T> {
        void onFailure(JSONObject param);
        void onSuccess(T result, JSONObject param);
    }
}
