package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

import unnamed.StringCipher;

/**
 * One 4D (layered) theme as listed: its id, layer flags, file names, and [realThemeFile], the theme file inside the
 * download folder the layer files sit next to.
 */
public class ThemesListObject implements Serializable {

    public enum Status { NOT_INSTALLED, DOWNLOADING, INSTALLED }

    public int idx;
    public boolean backIs4D;
    public boolean middleIs4D;
    public boolean frontIs4D;
    public boolean includedFront;
    public boolean includedMiddle;
    public boolean payed;
    public int category;
    public String keywords;
    public int mVersion;
    public long uploaded;
    public Status status = Status.NOT_INSTALLED;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public String realThemeFile;

    public ThemesListObject() {
    }

    /** Reads the theme from its JSON form (GravityBeanJson.toJson); its files are in [folder]. */
    public ThemesListObject(String folder, JSONObject jo) {
        idx = jo.optInt(StringCipher.encode(""));
        backIs4D = jo.optBoolean(StringCipher.encode(""));
        payed = jo.optBoolean(StringCipher.encode(""));
        category = jo.optInt(StringCipher.encode(""));
        keywords = jo.optString(StringCipher.encode(""));
        mVersion = jo.optInt(StringCipher.encode(""));
        uploaded = jo.optLong(StringCipher.encode(""));
        frontIs4D = jo.optBoolean(StringCipher.encode(""));
        middleIs4D = jo.optBoolean(StringCipher.encode(""));
        includedFront = jo.optBoolean(StringCipher.encode(""));
        includedMiddle = jo.optBoolean(StringCipher.encode(""));
        themeFile = jo.optString(StringCipher.encode(""));
        themeInfo = jo.optString(StringCipher.encode(""));
        themeName = jo.optString(StringCipher.encode(""));
        tokensCost = jo.optInt(StringCipher.encode(""));
        realThemeFile = new File(folder, themeFile).getPath();
        status = new File(realThemeFile).exists() ? Status.INSTALLED : Status.NOT_INSTALLED;
    }
}
