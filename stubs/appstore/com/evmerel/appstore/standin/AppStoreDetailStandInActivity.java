package com.evmerel.appstore.standin;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the app store's detail page (market://details, app store package), which an app
 * opens with a "param" map: "id" the package, "is_auto_down" "true" to download it at once. It is
 * not the store: it names the package and, when asked to, starts its download in the store
 * stand-in's service ({@link AppStoreStandInService}, the same record a service request makes),
 * showing its progress; nothing is installed.
 */
public class AppStoreDetailStandInActivity extends Activity {
    private static final String TAG = "AppStoreStandIn";

    private TextView text;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("param");
        Map<?, ?> param = extra instanceof Map ? (Map<?, ?>) extra : null;
        packageName = param != null && param.get("id") != null ? String.valueOf(param.get("id"))
                : getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("id");
        if (param != null && "true".equals(String.valueOf(param.get("is_auto_down"))) && !TextUtils.isEmpty(packageName)) {
            try {
                ((AppStoreStandInService.StandInBinder) AppStoreStandInService.binder()).startDownload(packageName);
            } catch (RemoteException e) {
                Log.e(TAG, "download", e);
            }
        }
        text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        setContentView(text);
        showProgress();
    }

    private void showProgress() {
        int progress = TextUtils.isEmpty(packageName) ? -1
                : ((AppStoreStandInService.StandInBinder) AppStoreStandInService.binder()).progressOf(packageName);
        text.setText("App store (stand-in)\n" + packageName + "\n"
                + (progress < 0 ? "Not downloading" : progress < 100 ? "Downloading " + progress + " %" : "Downloaded"));
        if (progress >= 0 && progress < 100 && !isFinishing()) {
            text.postDelayed(this::showProgress, 500);
        }
    }
}
