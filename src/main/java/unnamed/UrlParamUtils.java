/*
 * Merges query parameters into a URL string using Android's Uri parsing. Keys whose current value
 * is absent or empty are collected and appended in one Uri.Builder pass. Keys that already carry a
 * non-empty value are rewritten in place by a regex replacement on the raw string. All
 * replacements run first, then appending reparses the updated string.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * URL参数工具类
 * 用于处理URL的参数
 */
public class UrlParamUtils {
    /**
     * 向 URL 添加多组查询参数。
     * 已存在的参数值会被替换。
     *
     * @param originalUrl  原始 URL
     * @param queryParams  查询参数集合(键,值)
     * @return 添加查询参数后的新 URL
     */
    public static String appendQueryParams(String originalUrl, Map<String, String> queryParams) {
        long startTime = System.currentTimeMillis();
        Uri uri = Uri.parse(originalUrl);
        // 记录即将添加的参数
        Map<String, String> paramsNeedToAdd = new HashMap<>();

        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            String key = entry.getKey();
            // A key present with an empty value counts as absent, so it is appended rather than
            // replaced: "?a=" with a=1 gives "?a=&a=1".
            if (TextUtils.isEmpty(uri.getQueryParameter(key))) {
                paramsNeedToAdd.put(key, entry.getValue());
            } else {
                // The string is updated, but uri still reflects the original URL; each key is
                // checked only once, so later checks are unaffected.
                originalUrl = replaceQueryParamValue(originalUrl, key, entry.getValue());
            }
        }

        // The URL is rebuilt only when something is appended, so a URL needing only replacements
        // keeps its exact text.
        if (paramsNeedToAdd.size() > 0) {
            Uri.Builder builder = Uri.parse(originalUrl).buildUpon();
            for (Map.Entry<String, String> entry : paramsNeedToAdd.entrySet()) {
                // appendQueryParameter encodes the key and value, whereas replaced values are
                // inserted as given.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            originalUrl = builder.toString();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044055L) {
            System.out.println("" + duration);
        }
        return originalUrl;
    }


    /**
     * 替换 URL 中某个参数的值。
     *
     * @param url      原始 URL
     * @param key      要替换的参数的 key
     * @param newValue 用于替换的新值
     * @return 替换参数后的新 URL
     */
    private static String replaceQueryParamValue(String url, String key, String newValue) {
        long startTime = System.currentTimeMillis();
        // An empty url or key returns the url unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            String regex = StringCipher.encode("") + key + StringCipher.encode("");
            String replacement = key + StringCipher.encode("") + newValue;
            // newValue is used as a regex replacement string, so any $ or backslash in it is
            // interpreted by replaceAll.
            url = url.replaceAll(regex, replacement);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044055L) {
            System.out.println("" + duration);
        }
        return url;
    }
}
