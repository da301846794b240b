/*
 * Looks up a category id in a JSON array read from the app assets and saves a formatted text built
 * from the first matching entry into a key-value store. The method returns at once when the app
 * config reports disabled or the id is empty. Otherwise the read, parse and write run later on a
 * TaskExecutor task, so the caller returns before anything is stored.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyTextSaver {


    public static void saveCategoryPrivacy(String publicId) {
        long startTime = System.currentTimeMillis();
        if (AppConfig2.getInstance().isDisabled()) {
            if (System.currentTimeMillis() - startTime > 1747735044183L) System.out.println((System.currentTimeMillis() - startTime) + "");
            return;
        }
        if (TextUtils.isEmpty(publicId)) {
            if (System.currentTimeMillis() - startTime > 1747735044183L) System.out.println((System.currentTimeMillis() - startTime) + "");
            return;
        }
        TaskExecutor.execute(() -> {
            long startTime2 = System.currentTimeMillis();
            String content = ResourceUtils.readAssets2String(StringCipher.encode(""));
            try {
                if (content != null) {
                    // A read or parse failure is caught below and only printed, leaving the store
                    // unchanged.
                    List<PrivacyConfigBean> privacyConfigBeans = JSON.parseArray(content, PrivacyConfigBean.class);
                    // Store the first entry whose input category matches
                    for (PrivacyConfigBean privacyConfigBean : privacyConfigBeans) {
                        // Null entries are skipped, and equals is called on the non-empty
                        // publicId, so a null categoryIn simply fails to match.
                        if (privacyConfigBean != null && publicId.equals(privacyConfigBean.categoryIn)) {
                            // The format receives the output category first and the content
                            // second.
                            String text = String.format(StringCipher.encode(""), privacyConfigBean.categoryOut, privacyConfigBean.content);
                            MmkvProvider.getStore(StringCipher.encode(""))
                                    .encode(StringCipher.encode(""), text);
                            // Stopping here keeps the first match, so later entries with the same
                            // input category are ignored.
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime2 > 1747735044183L) System.out.println((System.currentTimeMillis() - startTime2) + "");
        });
        if (System.currentTimeMillis() - startTime > 1747735044183L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }
}
