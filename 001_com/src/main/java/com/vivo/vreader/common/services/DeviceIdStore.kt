package com.vivo.vreader.common.services

import android.text.TextUtils
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.common.sp.SpFactory
import com.vivo.vreader.common.sp.SpStore

/**
 * Keeps the device's disk ids (UFS or eMMC) once they were read, in the "device_id_store" SP.
 * Empty ids are not stored.
 */
class DeviceIdStore {
    private val store: SpStore by lazy { SpFactory.openSp(AdSdkUtils.getCoreContext(), "device_id_store", 1) }

    fun saveUfsId(ufsId: String?) {
        if (!TextUtils.isEmpty(ufsId)) {
            store.putString(KEY_UFS_ID, ufsId)
        }
    }

    fun saveEmmcId(emmcId: String?) {
        if (!TextUtils.isEmpty(emmcId)) {
            store.putString(KEY_EMMC_ID, emmcId)
        }
    }

    companion object {
        const val KEY_UFS_ID = "key_ufs_id"
        const val KEY_EMMC_ID = "key_emmc_id"
    }
}
