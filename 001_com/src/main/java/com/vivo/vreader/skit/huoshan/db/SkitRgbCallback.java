/*
 * Handles the response to a request for skit rgb values. On a zero code it reads the data object
 * and sets each skit's rgb from the entry keyed by its skit id. It then saves the whole list
 * through the skit store and sets a setup flag in SkitSpHolder. The thread-mode annotation asks
 * for onSuccess to run in the background, away from the caller's thread.
 */
package com.vivo.vreader.skit.huoshan.db;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

import java.util.List;

import org.json.JSONObject;

public class SkitRgbCallback extends BaseNetResult<JSONObject> {
    public final List<HuoshanSkitBean> skits;

    public SkitRgbCallback(List<HuoshanSkitBean> skits) {
        this.skits = skits;
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject jsonObject) {
        // Any non-zero code skips the update, the save and the flag.
        int code = JsonUtils.getIntOrZero("code", jsonObject);
        if (code != 0) {
            JsonUtils.getString("msg", jsonObject);
        } else {
            JSONObject extraJson = JsonUtils.getJSONObjectSafe("data", jsonObject);
            for (HuoshanSkitBean huoshanSkitBean : skits) {
                // Each skit's rgb is overwritten with whatever JsonUtils.getString returns for its
                // id, including skits that have no entry in data.
                huoshanSkitBean.rgb = JsonUtils.getString(huoshanSkitBean.skitId, extraJson);
            }
            try {
                // A failed insert is only logged, and the flag below is set either way.
                HuoshanSkitDatabase.getInstance().insertAll(skits);
            } catch (Exception e) {
                LogUtils.log("SkipDbHelper", e.getMessage());
            }
            SkitSpHolder.sp.putBoolean("KEY_HAS_SETUP_SKIT_RGB", true);
        }
    }
}
