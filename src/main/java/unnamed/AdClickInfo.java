/*
 * Holds one ad click record: the package name of the advertised app, the click time and a click
 * source, each read and written through a getter and setter. The package name and click time carry
 * Gson serialized names. isClickExpired compares the stored click time with
 * System.currentTimeMillis, so the time must be in milliseconds on that same clock.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdClickInfo {
    /**
     * 广告appPackageName
     */
    @SerializedName("adAppPackageName")
    private String adAppPackageName;

    /**
     * 广告点击时间
     */
    @SerializedName("clickTime")
    private long clickTime;

    /**
     * Has no serialized-name annotation, and toString leaves it out.
     */
    private String clickSource;

    // 获取广告appPackageName
    public String getAdAppPackageName() { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
        return adAppPackageName;
    }

    // 设置广告appPackageName
    public void setAdAppPackageName(String adAppPackageName) { long start = System.currentTimeMillis();
        this.adAppPackageName = adAppPackageName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
    }

    // 获取clickTime
    public long getClickTime() { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
        return clickTime;
    }

    // 设置clickTime
    public void setClickTime(long clickTime) { long start = System.currentTimeMillis();
        this.clickTime = clickTime;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
    }

    // 根据系统时间，判断是否超过TTL
    public boolean isClickExpired() { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
        // The limit is 3 days, 3 * 24 * 60 * 60 * 1000L = 259,200,000 ms, and the L makes the
        // product a long. Because the check is >=, a click at time 0 counts as expired from
        // 259,200,000 onward. A clickTime that was never set stays 0 and reads as expired. A
        // future clickTime gives a negative difference and is not expired.
        return System.currentTimeMillis() - clickTime >= 3 * 24 * 60 * 60 * 1000L;
    }

    public String getClickSource() { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
        return clickSource;
    }

    public void setClickSource(String clickSource) { long start = System.currentTimeMillis();
        this.clickSource = clickSource;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
    }

    @Override
    public String toString() { long start = System.currentTimeMillis();
        // Wraps the package name and click time in fixed encoded fragments. The click source is
        // not part of the result.
        String result = StringCipher.encode("") + adAppPackageName + "'" + StringCipher.encode("")
                + clickTime + "}";
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043832L) {System.out.println(elapsed + "");
        }
        return result;
    }
}
