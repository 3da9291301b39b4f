package com.vivo.browser.ui.widget.pulltorefresh;

/**
 * 在下拉刷新控件中使用到的加载提醒控件的接口
 *
 */
public interface ILoadingLayout {
	/**
	 * Receives the current pull length; the layouts here only log it or ignore it.
	 */
	void onPullRange(int pullLength);

	/**
	 * 状态机
	 * 
	 */
	public static enum State {
		/**
		 * Initial state
		 */
		NONE,
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is being pulled by the user, but has not been pulled far
		 * enough so that it refreshes when released.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is being pulled by the user, and <strong>has</strong>
		 * been pulled far enough so that it will refresh when released.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 */
		REFRESHING,

		@Deprecated
		LOADING,

		/**
		 * When the UI is currently refreshing to no more Data
		 */
		NO_MORE_DATA,

		/**
		 * When the UI is currently refreshing for data return
		 */
		DATA_RETURN,

		/**
		 * BACK_HOME and LOAD_ERROR have no dedicated text in these layouts; the header's
		 * onBackHome does nothing.
		 */
		BACK_HOME,

		LOAD_ERROR;
	}
}
