/*
 * An activity that lists cities for a location and submits the chosen one to the account. onCreate
 * builds the list from the "city" intent extra, a JSON array of objects with a "name" field. When
 * that extra is empty, it uses the single "name" extra instead. It then puts a hint entry at index
 * 0 and hands the list to LocationAdapter. submitLocationCity shows a non-cancelable loading
 * dialog and sends the updated AccountInfo through AccountManager; on success it notifies
 * cityChangeListener, sets result 1 and finishes.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.vivo.browser.ui.widget.dialog.LoadingDialog;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.JsonUtils;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.account.activity.AccountAboutBaseActivity;
import com.vivo.content.common.account.model.AccountInfo;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLocationCityActivity extends AccountAboutBaseActivity {

    public TitleViewNew titleView;
    public LoadingDialog loadingDialog;
    public String locationName;
    public ArrayList<LocationItem> cities;
    /**
     * Optional; checked for null before it is called after a successful update.
     */
    public CityChangeListener cityChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_location_modify_city_layout);
        titleView = (TitleViewNew) this.findViewById(R.id.title);
        titleView.setCenterTitleText(this.getText(R.string.browser_personal_data_location_city));
        titleView.setLeftButtonClickListener(new BackClickListener(this));
        ListView list = (ListView) findViewById(R.id.city_list);
        // Dividers and the overscroll effect are turned off here; the list background and selector
        // highlight are cleared after the adapter is set.
        list.setDivider(null);
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        list.setOnItemClickListener(new CityItemClickListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }
        findViewById(R.id.contanier).setBackground(SkinResourceUtils.getDrawable(R.color.settings_bac));
        titleView.applyTheme();

        locationName = this.getIntent().getStringExtra("name");
        String cityStr = this.getIntent().getStringExtra("city");
        cities = new ArrayList<>();

        // With no city list, the location name itself becomes the only selectable entry, even when
        // that name is null.
        if(TextUtils.isEmpty(cityStr)) {
            LocationItem item = new LocationItem();
            item.name = locationName;
            cities.add(item);
        } else {
            try {
                // Entries are added in array order; a malformed element stops parsing but keeps
                // the entries read so far, and an unparsable string yields none.
                JSONArray cityList = new JSONArray(cityStr);
                for (int i = 0; i < cityList.length(); i++) {
                    JSONObject o = cityList.getJSONObject(i);
                    LocationItem item = new LocationItem();
                    item.name = JsonUtils.getString("name", o);
                    cities.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LocationItem item = new LocationItem();
        item.name = this.getResources()
                    .getString(R.string.browser_personal_data_location_city_hint);
        // The hint row goes first, so real cities start at adapter position 1; for example, two
        // parsed cities give three rows.
        cities.add(0, item);
        list.setAdapter(new LocationAdapter(cities, this, false));
        list.setBackground(null);
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.refreshConfiguration();
        }
    }

    public static void dismissLoadingDialogOf(ModifyLocationCityActivity mActivity) {
        if (null != mActivity.loadingDialog && mActivity.loadingDialog.isShowing()) {
            mActivity.loadingDialog.dismiss();
        }
    }

    public interface CityChangeListener {
        void onCityChanged();
    }

    public final void submitLocationCity(AccountInfo cityModifiedModel) {
        // A new dialog is built on each call and kept in loadingDialog, so both onDestroy and the
        // result callback can dismiss it; back-key handling is left to LoadingKeyListener.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setProgressVisible(true);
        loadingDialog.setMessage(SkinResourceUtils.getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
        loadingDialog.show();
        AccountManager.getInstance().updateAccountInfo(ModifyLocationCityActivity.this, cityModifiedModel,
                new AccountManager.AccountResultCallback() {
                    @Override
                    public void onSuccess(AccountInfo model) {
                        // The dialog is dismissed before finish so it is not left on the closing
                        // activity; result code 1 is set only on this success path.
                        dismissLoadingDialogOf(ModifyLocationCityActivity.this);
                        ToastUtils.show(R.string.browser_personal_data_modify_success);
                        if(cityChangeListener != null) {
                            cityChangeListener.onCityChanged();
                        }
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        dismissLoadingDialogOf(ModifyLocationCityActivity.this);
                        // Error code -11 starts a re-login; any other failure keeps the screen
                        // open and shows a generic server error toast.
                        if(errorCode == -11) {
                            AccountManager.getInstance().reLogin(ModifyLocationCityActivity.this);
                        } else {
                            ToastUtils.show(R.string.account_server_unknown);
                        }
                    }
                });
    }

}
