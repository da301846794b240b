package unnamed;

// 定义回调接口
public interface AdCallback4 extends AdListener3 {
    void onAdReady(AdRequest2 adData);
    void onAdLoaded(AdRequest2 adData);

    void onAdFailed(AdRequestInfo adRequestInfo);
}
