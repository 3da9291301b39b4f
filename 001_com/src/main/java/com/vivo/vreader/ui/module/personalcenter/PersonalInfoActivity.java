/*
 * Shows and edits the signed-in user's profile. On every resume, refreshUserInfo reads the account
 * info and profile extras from AccountManager into the value rows. Filled values are painted in
 * textColor; empty ones get a placeholder string in hintColor. Tapping a row opens a choice
 * dialog, a nickname editor, a date wheel or the location screen, and separate listener classes
 * reach back into the activity through the static call* bridges. saveUserInfo sends edits to
 * AccountManager behind a loading dialog and refreshes on success. The avatar flow runs from a
 * permission check to a gallery pick or camera capture, then onActivityResult turns the result
 * into a file path for ClipImageActivity.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import base.common.ui.dialog.helper.BundleHelper;

import com.evmerel.account.base.BBKAccountManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.ui.module.permission.PermissionUtils;
import com.vivo.browser.ui.widget.dialog.DialogBuilder;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.browser.ui.widget.dialog.EditTextDialogView;
import com.vivo.browser.ui.widget.dialog.LoadingDialog;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.content.base.imageloader.ImageLoaderProxy;
import com.vivo.content.base.skinresource.app.skin.utils.SkinDrawableUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.account.activity.AccountAboutBaseActivity;
import com.vivo.content.common.account.model.AccountEvent;
import com.vivo.content.common.account.model.AccountInfo;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.R;
import com.vivo.vreader.ui.widget.BBKDatePicker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the click listener for every tappable row and the login and logout views, and as the
 * date listener that the birthday wheel reports to through onDateChanged.
 */
public class PersonalInfoActivity extends AccountAboutBaseActivity implements
        View.OnClickListener,
        BBKDatePicker.OnDateChangedListener {

    public TitleViewNew titleView;

    /**
     * Value views that refreshUserInfo fills. They are bound in onCreate, so refreshUserInfo can
     * only run after onCreate has set them.
     */
    public ImageView avatarView;
    public TextView nicknameText;
    public TextView genderText;
    public TextView ageText;
    public TextView locationText;
    public TextView professionText;
    public TextView contactText;
    public TextView extraInfoText;
    public TextView loginText;

    /**
     * Tappable rows; onClick dispatches on their view ids, not on these references.
     */
    public RelativeLayout professionLayout;
    public RelativeLayout nicknameLayout;
    public RelativeLayout genderLayout;
    public RelativeLayout birthdayLayout;
    public RelativeLayout locationLayout;
    public LinearLayout logoutLayout;

    /**
     * Built once in the constructor and reused for every avatar load in refreshUserInfo.
     */
    public DisplayImageOptions displayOptions;
    /**
     * Created in onCreate. onKeyUp reads its activity and contentView to decide whether a key
     * release should close it instead of reaching the activity.
     */
    public PopupHelper popupHelper;
    /**
     * Null until the birthday row is first tapped; a new picker replaces it on each tap. It is
     * kept so onConfigurationChanged can rescale its text.
     */
    public BBKDatePicker datePicker;
    /**
     * Written by onDateChanged as year-month-day with the month shifted to one-based and no zero
     * padding, so month index 0 and day 5 give "year-1-5".
     */
    public String birthday;
    /**
     * Set by onDateChanged from the picked date; it is clamped so it is never below 0.
     */
    public int age;
    /**
     * Replaced by a new dialog on each saveUserInfo call. dismissLoadingDialog closes it, and
     * onDestroy also closes it if it is still showing.
     */
    public LoadingDialog loadingDialog;

    /**
     * 内容皮肤(加载后) -- START
     */
    public int textColor;
    /**
     * Read from the skin in onCreate. refreshUserInfo uses it for placeholder text whenever a
     * profile value is empty or unset.
     */
    public int hintColor;
    /**
     * Bound in onCreate and given a skin color there; it is not touched afterwards.
     */
    public View divider;
    /**
     * 内容皮肤(加载后) -- END
     */
    public AccountInfo accountInfo;

    /**
     * Request codes that onRequestPermissionsResult switches on to resume the gallery or camera
     * flow after the user answers.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 1;
    private static final int PERMISSION_CAMERA = 8;

    /**
     * CHOOSE and SHOOT tag the gallery and camera results. RESULT_SUCCESS is used as the request
     * code when ClipImageActivity is started, and onActivityResult here does not branch on it.
     */
    private static final int CHOOSE_PIC_REQUEST = 9526;
    private static final int SHOOT_PIC_REQUEST = 9527;
    private static final int RESULT_SUCCESS = 10;

    /**
     * Target file handed to the camera by takePhoto. onActivityResult checks it again, so it must
     * still point at the same file when the camera returns.
     */
    public File mPhotoFile;

    public ScrollView scrollView;

    /**
     * Copied from the launching intent's activity_anim extra in onCreate; it stays false when the
     * intent or the extra is absent.
     */
    public boolean activityAnimated = false;

    /**
     * The options cache avatars in memory and on disk. considerExifParams makes the loader honour
     * the EXIF orientation of photos, and PersonalCenterDisplayer draws the loaded bitmap.
     */
    public PersonalInfoActivity() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(new PersonalCenterDisplayer());
        builder.considerExifParams(true);
        displayOptions = builder.build();
    }

    /**
     * Static bridges that let the separate listener and dialog classes invoke the activity's own
     * methods.
     */
    public static void callApplySkinDrawable(PersonalInfoActivity activity, Drawable drawable) {
        activity.applySkinDrawable(drawable);
    }

    public static void callOpenGallery(PersonalInfoActivity activity) {
        activity.openGallery();
    }

    public static void callOpenCameraWithPermission(PersonalInfoActivity activity) {
        activity.openCameraWithPermission();
    }

    public static void callSaveUserInfo(PersonalInfoActivity activity, AccountInfo accountInfo) {
        activity.saveUserInfo(accountInfo);
    }

    /**
     * Does nothing when no loading dialog was ever created or it is already hidden, so both save
     * callbacks can call it unconditionally.
     */
    public static void dismissLoadingDialog(PersonalInfoActivity activity) {
        AlertDialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * 打开图库.
     */
    public final void openGallery() {
        // With storage permission the system image picker opens directly. Without it, a request is
        // made under PERMISSION_WRITE_EXTERNAL_STORAGE, and onRequestPermissionsResult starts the
        // same pick once the permission is granted.
        if (PermissionUtils.hasPermission(PersonalInfoActivity.this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, CHOOSE_PIC_REQUEST);
        } else {
            PermissionUtils.requestPermission(PersonalInfoActivity.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 拍照.
     */
    public final void takePhoto() {
        // Reached only after the camera permission is held, either from openCameraWithPermission
        // or from the permission callback.
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo folder sits at the external storage root. mkdir creates only this last level
        // and its result is not checked.
        String path = Environment.getExternalStorageDirectory() + "/vivobrowser_Pictures";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // Below Android N the camera gets a plain file URI. From N on, handing a file URI to
        // another app throws FileUriExposedException, so a FileProvider URI under the
        // package-name-plus-".fileprovider" authority is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The millisecond timestamp in the name gives each capture its own file; mPhotoFile
            // remembers it for onActivityResult.
            mPhotoFile = new File(path, "IMG_" + System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            startActivityForResult(intent, SHOOT_PIC_REQUEST);
        } else {
            mPhotoFile = new File(path, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    mPhotoFile);
            // Grants the camera app access to the provider URI. Without the grant it could not
            // open the target file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, SHOOT_PIC_REQUEST);
        }
    }

    /**
     * 打开相机拍照
     */
    public final void openCameraWithPermission() {
        // With the camera permission the capture starts at once. Otherwise the request goes out
        // under PERMISSION_CAMERA and onRequestPermissionsResult calls takePhoto on a grant.
        if (PermissionUtils.hasPermission(PersonalInfoActivity.this, "android.permission.CAMERA")) {
            takePhoto();
        } else {
            PermissionUtils.requestPermission(PersonalInfoActivity.this,
                    "android.permission.CAMERA", PERMISSION_CAMERA);
        }
    }

    /**
     * Called from onResume and after a successful save. Each row shows either the stored value in
     * textColor or the shared placeholder string in hintColor.
     */
    public final void refreshUserInfo() {
        // The account is re-read on every call so edits made elsewhere appear. When it is null,
        // the method returns and the views keep whatever onCreate set.
        accountInfo = AccountManager.getInstance().getAccountInfo();
        AccountEvent accountEvent = AccountManager.getInstance().personalInfo;
        if (accountInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(accountInfo.nickname)) {
            nicknameText.setText(accountInfo.nickname);
            nicknameText.setTextColor(this.textColor);
        } else {
            nicknameText.setText(2115044995);
            nicknameText.setTextColor(this.hintColor);
        }
        // Only 1 and 2 map to real labels, and they are the first two strings of the gender dialog
        // in onClick. A value of 0 or any other number shows the placeholder.
        switch (accountInfo.gender) {
            case 0:
                genderText.setText(2115044995);
                genderText.setTextColor(this.hintColor);
                break;
            case 1:
                genderText.setText(2115044985);
                genderText.setTextColor(this.textColor);
                break;
            case 2:
                genderText.setText(2115044984);
                genderText.setTextColor(this.textColor);
                break;
            default:
                genderText.setText(2115044995);
                genderText.setTextColor(this.hintColor);
                break;
        }

        // An age of 0 still prints "0"; only negative ages count as unset.
        if (accountInfo.age >= 0) {
            ageText.setText(String.valueOf(accountInfo.age));
            ageText.setTextColor(this.textColor);
        } else {
            ageText.setText(2115044995);
            ageText.setTextColor(this.hintColor);
        }

        if (!TextUtils.isEmpty(accountInfo.location)) {
            locationText.setText(accountInfo.location);
            locationText.setTextColor(this.textColor);
        } else {
            locationText.setText(2115044995);
            locationText.setTextColor(this.hintColor);
        }

        // Profession, contact and extra info come from the AccountEvent held as personalInfo, not
        // from AccountInfo.
        if (!TextUtils.isEmpty(accountEvent.profession)) {
            professionText.setText(accountEvent.profession);
            professionText.setTextColor(this.textColor);
        } else {
            professionText.setText(2115044995);
            professionText.setTextColor(this.hintColor);
        }

        if (!TextUtils.isEmpty(accountEvent.contact)) {
            contactText.setText(accountEvent.contact);
            contactText.setTextColor(this.textColor);
        } else {
            contactText.setText(2115044995);
            contactText.setTextColor(this.hintColor);
        }

        if (!TextUtils.isEmpty(accountEvent.extraInfo)) {
            extraInfoText.setText(accountEvent.extraInfo);
            extraInfoText.setTextColor(this.textColor);
        } else {
            extraInfoText.setText(2115044995);
            extraInfoText.setTextColor(this.hintColor);
        }

        // ensureInitialized must run before the ImageLoader singleton is used.
        // AvatarLoadingListener receives the load callbacks for this view.
        if (!TextUtils.isEmpty(accountInfo.avatarUrl)) {
            String avatarUrl = accountInfo.avatarUrl;
            ImageLoaderProxy imageLoaderProxy = ImageLoaderProxy.InstanceHolder.INSTANCE;
            AvatarLoadingListener loadingListener = new AvatarLoadingListener(this, avatarView);
            imageLoaderProxy.ensureInitialized();
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions, loadingListener);
        } else {
            // With no avatar URL the same default skin drawable that onCreate set is shown again.
            Drawable drawable = SkinResourceUtils.getDrawable(2114454791);
            avatarView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            activityAnimated = intent.getBooleanExtra("activity_anim", false);
        }
        // All the findViewById calls below depend on this layout being set first.
        setContentView(2114781242);
        popupHelper = new PopupHelper();

        titleView = (TitleViewNew) findViewById(R.id.personal_center_title);
        scrollView = (ScrollView) findViewById(R.id.personal_info_content);

        // The back button and taps on the title bar go to listener objects that hold this
        // activity.
        titleView.setCenterTitleText(getText(2115044992));
        titleView.setLeftButtonClickListener(new BackClickListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));

        /**
         * 内容皮肤(加载后) -- START
         */
        this.hintColor = SkinResourceUtils.getColor(2114323639);
        // Both colors must be read here, before onResume triggers refreshUserInfo, which paints
        // every value with them.
        this.textColor = SkinResourceUtils.getColor(2114323644);
        /**
         * 内容皮肤(加载后)  -- END
         */

        avatarView = (ImageView) findViewById(R.id.personal_center_avatar);
        nicknameText = (TextView) findViewById(R.id.personal_info_nickname_value);
        genderText = (TextView) findViewById(R.id.personal_info_gender_value);
        ageText = (TextView) findViewById(R.id.personal_info_age_value);
        locationText = (TextView) findViewById(R.id.personal_info_location_value);
        professionText = (TextView) findViewById(R.id.personal_info_vocation_value);
        contactText = (TextView) findViewById(R.id.personal_info_contact_value);
        extraInfoText = (TextView) findViewById(R.id.personal_info_extra_value);
        loginText = (TextView) findViewById(R.id.vivo_login_text);

        professionLayout = (RelativeLayout) findViewById(R.id.personal_info_vocation_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.personal_info_nickname_layout);
        genderLayout = (RelativeLayout) findViewById(R.id.personal_info_gender_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.personal_info_age_layout);
        locationLayout = (RelativeLayout) findViewById(R.id.personal_info_location_layout);
        logoutLayout = (LinearLayout) findViewById(R.id.vivo_logout);
        divider = findViewById(R.id.common_list_divider);

        // Every listener registered here routes through onClick, which tells the views apart by
        // id.
        professionLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            // On N and later the title bar is re-laid for the current window mode;
            // onMultiWindowModeChanged repeats this when the mode flips.
            titleView.refreshConfiguration();
        }

        divider.setBackgroundColor(SkinResourceUtils.getColor(2114323048));
        findViewById(R.id.avatar_layout).setBackground(SkinResourceUtils
                .getDrawable(2114454808));

        titleView.applyTheme();
        // The default avatar stays until refreshUserInfo loads the real one in onResume.
        avatarView.setImageDrawable(SkinResourceUtils.getDrawable(2114454791));
        // All five editable rows share one background drawable, while the logout row and the login
        // text share another.
        professionLayout.setBackground(SkinResourceUtils.getDrawable(2114454809));
        nicknameLayout.setBackground(SkinResourceUtils.getDrawable(2114454809));
        genderLayout.setBackground(SkinResourceUtils.getDrawable(2114454809));
        birthdayLayout.setBackground(SkinResourceUtils.getDrawable(2114454809));
        locationLayout.setBackground(SkinResourceUtils.getDrawable(2114454809));
        logoutLayout.setBackground(SkinResourceUtils.getDrawable(2114454810));
        loginText.setBackground(SkinResourceUtils.getDrawable(2114454810));
        loginText.setTextColor(this.hintColor);

        ((TextView) findViewById(R.id.avatar_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_nickname_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_gender_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_age_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_location_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.vocation_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_vocation_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_contact_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));
        ((TextView) findViewById(R.id.personal_info_extra_title))
                .setTextColor(SkinResourceUtils.getColor(2114323070));

        // Value texts start in the normal text color; refreshUserInfo later switches the empty
        // ones to hintColor.
        nicknameText.setTextColor(SkinResourceUtils.getColor(2114323644));
        genderText.setTextColor(SkinResourceUtils.getColor(2114323644));
        ageText.setTextColor(SkinResourceUtils.getColor(2114323644));
        locationText.setTextColor(SkinResourceUtils.getColor(2114323644));
        professionText.setTextColor(SkinResourceUtils.getColor(2114323644));
        contactText.setTextColor(SkinResourceUtils.getColor(2114323644));
        extraInfoText.setTextColor(SkinResourceUtils.getColor(2114323644));

        ((ImageView) findViewById(R.id.arrow_next_icon)).setImageDrawable(
                SkinResourceUtils.getTintedDrawable(2114454784, 2114323045));
        ((ImageView) findViewById(R.id.arrow_gender_icon)).setImageDrawable(
                SkinResourceUtils.getTintedDrawable(2114454784, 2114323045));
        ((ImageView) findViewById(R.id.arrow_age_icon)).setImageDrawable(
                SkinResourceUtils.getTintedDrawable(2114454784, 2114323045));
        ((ImageView) findViewById(R.id.arrow_next_location_icon)).setImageDrawable(
                SkinResourceUtils.getTintedDrawable(2114454784, 2114323045));
        ((ImageView) findViewById(R.id.arrow_next_profession_icon)).setImageDrawable(
                SkinResourceUtils.getTintedDrawable(2114454784, 2114323045));
        ((ImageView) findViewById(R.id.arrow_personal_info_contact)).setImageDrawable(
                SkinResourceUtils.getTintedDrawable(2114454784, 2114323045));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Only the title bar reacts here; the rest of the layout relies on normal relayout.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.refreshConfiguration();
        }
    }

    @Override
    public void onClick(final View v) {
        // Each case builds its dialog fresh, so no dialog state carries over between taps.
        switch (v.getId()) {
            case R.id.personal_info_vocation_layout: {
                // Four profession choices. ProfessionItemClickListener receives the tapped index
                // and applies it.
                CharSequence[] items = {
                        getResources().getString(2115044988),
                        getResources().getString(2115044989),
                        getResources().getString(2115044990),
                        getResources().getString(2115044993)
                };
                DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
                ProfessionItemClickListener builderHandleMessage = new ProfessionItemClickListener(this);
                DialogParams mParams = builder.params;
                mParams.items = items;
                mParams.itemClickListener = builderHandleMessage;
                // Items are centred and the dialog is pinned to the bottom of the screen. The
                // gender case uses the same setup.
                builder.setContentGravity(Gravity.CENTER);
                DialogRomAttribute attribute = new DialogRomAttribute();
                attribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
                builder.setRomAttribute(attribute);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
            case R.id.personal_info_nickname_layout: {
                // When there is no account this is null, and the edit box starts empty.
                final String curNickname = accountInfo != null ? accountInfo.nickname : null;
                final String edit_hint_hint = getResources().getString(2115044473);

                final EditTextDialogView nicknameEditDialog = new EditTextDialogView(this);
                final EditText nicknameEdit = nicknameEditDialog.editText;

                DialogBuilder.Builder builder = BundleHelper.createDialogBuilder(this);
                DialogParams mParams = builder.params;
                mParams.title = "\u4fee\u6539\u6635\u79f0";
                mParams.titleGravity = 0;
                builder.setCustomView(nicknameEditDialog.getView(), 0, 0, 0, 0);

                final AlertDialog nicknameEditAlertDialog = builder.create();
                nicknameEditDialog.setNegativeText(2115043862);
                nicknameEditDialog.setPositiveText(2115045552);
                nicknameEditDialog.setOnButtonClickListener(new NicknameConfirmListener(this,
                        nicknameEdit, nicknameEditAlertDialog));

                Window window = nicknameEditAlertDialog.getWindow();
                if (window != null) {
                    // Forces the soft keyboard open as soon as the dialog appears.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                // Prefilling and selecting all means the first keystroke replaces the old
                // nickname.
                nicknameEdit.setText(curNickname);
                nicknameEdit.requestFocus();
                nicknameEdit.selectAll();
                /** 初始化EditText -- START */
                if (TextUtils.isEmpty(curNickname)) {
                    // The nickname limit is 30 characters. The tip shows how many remain, and an
                    // empty name leaves the confirm button disabled.
                    nicknameEditDialog.setTipText(String.format(edit_hint_hint, 30));
                    nicknameEditDialog.setClearButtonVisibility(View.INVISIBLE);
                    nicknameEditDialog.confirmButton.setEnabled(false);
                } else {
                    // The remaining count uses the trimmed length, so " Tom " counts as 3 and
                    // leaves 27. Math.max keeps the count at 0 rather than negative.
                    nicknameEditDialog.setTipText(String.format(edit_hint_hint,
                            Math.max(30 - curNickname.trim().length(), 0)));
                    nicknameEditDialog.confirmButton.setEnabled(true);
                    nicknameEditDialog.setClearButtonVisibility(View.VISIBLE);
                }
                /** 初始化EditText -- END */

                /** EditText监听器 -- START */
                nicknameEditDialog.editText.addTextChangedListener(new NicknameTextWatcher(this, nicknameEdit,
                        edit_hint_hint, nicknameEditDialog));
                /** EditText监听器 -- END */

                nicknameEditAlertDialog.show();
                break;
            }
            case R.id.personal_info_gender_layout: {
                // The first two entries are the same strings refreshUserInfo shows for gender 1
                // and 2. GenderItemClickListener handles the choice.
                CharSequence[] items = {
                        getResources().getString(2115044985),
                        getResources().getString(2115044984),
                        getResources().getString(2115044993)
                };
                DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
                GenderItemClickListener builderHandleMessage = new GenderItemClickListener(this);
                DialogParams mParams = builder.params;
                mParams.items = items;
                mParams.itemClickListener = builderHandleMessage;
                builder.setContentGravity(Gravity.CENTER);
                DialogRomAttribute attribute = new DialogRomAttribute();
                attribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
                builder.setRomAttribute(attribute);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
            case R.id.personal_info_age_layout: {
                // A new picker is built on every tap. Because it is stored in the field,
                // onConfigurationChanged resizes only the most recent one.
                datePicker = new BBKDatePicker(this, null);
                // 显示样式在屏占比变化时可以适配
                datePicker.setTopItemPaintTextColor(
                        SkinResourceUtils.getColor(2114323637));
                datePicker.setScrollItemTextColor(
                        SkinResourceUtils.getColor(2114323635));
                datePicker.setSelectedItemTextColor(
                        SkinResourceUtils.getColor(2114323636));
                // Text sizes are scaled by the device display scale when one is reported,
                // otherwise by 1. onConfigurationChanged repeats the same three settings.
                final float scale = DeviceInfo.INSTANCE.hasDisplayScale() ?
                        DeviceInfo.INSTANCE.displayScale : 1.0f;
                datePicker.setTopItemTextSize(getResources().getDimension(2114390269) * scale);
                datePicker.setScrollItemTextSize(getResources().getDimension(2114390271) * scale);
                datePicker.setSelectedItemTextSize(getResources().getDimension(2114390273) * scale);
                // Years from 1900 up to the current year are selectable.
                datePicker.setYearRange(1900, Calendar.getInstance().get(Calendar.YEAR));
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat;
                // The stored birthday must be in yyyy-MM-dd form. If parsing fails, the date
                // listener is never attached and the picker keeps its own default date.
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.birthday)) {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = simpleDateFormat.parse(accountInfo.birthday);
                        calendar.setTime(date);
                        datePicker.setOnDateChangedListener(this);
                        // Calendar.MONTH is zero-based, which matches the zero-based month that
                        // onDateChanged receives.
                        datePicker.setDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                    } catch (ParseException ignored) {
                    }
                } else {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // With no stored birthday the wheel opens on the first day of 1990, again
                        // with the listener attached.
                        Date date = simpleDateFormat.parse("1990-01-01");
                        calendar.setTime(date);
                        datePicker.setOnDateChangedListener(this);
                        datePicker.setDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                DialogBuilder.Builder builder = BundleHelper.createDialogBuilder(this);
                builder.setDialogTitle(2115044470);
                builder.setDialogView(datePicker);
                // The confirm listener receives the same yyyy-MM-dd formatter used to read the
                // birthday.
                builder.setDialogPositiveButton(2115044835,
                        new BirthdayPositiveListener(this, simpleDateFormat));
                builder.setDialogNegativeButton(2115043580, new BirthdayNegativeListener(this));
                DialogRomAttribute attribute = new DialogRomAttribute();
                // The date dialog spans the full screen width.
                attribute.setFullWidth(true);
                builder.setRomAttribute(attribute);
                builder.show();
                break;
            }
            case R.id.personal_info_location_layout: {
                // Location is edited on its own screen. onResume refreshes the row when the user
                // comes back.
                Intent modifyLocationProvinceActivityIntent = new Intent(this,
                        ModifyLocationProvinceActivity.class);
                startActivity(modifyLocationProvinceActivityIntent);
                break;
            }
            // Both the login text and the logout row open the account page, and only when
            // AccountManager holds an account manager.
            case R.id.vivo_login_text:
            case R.id.vivo_logout: {
                BBKAccountManager bbkAccountManager = AccountManager.getInstance().bbkAccountManager;
                if (bbkAccountManager != null) {
                    bbkAccountManager.toVivoAccount(this);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rescales only a picker that has already been created, using the same dimensions and
        // scale as onClick.
        if (datePicker != null) {
            final float scale = DeviceInfo.INSTANCE.hasDisplayScale() ?
                    DeviceInfo.INSTANCE.displayScale : 1.0f;
            datePicker.setTopItemTextSize(getResources().getDimension(2114390269) * scale);
            datePicker.setScrollItemTextSize(getResources().getDimension(2114390271) * scale);
            datePicker.setSelectedItemTextSize(getResources().getDimension(2114390273) * scale);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made on other screens, such as the location
        // picker.
        refreshUserInfo();
    }

    public final void applySkinDrawable(Drawable drawable) {
        SkinDrawableUtils.applySkin(drawable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, CHOOSE_PIC_REQUEST);
                } else {
                    // Only a refused storage permission shows a toast; a refused camera permission
                    // is silent.
                    ToastUtils.show("You denied the permission", Toast.LENGTH_SHORT);
                }
                break;
            case PERMISSION_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SHOOT_PIC_REQUEST == requestCode && resultCode == RESULT_OK) {
            // The camera result is trusted only if the target file now exists. ClipImageActivity
            // receives it as a file URI string under the key "imageUri".
            if (mPhotoFile != null && mPhotoFile.exists()) {
                LogUtils.d("PersonalInfoActivity",
                        "Uri.fromFile(mPhotoFile).toString() "
                                + Uri.fromFile(mPhotoFile).toString());
                Intent intent = new Intent();
                intent.setClass(this, ClipImageActivity.class);
                intent.putExtra("imageUri", Uri.fromFile(mPhotoFile).toString());
                startActivityForResult(intent, RESULT_SUCCESS);
            }
        } else if (CHOOSE_PIC_REQUEST == requestCode && resultCode == RESULT_OK) {
            // Below KitKat the path stays null and the method returns without cropping.
            String imagePath = null;
            // 判断手机系统版本号
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4及以上系统使用这个方法处理图片
                imagePath = handleImageOnKitKat(data);
            }
            if (imagePath == null) {
                return;
            }
            Intent intent = new Intent();
            LogUtils.d("PersonalInfoActivity", "imageUri " + imagePath);
            intent.setClass(this, ClipImageActivity.class);
            // The resolved filesystem path is turned into a file URI string for ClipImageActivity,
            // the same form the camera branch sends.
            intent.putExtra("imageUri", "file://" + imagePath);
            startActivityForResult(intent, RESULT_SUCCESS);

        }
    }

    /**
     * 4.4及以上系统处理图片的方法
     *
     * @param data data
     * @return imagePath
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String handleImageOnKitKat(Intent data) {
        // Turns the picker's URI into a filesystem path. It returns null whenever no branch below
        // matches or a query finds nothing.
        String imagePath = null;
        Uri uri = data.getData();
        LogUtils.d("TAG", "handleImageOnKitKat: uri is " + uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 如果是document类型的Uri,则通过document id来处理
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // 解析出数字格式的id
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // The downloads document id must be purely numeric, otherwise the path stays
                    // null.
                    try {
                        // The download document id is parsed as a number and appended to the
                        // downloads base URI, which is then queried without a selection.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("com.vivo.content://downloads/public_downloads")
                                , Long.parseLong(docId));
                        imagePath = queryImagePath(contentUri, null);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // 如果不是document类型的Uri,则使用普通的方式处理
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A plain content URI is queried directly, while a file URI already carries its
                // path.
                imagePath = queryImagePath(uri, null);
            }
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                imagePath = uri.getPath();
            }
        }
        return imagePath;
    }


    /**
     * 通过Uri和selection来获取真实的图片路径
     *
     * @param uri       uri
     * @param selection selection
     * @return path
     */
    public final String queryImagePath(Uri uri, String selection) {
        // Reads the image data column from the first matching row. It returns null when the cursor
        // is null or empty, and closes the cursor in both of the non-null cases.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void finish() {
        // Adds nothing to the base behaviour.
        super.finish();
    }

    /**
     * 保存用户信息
     *
     * @param accountInfo accountInfo
     */
    public final void saveUserInfo(AccountInfo accountInfo) {
        // A new loading dialog replaces the field on each call. Touching outside the dialog or the
        // key listener can close it before the update finishes.
        loadingDialog = new LoadingDialog(PersonalInfoActivity.this);
        loadingDialog.setShowProgress(true);
        loadingDialog.setMessage(SkinResourceUtils.getString(2115045285));
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnKeyListener(new LoadingDialogKeyListener(this));
        loadingDialog.show();
        // On success the dialog closes, the rows refresh from AccountManager and a toast confirms
        // the save. On failure only the dialog closes; the error code and tips are not shown.
        AccountManager.getInstance().updateAccountInfo(this, accountInfo, new AccountManager.OnAccountInfoUpdateListener() {
            @Override
            public void onUpdateSuccess(AccountInfo accountInfo) {
                dismissLoadingDialog(PersonalInfoActivity.this);
                refreshUserInfo();
                ToastUtils.showRes(2115044475);
            }

            @Override
            public void onUpdateFailed(int i, String errorTips) {
                dismissLoadingDialog(PersonalInfoActivity.this);
            }
        });
    }

    /**
     * 日期变化时回调, 记录生日并计算年龄
     *
     * @param picker     picker
     * @param year       year
     * @param month      month (从0开始)
     * @param dayOfMonth dayOfMonth
     */
    @Override
    public void onDateChanged(BBKDatePicker picker, int year, int month, int dayOfMonth) {
        // Records the birthday as text and derives a whole-year age. If today's month is past the
        // birth month, or it is the same month and today's day is on or after the birth day, the
        // birthday has passed and the plain year difference stands; otherwise one is subtracted.
        birthday = year + "-" + (month + 1) + "-" + dayOfMonth;
        // For example, for someone born 20 years before this year, in a month later than the
        // current one, this gives 20, and the decrement below brings it to 19.
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        if ((Calendar.getInstance().get(Calendar.MONTH) + 1 > month + 1)
                || ((Calendar.getInstance().get(Calendar.MONTH) + 1 == month + 1)
                && (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) >= dayOfMonth))) {

        } else {
            age--;
        }
        // A date later in the current year gives 0 minus 1, so the age is clamped back to 0.
        if (age < 0) {
            age = 0;
        }
        this.age = age;
    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog that is still showing before the window goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 弹窗正在显示时先关闭弹窗
        Activity popupActivity = popupHelper.activity;
        View popupView;
        // The popup counts as open when its activity is alive and its content view is attached to
        // a parent. In that case the key release closes it and is consumed.
        if (popupActivity != null && !popupActivity.isFinishing()
                && (popupView = popupHelper.contentView) != null && popupView.getParent() != null) {
            popupHelper.dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only forwards the context and attribute set to LinearLayout and adds no behaviour of its
     * own.
     */
    public static class DateView extends LinearLayout {
        public DateView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }
    }

}
