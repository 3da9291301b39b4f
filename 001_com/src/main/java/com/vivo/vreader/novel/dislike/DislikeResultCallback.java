package com.vivo.vreader.novel.dislike;

/**
 * Submit reports code 1 even when the dialog stays open because no reason was chosen.
 */
public interface DislikeResultCallback {
    /**
     * @param reason 选中的原因；取消时为空串""，未选中时为 null
     * @param resultCode 1表示点击提交，2表示取消
     */
    void onResult(String reason, int resultCode);
}
