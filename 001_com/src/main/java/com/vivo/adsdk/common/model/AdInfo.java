/*
 * Mutable holder for an ad's identifiers: uuid, token, position id, style number and material ids.
 * It has no constructor, so a new instance starts with null strings and adStyle 0 until set. The
 * fields are public and also have getters and setters, so values can change through either path.
 */
package com.vivo.adsdk.common.model;

import com.android.tools.r8.a_2;

public class AdInfo {
    /**
     * Public, so writes that bypass setAdStyle are possible; the getters simply return whatever is
     * currently stored.
     */
    public int adStyle;
    public String materialids;
    public String positionId;
    public String token;
    public String uuid;

    public int getAdStyle() {
        return this.adStyle;
    }

    public String getMaterialids() {
        return this.materialids;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public String getToken() {
        return this.token;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setMaterialids(String materialids) {
        this.materialids = materialids;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * materialids is appended directly inside quotes; a null value prints as 'null', because
     * StringBuilder.append writes "null" for a null String.
     */
    @Override
    public String toString() {
        StringBuilder builder = a_2.S0("AdInfo{uuid='");
        a_2.D(builder, this.uuid, '\'', ", token='");
        a_2.D(builder, this.token, '\'', ", positionId='");
        a_2.D(builder, this.positionId, '\'', ", adStyle=");
        builder.append(this.adStyle);
        builder.append(", materialids='");
        builder.append(this.materialids);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
