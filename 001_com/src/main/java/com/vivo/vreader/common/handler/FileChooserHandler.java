package com.vivo.vreader.common.handler;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * A web page's file upload: the system's file chooser is started with request code 4, and the
 * files picked (their content URIs) go back to the page once, or null when nothing was picked.
 */
public class FileChooserHandler {
    public static final int REQUEST_CODE = 4;

    public final Activity activity;
    public ValueCallback<String[]> callback;
    /** Set once the page has had its answer. */
    public boolean finished;

    public FileChooserHandler(Activity activity) {
        this.activity = activity;
    }

    /** acceptType: the MIME type the page takes (any when empty); capture offers the camera too. */
    public void startChooser(ValueCallback<String[]> callback, String acceptType, boolean capture) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        Intent chooser = Intent.createChooser(intent, null);
        if (capture) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    public void handleResult(int resultCode, Intent data) {
        finished = true;
        String[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                results = new String[clipData.getItemCount()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = String.valueOf(clipData.getItemAt(i).getUri());
                }
            } else if (data.getDataString() != null) {
                results = new String[]{data.getDataString()};
            }
        }
        if (callback != null) {
            callback.onReceiveValue(results);
            callback = null;
        }
    }
}
