/*
 * An activity that lets the user crop a picture, named by the "imageUri" intent extra, in a
 * ClipImageLayout and save it as the account avatar. SaveImageTask takes a bitmap and writes a
 * full-size JPEG and a 336x336 JPEG to external storage, each re-compressed until it is under 100
 * KB. On success it hands both files to AccountManager.uploadAvatar with accountCallback.
 * showLoadingDialog puts up a non-cancelable dialog; the task and accountCallback dismiss it on
 * failure, and the destroyed flag keeps the callback away from the UI once the activity is gone.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.vivo.browser.ui.widget.dialog.LoadingDialog;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.account.activity.AccountAboutBaseActivity;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.R;
import com.vivo.vreader.ui.widget.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends AccountAboutBaseActivity {
	
	public TitleViewNew titleView;
	public ClipImageLayout imageLayout;
	public LinearLayout container;
	public String imageUri;
	public LoadingDialog loadingDialog;
	/**
	 * Set in onDestroy and checked by accountCallback, so upload failures that arrive later are
	 * ignored.
	 */
	public boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_clip_image_view);
        
        this.titleView = (TitleViewNew)this.findViewById(R.id.title);
        this.titleView.setLeftButtonText(this.getString(R.string.cancel));
        this.titleView.setRightButtonText(this.getString(R.string.save));
        this.titleView.setCenterTitleText(this.getText(R.string.browser_clip_head_image_title));
        this.titleView.showRightButton();
        this.titleView.setLeftButtonClickListener(new ClipCancelClickListener(this));
        this.titleView.setRightButtonClickListener(new ClipConfirmClickListener(this));
        
        container = (LinearLayout) findViewById(R.id.contanier);
        imageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        imageUri = this.getIntent().getStringExtra("imageUri");
        // A missing or empty extra leaves the layout without an image.
        if (!TextUtils.isEmpty(imageUri)) {
            imageLayout.setImageDrawable(imageUri);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }
        this.titleView.applyTheme();
        titleView.setLeftButtonDrawable(SkinResourceUtils.getDrawable(R.drawable.icon_back));
        findViewById(R.id.contanier).setBackgroundColor(
                SkinResourceUtils.getColor(R.color.settings_bac));
	}

    @Override
    public void onResume() {
        super.onResume();
        // Account info is refreshed each time the screen resumes, but only for a logged-in user.
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().requestAccountInfo();
        }
    }
    
    @Override
    public void onDestroy() {
        // Set before anything else so late account callbacks return early; the dialog is dismissed
        // so it does not outlive the window.
        destroyed = true;
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The crop layout is rebuilt from scratch and the image reloaded from imageUri, so any
        // crop state held by the old layout is discarded.
        container.removeView(imageLayout);
        imageLayout = new ClipImageLayout(this);
        container.addView(imageLayout);
        if (!TextUtils.isEmpty(imageUri)) {
            imageLayout.setImageDrawable(imageUri);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.refreshConfiguration();
        }
    }
    
    public final void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setProgressVisible(true);
        loadingDialog.setMessage(SkinResourceUtils.getString(R.string.loading));
        // Because the dialog cannot be canceled, the key listener handles back: the first press
        // (repeat count 0) finishes the activity, and the dialog stays until onDestroy dismisses
        // it. Returning false leaves the key unconsumed.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    finish();
                }
                return false;
            }
        });
        loadingDialog.show();
    }
    
    public final void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Static form used by SaveImageTask, which passes the outer activity.
     */
    public static void dismissLoadingDialogOf(ClipImageActivity activity) {
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    public static boolean wasDestroyed(ClipImageActivity activity) {
        return activity.destroyed;
    }
    
    public class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        /**
         * Starting JPEG quality for the full image; doInBackground lowers it in steps of 10, and
         * the field keeps the lowered value after a run.
         */
        public int fullQuality = 100;

        public int thumbQuality = 100;

        public File headImageFile;
        public File smallHeadImageFile;

        public SaveImageTask() {
            // Runs on the calling thread. It creates the headimages folder under external storage
            // if needed and deletes earlier files, so a failed save leaves no old image behind.
            File sdDir = Environment.getExternalStorageDirectory();
            File createdDir = new File(sdDir + "/vivobrowser_Pictures/headimages");
            if (!createdDir.exists()) {
                createdDir.mkdirs();
            }
            headImageFile = new File(createdDir, "vivobrowser_head_image.jpg");
            smallHeadImageFile = new File(createdDir, "vivobrowser_small_head_image.jpg");
            if (headImageFile.exists()) {
                headImageFile.delete();
            }

            if (smallHeadImageFile.exists()) {
                smallHeadImageFile.delete();
            }

        }

        @Override
        public Boolean doInBackground(Bitmap... params) {

            // Only the first bitmap is used; an empty argument array fails here.
            Bitmap bitmap = params[0];
            FileOutputStream fos = null;

            FileOutputStream smallfos = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, fullQuality, baos);
                // Quality drops by 10 until the JPEG fits in 100 KB (102400 bytes) or reaches 0;
                // for example 100, 90, 80, stopping at 80 if that fits. At quality 0 the result is
                // written even if it is still over the limit.
                while (baos.toByteArray().length > 100 * 1024 && fullQuality > 0) {
                    baos.reset();
                    fullQuality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, fullQuality, baos);
                }

                fos = new FileOutputStream(headImageFile);
                fos.write(baos.toByteArray());
                fos.flush();

                //生成小图bitmap
                Bitmap smallBitmap = ThumbnailUtils.extractThumbnail(bitmap, 336, 336);
                // The thumbnail is a 336x336 center crop from ThumbnailUtils. It starts at quality
                // 100 and shrinks the same way under its own counter.
                ByteArrayOutputStream smallBaos = new ByteArrayOutputStream();
                smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, smallBaos);
                while (smallBaos.toByteArray().length > 100 * 1024 && thumbQuality > 0) {
                    smallBaos.reset();
                    thumbQuality -= 10;
                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, thumbQuality, smallBaos);
                }

                smallfos = new FileOutputStream(smallHeadImageFile);
                smallfos.write(smallBaos.toByteArray());
                smallfos.flush();
                // Reached only after both files are written; a file or write error returns false
                // instead.
                return true;
            } catch (FileNotFoundException e) {
                return false;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed whether or not writing succeeded.
                AppContextProxy.closeQuietly(new Closeable[]{fos});
                AppContextProxy.closeQuietly(new Closeable[]{smallfos});
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread. A failed save shows an error and removes the dialog; on
            // success the dialog stays up for the upload, and accountCallback ends it on failure.
            if (result) {
                AccountManager.getInstance().uploadAvatar(ClipImageActivity.this, smallHeadImageFile, headImageFile, accountCallback);
            } else {
                ToastUtils.show(R.string.account_server_unknown);
                ClipImageActivity.dismissLoadingDialogOf(ClipImageActivity.this);
            }
        }
    }

    /**
     * Only failures are handled: error code -11 starts a re-login, and any other code shows a
     * generic server error.
     */
    public AccountManager.AccountCallback accountCallback = new AccountManager.AccountCallback() {
        @Override
        public void onFail(int errorCode, String error) {
            if (destroyed) {
                return;
            }
            dismissLoadingDialog();
            if (errorCode == -11) {
                AccountManager.getInstance().reLogin(ClipImageActivity.this);
            } else {
                ToastUtils.show(R.string.account_server_unknown);
            }
        }
    };
 
}
