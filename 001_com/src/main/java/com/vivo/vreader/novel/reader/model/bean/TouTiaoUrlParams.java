/*
 * Holds seven string parameters: salt, key, access token, signature, timestamp, nonce and partner.
 * It can be filled by Gson through the SerializedName keys, or by parseJson, which reads the same
 * seven keys from an org.json object. isEmpty tells callers whether the required values are all
 * present before they are used.
 */
package com.vivo.vreader.novel.reader.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.vreader.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 字段可能会多，但只需要哪些字段，则key的值需要指定正确
 *
 */
public class TouTiaoUrlParams implements Serializable {

    // salt，
    @SerializedName("salt")
    private String salt;

    // aes秘钥，
    @SerializedName("aesKey")
    private String aesKey;

    // accessToken，
    @SerializedName("accessToken")
    private String accessToken;

    // signature，
    @SerializedName("signature")
    private String signature;

    // timestamp，
    @SerializedName("timestamp")
    private String timestamp;

    // nonce，
    @SerializedName("nonce")
    private String nonce;

    //partner，
    @SerializedName("partner")
    private String partner;

    /**
     * Always returns a new instance and sets every field through its setter, whatever JsonUtils
     * yields for a missing key. The object passed in is not checked for null here.
     */
    public static TouTiaoUrlParams parseJson(JSONObject object) {
        TouTiaoUrlParams obj =  new TouTiaoUrlParams();

        obj.setAccessToken(JsonUtils.getString("accessToken",object));
        obj.setAesKey(JsonUtils.getString("aesKey", object));
        obj.setSignature(JsonUtils.getString("signature", object));
        obj.setSalt(JsonUtils.getString("salt", object));
        obj.setNonce(JsonUtils.getString("nonce", object));
        obj.setPartner(JsonUtils.getString("partner", object));
        obj.setTimestamp(JsonUtils.getString("timestamp", object));

        return obj;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPartner() {
        return partner;
    }

    public String getSalt() {
        return salt;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * True when any of six fields is null or empty. Partner is not part of the check, so a record
     * whose only empty field is partner still counts as complete. With every field set except an
     * empty nonce, the result is true.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(salt)
                || TextUtils.isEmpty(aesKey)
                || TextUtils.isEmpty(accessToken)
                || TextUtils.isEmpty(signature)
                || TextUtils.isEmpty(timestamp)
                || TextUtils.isEmpty(nonce);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
