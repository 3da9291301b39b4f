package com.vivo.adsdk.view.dislike;

import java.util.List;

/**  不感兴趣相关回调*/
public interface INewsDislikePopupListener {

	/** 提交“不感兴趣” */
	void onSubmitDislike(List<NewsDislikeReason> reason);

	/** 提交选中的不感兴趣原因*/
	void onSubmitDislikeReason(NewsDislikeReasonBean dislikeReason);

	/** 跳转到举报*/
	void onJumpAccusePage();

	/** 跳转到广告说明*/
	void onJumpAdReasonPage();
}
