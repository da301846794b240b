/*
 * Serializable bean for one config record whose configData field holds JSON text. getAbValue
 * parses that text with fastjson and reads one key from the result. It returns an empty string
 * rather than null when parsing gives nothing or the key is absent. The other fields are plain
 * accessors with no checks.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.StringCipher;

public class ListGroupingConfigInfo implements Serializable {

    private long id;
    private String prdId;
    private int status;
    private String desc;
    private String configData;
    private String deviceLastLetter;

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    /**
     * 获取AB值
     *
     * @return String 值
     */
    public String getAbValue() {
        // A null parse result ends the lookup early with an empty string.
        JSONObject jsonObject = JSON.parseObject(configData);
        if (jsonObject == null) {
            return "";
        }

        // fastjson's getString turns a non-string value into its string form and gives null for a
        // missing key, which the next check maps to an empty string.
        String ss = jsonObject.getString(StringCipher.encode(""));
        if (ss == null) {
            return "";
        }

        return ss;
    }

}
