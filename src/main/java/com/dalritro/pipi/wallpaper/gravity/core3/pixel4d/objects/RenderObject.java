/*
 * Holds one theme's display settings (name, description, source, gyro factors, zoom and version
 * flags) as a Serializable object with public fields. The no-argument and string constructors set
 * three default gyro factors. The JSONObject constructor fills every field from JSON and leaves
 * gyro null when the array is absent. toString prints most fields but not original or depth.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringCipher;

//传参的类
public class RenderObject implements Serializable {
    public static final long serialVersionUID = 3741669080426329793L;

    /**
     * Field initializers run before any constructor body, so the JSON constructor overwrites these
     * and the other defaults below.
     */
    public String themeName = StringCipher.encode(""); //主题的名字

    public String themeDesc = StringCipher.encode(""); //主题的描述
    public boolean original; //是否原始的
    public boolean allowZoomAnimation = true; //允许缩放动画
    public int depth; //深度
    public float[] gyro; //陀螺仪
    public String ex = null;
    public boolean fm;
    public String getFrom; //从哪儿获得的

    public int mVersion;

    public boolean mb;

    public RenderObject(String ex) {
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = ex;
    }


    @Override
    public String toString() {
        return StringCipher.encode("") + themeName + "'" + StringCipher.encode("")
                + themeDesc + "'" + StringCipher.encode("")
                + getFrom + "'" + StringCipher.encode("")
                + allowZoomAnimation + StringCipher.encode("")
                + Arrays.toString(gyro) + StringCipher.encode("")
                + ex + "'" + StringCipher.encode("")
                + mVersion + StringCipher.encode("")
                + mb + StringCipher.encode("") + fm
                + "}";
    }

    public RenderObject() {
        gyro = new float[]{0.4f, 0.2f, 0.05f};
    }


    // 这里不设置gyro的默认值，json中没有时保持为null
    public RenderObject(JSONObject jo) {
        // The opt lookups do not throw on a missing key: absent booleans become false, ints 0 and
        // strings empty, so allowZoomAnimation ends up false here even though its field default is
        // true.
        original = jo.optBoolean(StringCipher.encode(""));
        allowZoomAnimation = jo.optBoolean(StringCipher.encode(""));
        depth = jo.optInt(StringCipher.encode(""));
        ex = jo.optString(StringCipher.encode(""));
        fm = jo.optBoolean(StringCipher.encode(""));
        getFrom = jo.optString(StringCipher.encode(""));

        JSONArray gyroJa = jo.optJSONArray(StringCipher.encode(""));
        if (gyroJa != null) {
            int len = gyroJa.length();
            // The length is taken from the JSON array as is, so gyro may hold more or fewer than
            // the three values the other constructors set.
            gyro = new float[len];
            int i;
            for (i = 0; i < len; ++i) {
                // A non-numeric entry reads as NaN, so [0.4, "a"] gives {0.4f, NaN}.
                gyro[i] = (float) gyroJa.optDouble(i);
            }
        }

        mVersion = jo.optInt(StringCipher.encode(""));
        mb = jo.optBoolean(StringCipher.encode(""));

        themeDesc = jo.optString(StringCipher.encode(""));
        themeName = jo.optString(StringCipher.encode(""));
    }
}
