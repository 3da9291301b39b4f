/*
 * Account-info manager that turns an account-info callback into an open-token HTTP request.
 * onAccountInfoResult posts a task to the main thread, and that task starts an
 * OverseaAccountInfoRemoteRequest thread, so the network call runs off the main thread. The thread
 * sends token, openid, isAuthToken and appId to RequestUrlConstants.ACCOUNT_GET_OPEN_TOKEN_URL and
 * passes the text reply to the inherited doResponse. When callBackSuccess is invoked, it reduces
 * the reply to partnerOpenid and openToken and hands that JSON to the inherited callBack.
 */
package com.evmerel.account.base.manageroversea;

import android.graphics.Bitmap;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.manager.GetAccountInfoAidlManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.AccountLog;

import java.util.HashMap;

import org.json.JSONObject;

public class OverSeaGetAccountInfoAidlManager extends GetAccountInfoAidlManager {

	public OverSeaGetAccountInfoAidlManager() {
		AIDLManager.getInstance().addListener(this);
	}
	
	/**
	 * Stores the oversea instance in the inherited static mInstance, so it is returned only if no
	 * other getInstance filled that field first.
	 */
	public static GetAccountInfoAidlManager getInstance() {
		if (mInstance == null) {
			synchronized (OverSeaGetAccountInfoAidlManager.class) {
				if (mInstance == null) {
					mInstance = new OverSeaGetAccountInfoAidlManager();
				}
			}
		}
		return mInstance;
	}
	@Override
	public void onAccountInfoResult(final String name, final String openId,
			final String vivoToken, final boolean isAuthtoken) {
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// The request constructor takes openId first and name second, the reverse of this
				// callback's order.
				new OverseaAccountInfoRemoteRequest(openId, name, vivoToken, isAuthtoken).start();
			}
		});

	}

	@Override
	public void callBackSuccess(JSONObject jobjectSuccess, String packName, String openid, final String token) {
		AccountLog.logDebug("GetAccountInfoAidlManager", "callBackSuccess");
		// Both fields are read from the nested "data" object; empty values are left out of the
		// result map rather than sent as empty strings.
		JSONObject data = jobjectSuccess.optJSONObject("data");
		HashMap<String,String> result = new HashMap<>();
		String pOpenid = data.optString("partnerOpenid");
		String openToken = data.optString("openToken");
		if(Utils.isNotEmpty(pOpenid)){
			result.put("partnerOpenid",pOpenid);
		}
		if(Utils.isNotEmpty(openToken)){
			result.put("openToken",openToken);
		}
		callBack(Utils.jsonEnclose(result).toString());
	}
	
	/**
	 * Worker thread for one request; it holds the values it sends so the same ones can be handed
	 * back with the reply.
	 */
	public class OverseaAccountInfoRemoteRequest extends Thread implements HttpResponed{

        private String mOpenId;
        private String mName;
        private String mToken;
		private boolean mIsAuthtoken;

        public OverseaAccountInfoRemoteRequest(String openid, String name, String token,boolean isAuthToken){
            this.mOpenId = openid;
            this.mToken = token;
            this.mName = name;
			this.mIsAuthtoken = isAuthToken;
        }

        @Override
        public void run() {

            super.run();
			AccountLog.logDebug("GetAccountInfoAidlManager","OverseaAccountInfoRemoteRequest run");

            HashMap<String, String> params = new HashMap<>();
            params.put("token", mToken);
            // openid is added only when non-empty, while token is always put in.
            if (Utils.isNotEmpty(mOpenId)) {
                params.put("openid", mOpenId);
            }
			// isAuthToken is always present, as "1" or "0".
			if(mIsAuthtoken){
				params.put("isAuthToken","1");
			}else {
				params.put("isAuthToken","0");
			}
			// mAppid comes from the enclosing manager and is sent only when non-empty.
			if(Utils.isNotEmpty(mAppid)) {
			    params.put("appId",mAppid);
            }

            HttpConnect mHttpConnect = new HttpConnect(AccountBaseLib.getContext(), null, null);
            mHttpConnect.connect(RequestUrlConstants.ACCOUNT_GET_OPEN_TOKEN_URL, null, params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object object, int msgId, String msg) {
            // Text replies go to the enclosing manager's doResponse along with this request's
            // openid, name and token.
            doResponse(msgId, msg,mOpenId, mName, mToken);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object object, int msgId, Bitmap bitmap) {

        }
    }
}
