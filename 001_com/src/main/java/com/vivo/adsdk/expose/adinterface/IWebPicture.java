package com.vivo.adsdk.expose.adinterface;

public interface IWebPicture {

    // image download
    void onSaveImageCompleted(String tabId, String url, String filePath, String fileName, long id);

    /**
     * Failure counterpart of onSaveImageCompleted; it carries an error message instead of a file
     * path or id.
     */
    void onSaveImageFailed(String tabId, String url, String fileName, String message);

    // make images into picture mode that will match `url`
    void addPictureModeImage(String url);

    // goto Picture Mode
    void gotoPictureMode(String from, String paramString, Object view);
}
