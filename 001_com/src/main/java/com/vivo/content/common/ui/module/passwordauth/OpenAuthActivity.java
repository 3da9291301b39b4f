/*
 * Full-screen check that verifies the user by fingerprint or by the system lock-screen credential
 * and reports the outcome as an activity result. onCreate picks the path. With no secure lock it
 * finishes at once; on Android M and later with fingerprint enabled it starts fingerprint
 * authentication; otherwise it launches the credential screen with request code 3. Fingerprint
 * outcomes arrive on authCallback, and three failures switch to the credential screen, whose
 * answer is handled in onActivityResult. onPause cancels a running fingerprint session and
 * onResume restarts it; each finishing helper sets a ResultCode value and then calls finish.
 */
package com.vivo.content.common.ui.module.passwordauth;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.uikit.R;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;

/**
 * 隐私页安全验证页面，包括指纹和系统密码验证
 */

public class OpenAuthActivity extends BaseFullScreenPage {

    /**
     * Created only by startFingerprintAuth, so it stays null on the credential-only path; onPause
     * and onResume use its cancellationSignal to stop and restart sensing.
     */
    public FingerprintAuthManager authHelper;

    /**
     * Counts fingerprint failures reported through authCallback; from the third failure on, each
     * failure calls startSystemAuth.
     */
    public int failCount = 0;

    /**
     * Kept from onCreate and handed back in setResultAndFinish, so the caller gets its own intent,
     * with its extras, together with the result code.
     */
    public Intent originIntent;

    /**
     * On Android R and later it uses the custom action shown with from_other_app set; below R it
     * asks KeyguardManager for its confirm-credential intent with empty title and description.
     * That call returns null when no secure lock is set, and then nothing is launched. The answer
     * comes back in onActivityResult under request code 3, and any exception is caught, leaving
     * the page open.
     */
    public void startSystemAuth() {
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent = new Intent("android.intent.vivo.VivoTempSecurity");
                intent.putExtra("from_other_app", true);
            } else {
                Object ksmActService = AppContextProxy.getContext().getSystemService(Context.KEYGUARD_SERVICE);
                if (ksmActService instanceof KeyguardManager) {
                    intent = ((KeyguardManager) ksmActService).createConfirmDeviceCredentialIntent("", "");
                }
            }

            if (intent == null) {
                return;
            }
            startActivityForResult(intent, 3);
        } catch (Exception e) {
        }
    }

    /**
     * 指纹鉴权的回调
     */
    public AuthCallback authCallback = new AuthCallback() {

        @Override
        public void onSuccess() {
            setResultAndFinish(ResultCode.AUTH_SUCCESS);
        }

        @Override
        public void onFailed() {
            onFingerprintFailed();
        }

        @Override
        public void onCanceled() {
            // A cancelled fingerprint session ends the page with AUTH_CANCELLED instead of falling
            // back to the credential screen.
            finishAuthCancelled();
        }

        @Override
        public void onFinished() {

        }
    };

    /**
     * 指纹验证失败3次后改用系统密码验证
     */
    public void onFingerprintFailed() {
        failCount++;
        // Once failCount reaches 3, every further failure relaunches the credential screen.
        if (failCount >= 3) {
            startSystemAuth();
        }
    }

    /**
     * Creates a new FingerprintAuthManager on each call and stores it, so onPause and onResume act
     * on the latest session.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startFingerprintAuth() {
        authHelper = new FingerprintAuthManager();
        authHelper.authenticate(this, authCallback);
    }

    /**
     * Finishes only when the code is AUTH_CANCEL; any other value is ignored and the page stays
     * open.
     */
    public void finishIfResult(int resultCode) {
        if (resultCode == ResultCode.AUTH_CANCEL) {
            setResult(resultCode);
            finish();
        }
    }

    public void setResultAndFinish(int resultCode) {
        if (originIntent != null) {
            setResult(resultCode, originIntent);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    public void finishAuthCancelled() {
        setResult(ResultCode.AUTH_CANCELLED);
        finish();
    }

    /**
     * Reached from onResume when isDeviceSecure reports false.
     */
    public void finishAuthDenied() {
        setResult(ResultCode.AUTH_DENINED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 from startSystemAuth is handled. If the credential is confirmed,
        // RESULT_OK gives AUTH_SUCCESS with originIntent. If the user backs out while a lock
        // exists, the result is AUTH_CANCEL; with no lock left it is AUTH_DENINED.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                setResultAndFinish(ResultCode.AUTH_SUCCESS);
            } else {
                if (!WindowUtils.isDeviceSecure()) {
                    setResultAndFinish(ResultCode.AUTH_DENINED);
                } else {
                    finishIfResult(ResultCode.AUTH_CANCEL);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextProxy.setupActivity(this);
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_auth_base);
        View spaceTop = findViewById(R.id.space_top_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spaceTop.getLayoutParams();
        // The top spacer gets the status bar height unless the app is in full-screen mode and
        // AppContextProxy reports no top space is needed, in which case it is 0.
        if (!DensityUtils.isFullScreenMode()
                || AppContextProxy.needsTopSpace(this)) {
            layoutParams.height = WindowUtils.getStatusBarHeight(this);
        } else {
            layoutParams.height = 0;
        }
        spaceTop.setLayoutParams(layoutParams);

        findViewById(R.id.privacy_page_password_back_image).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.use_password).setOnClickListener(new UsePasswordClickListener(this));
        if (getIntent() != null) {
            originIntent = getIntent();
        }

        // Without a secure lock there is nothing to verify, so the page closes with AUTH_CANCELLED
        // before any authentication starts.
        if (!WindowUtils.isDeviceSecure()) {
            finishAuthCancelled();
            finish();
        } else {
            // Fingerprint needs Android M; the background colour differs between the fingerprint
            // layout and the credential-only layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (WindowUtils.isFingerprintEnabled()) {
                    findViewById(R.id.root_view).setBackgroundColor(SkinResourceUtils.getColor(R.color.privacy_page_password_auth_bg));
                    startFingerprintAuth();
                } else {
                    findViewById(R.id.root_view).setBackgroundColor(
                            SkinResourceUtils.getColor(R.color.privacy_page_password_auth_in_setting_bg_color));
                    startSystemAuth();
                }
            } else {
                startSystemAuth();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an active fingerprint session when the page leaves the foreground; a cancelled
        // signal is what lets onResume start a new one.
        if (authHelper != null) {
            if (authHelper.cancellationSignal != null && !authHelper.cancellationSignal.isCanceled()) {
                authHelper.cancellationSignal.cancel();
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onResume() {
        super.onResume();
        StatusBarUtils.applyStyle(this, StatusBarUtils.defaultStyle);
        // Hides any soft keyboard still showing for the focused view; an exception here is caught
        // and does not affect authentication.
        View nowFocus = this.getCurrentFocus();
        if (nowFocus != null) {
            try {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nowFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } catch (Exception e) {
            }
        }
        // The lock is checked again on every resume; if it is gone, the page ends with
        // AUTH_DENINED.
        if (!WindowUtils.isDeviceSecure()) {
            finishAuthDenied();
            finish();
        } else {
            // Restarts fingerprint only if a session was created earlier and is not running,
            // meaning its signal is null or was cancelled in onPause, and fingerprint is still
            // enabled.
            if (authHelper != null
                    && (authHelper.cancellationSignal == null || authHelper.cancellationSignal.isCanceled())) {
                if (WindowUtils.isFingerprintEnabled()) {
                    authHelper.authenticate(this, authCallback);
                }
            }
        }
    }

    /**
     * Codes returned to the caller: 2 success, 4 credential screen backed out, 5 cancelled (no
     * lock at start or fingerprint cancelled), 8 denied because no lock on return.
     */
    class ResultCode {
        static final int AUTH_SUCCESS = 2;
        static final int AUTH_CANCEL = 4;
        static final int AUTH_CANCELLED = 5;
        static final int AUTH_DENINED = 8;
    }
}
