/*
 * Account-change manager that keeps all inherited behavior but gates support on
 * Utils.isAccountAppSupportGlobal, and puts itself into the inherited static mInstance.
 */
package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.AccountLog;

public class OverSeaAccountChangeAidlManager extends AccountChangeAidlManager {

	public OverSeaAccountChangeAidlManager() {
		AIDLManager.getInstance().addListener(this);
	}
	
	/**
	 * Fills the inherited static slot, so this returns the oversea instance only if no other
	 * getInstance filled that field first.
	 */
	public static AccountChangeAidlManager getInstance() {
		if (mInstance == null) {
			synchronized (OverSeaAccountChangeAidlManager.class) {
				if (mInstance == null) {
					mInstance = new OverSeaAccountChangeAidlManager();
				}
			}
		}
		return mInstance;
	}

	@Override
	public boolean isSupport() {
		boolean isSupport = Utils.isAccountAppSupportGlobal();
		AccountLog.logDebug("AccountChangeAidlManager", "supportaidl "+isSupport);
		return isSupport;
	}
}
