/*
 * Extends AdListener3 with callbacks for an ad request being ready, loaded, or failed.
 */
package unnamed;

// 定义回调接口
public interface AdCallback4 extends AdListener3 {
    void onAdReady(AdRequestInfo adData);
    void onAdLoaded(AdRequestInfo adData);

    void onAdFailed(AdRequestInfo adRequestInfo);
}
