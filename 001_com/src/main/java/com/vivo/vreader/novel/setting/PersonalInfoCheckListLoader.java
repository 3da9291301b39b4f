/*
 * Builds the grouped personal-information check list from a bundled raw JSON resource and hands it
 * to the list screen. Each JSON entry becomes a PersonalInfoGroup whose display tag and item texts
 * are resolved through PersonalInfoModel.getStringByName against the activity, while each item's
 * tag is kept as read. The finished list is posted to the main thread as a
 * PersonalInfoListUpdater, which replaces the adapter contents. If parsing fails or the array is
 * empty, nothing is posted and the screen keeps what it shows.
 */
package com.vivo.vreader.novel.setting;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.personal.PersonalInfo;
import com.vivo.vreader.novel.personal.PersonalInfoGroup;
import com.vivo.vreader.novel.personal.PersonalInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersonalInfoCheckListLoader implements Runnable {

    public final PersonalInformationCollectionListActivity activity;

    public PersonalInfoCheckListLoader(PersonalInformationCollectionListActivity personalInformationCollectionListActivity) {
        this.activity = personalInformationCollectionListActivity;
    }

    @Override
    public final void run() {
        PersonalInformationCollectionListActivity activity = this.activity;
        // Both checks sit outside the try, so a null activity or model singleton throws out of run
        // instead of being logged.
        Objects.requireNonNull(activity);
        Objects.requireNonNull(PersonalInfoModel.getInstance());
        ArrayList arrayList = null;
        InputStream inputStream = null;
        try {
            try {
                inputStream = SkinHelper.resources.openRawResource(R.raw.pll_checklist);
                // The resource must be a top-level JSON array; each element is read for a
                // "category" string and a "list" array of objects with "tag", "name", "purpose"
                // and "scene".
                JSONArray array = new JSONArray(FileUtils.readStreamToString(inputStream));
                if (array.length() > 0) {
                    ArrayList groups = new ArrayList(array.length());
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Null elements are skipped, so the group count can be smaller than the
                        // array length.
                        if (jsonObject != null) {
                            String category = JsonUtils.getString("category", jsonObject);
                            JSONArray infoArray = JsonUtils.getJSONArray("list", jsonObject);
                            String categoryName = PersonalInfoModel.getStringByName(category, activity);
                            PersonalInfoGroup personalInfoGroup = new PersonalInfoGroup();
                            // The group is added before its items are parsed and infos is the same
                            // list object filled below, so a category with a missing or empty
                            // "list" still appears as a group with no items.
                            groups.add(personalInfoGroup);
                            personalInfoGroup.tag = categoryName;
                            ArrayList<PersonalInfo> infos = new ArrayList<>();
                            personalInfoGroup.infos = infos;
                            if (infoArray != null && infoArray.length() > 0) {
                                int length2 = infoArray.length();
                                for (int i2 = 0; i2 < length2; i2++) {
                                    JSONObject infoObject = JsonUtils.getJSONObjectAt(i2, infoArray);
                                    String tag = JsonUtils.getString("tag", infoObject);
                                    String name = JsonUtils.getString("name", infoObject);
                                    String purpose = JsonUtils.getString("purpose", infoObject);
                                    String scene = JsonUtils.getString("scene", infoObject);
                                    PersonalInfo personalInfo = new PersonalInfo();
                                    // The tag is stored untranslated because
                                    // PersonalInfoUsageCountsLoader matches it against the tag
                                    // column; only the texts shown to the user go through
                                    // getStringByName.
                                    personalInfo.setTag(tag);
                                    personalInfo.setName(PersonalInfoModel.getStringByName(name, activity));
                                    personalInfo.setPurpose(PersonalInfoModel.getStringByName(purpose, activity));
                                    personalInfo.setScene(PersonalInfoModel.getStringByName(scene, activity));
                                    infos.add(personalInfo);
                                }
                            }
                        }
                    }
                    // Assigned only after the whole array is parsed, so an exception part way
                    // through leaves arrayList null and no partial list is posted.
                    arrayList = groups;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        AdLog.error("NOVEL_PersonalInfoModel", "", e);
                    }
                }
            } catch (Exception e2) {
                AdLog.error("NOVEL_PersonalInfoModel", "loadCheckList error", e2);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        AdLog.error("NOVEL_PersonalInfoModel", "", e3);
                    }
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    AdLog.error("NOVEL_PersonalInfoModel", "", e4);
                }
            }
            throw th;
        }
        // Null both when the array was empty and when loading failed.
        if (arrayList != null) {
            ThreadManager.getInstance().postToMainThread(new PersonalInfoListUpdater(activity, arrayList));
        }
    }
}
