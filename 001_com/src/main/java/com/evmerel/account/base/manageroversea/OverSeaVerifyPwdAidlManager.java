/*
 * Password-verify manager that replaces isSupport with Utils.isAccountAppSupportGlobal, which
 * every inherited verifyPasswordInfo overload checks first, and stores itself in
 * VerifyPwdAidlManager.mInstance.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.manager.VerifyPwdAidlManager;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.AccountLog;

public class OverSeaVerifyPwdAidlManager extends VerifyPwdAidlManager {

	public OverSeaVerifyPwdAidlManager() {
		AIDLManager.getInstance().addListener(this);
	}
	
	/**
	 * Shares the base class's static slot, so if VerifyPwdAidlManager.getInstance ran first, this
	 * returns that base instance.
	 */
	public static VerifyPwdAidlManager getInstance() {
		if (mInstance == null) {
			synchronized (OverSeaVerifyPwdAidlManager.class) {
				if (mInstance == null) {
					mInstance = new OverSeaVerifyPwdAidlManager();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public boolean isSupport() {
		boolean isSupport = Utils.isAccountAppSupportGlobal();
		AccountLog.logDebug(TAG, "supportaidl "+isSupport);

		return isSupport;
	}

}
