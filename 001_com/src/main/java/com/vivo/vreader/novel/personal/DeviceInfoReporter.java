/*
 * Implements the reader event callbacks by recording each one as a personal-information collection
 * entry. Every method calls PersonalInfoModel.saveData with its own fixed tag and passes the
 * callback's string argument through as the content. Counting and persistence happen inside the
 * model.
 */
package com.vivo.vreader.novel.personal;

import com.vivo.vreader.common.services.ReaderEventService;

public class DeviceInfoReporter implements ReaderEventService {

    @Override
    public void reportPageView(String name) {
        PersonalInfoModel.getInstance().saveData("model", name);
    }

    @Override
    public void reportReadStart(String name) {
        PersonalInfoModel.getInstance().saveData("imei", name);
    }

    @Override
    public void reportReadEnd() {
        // Passes null content. Because this tag is not in saveData's increment list, a repeat call
        // on a day already cached does not raise the count.
        PersonalInfoModel.getInstance().saveData("installed", null);
    }

    @Override
    public void reportClick(String title) {
        PersonalInfoModel.getInstance().saveData("phone", title);
    }

    @Override
    public void reportExposure(String title) {
        PersonalInfoModel.getInstance().saveData("emmcid", title);
    }

    @Override
    public void reportError(String title) {
        PersonalInfoModel.getInstance().saveData("oaid", title);
    }

    @Override
    public void reportSearch(String title) {
        PersonalInfoModel.getInstance().saveData("aaid", title);
    }

    @Override
    public void reportShare(String title) {
        PersonalInfoModel.getInstance().saveData("version", title);
    }

    @Override
    public void reportDownload(String title) {
        PersonalInfoModel.getInstance().saveData("ufsid", title);
    }

    @Override
    public void reportPayment(String title) {
        PersonalInfoModel.getInstance().saveData("adid", title);
    }

    @Override
    public void reportLogin(String title) {
        PersonalInfoModel.getInstance().saveData("vaid", title);
    }
}
