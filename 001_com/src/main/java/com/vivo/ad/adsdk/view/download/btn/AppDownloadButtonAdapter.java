/*
 * Gives every listener callback implemented here an empty body, so a subclass overrides only the
 * events it needs; being abstract, it is used only through a subclass.
 */
package com.vivo.ad.adsdk.view.download.btn;

/**
 * 默认的下载按钮点击事件监听
 */
public abstract class AppDownloadButtonAdapter implements BaseAppDownloadButton.AppDownloadButtonListener {
    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onReinstallClick() {

    }

    @Override
    public void onOpenDetailClick() {

    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onResumeClick() {

    }

    @Override
    public void onInstallClick() {

    }

    @Override
    public void onPause() {

    }
}
