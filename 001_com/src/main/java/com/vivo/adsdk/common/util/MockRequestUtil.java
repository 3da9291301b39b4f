/*
 * Fetches one ad synchronously for feed parameters and returns its first item as JSON text.
 * Settings built from the media ID and the position list configure a GET request whose URL depends
 * on the ad type. The calling thread then waits on the returned Future, and the response is
 * checked and unwrapped. Every failure path yields an empty string.
 */
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.info.InfoAdSettings;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.net.NetworkException;
import com.vivo.adsdk.common.net.request.AdStringRequest;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockRequestUtil {

    public static String requestMockAd(FeedAdParams adParams){
        String adData = "";
        InfoAdSettings settings = new InfoAdSettings(adParams.getMediaId(),adParams.getPositionListAsString());
        // Both callbacks are empty; the result is read only from the Future.
        Future<String> future = AdStringRequest.from()
            .setExt(settings.getExt())
            .setAdType(settings.getAdType())
            .setPositionId(settings.getPositionID())
            .setNeedAppStoreVersionCode(settings.isNeedAppStoreVersionCode())
            .requestGet()
            .addParams(adParams.getExtraArgs())
            .setUrl(RequestTaskUtils.getRequestUrl(settings.getAdType()))
            .setRequestCallback(new RequestCallback<String>() {
                @Override
                public void onFailed(int errorCode, long timeStamp) {}

                @Override
                public void onSuccess(String s) {}
            })
            .submit();
        try {
            // get() blocks until the request completes; the body must be a JSON object, or parsing
            // throws.
            String value = future.get();
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("object")) {
                int code = JsonParserUtil.getInt("code", jsonObject);
                String msg = JsonParserUtil.getString("msg", jsonObject);
                // Only code 1 counts as success; the error thrown here is caught below like any
                // other exception, so the caller just sees an empty string.
                if (code != 1) {
                    throw new VivoAdParseError(new NetworkException(103),
                        "query ad error: " + code);
                }
                JSONArray jsonArray = JsonParserUtil.getJSONArray("object", jsonObject);
                // Only the first element of the object array is returned; an empty array leaves
                // adData empty, as does a response without object.
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    adData = object.toString();
                }
            }
        }  catch (Exception e) {
        }
        return  adData;
    }
}
