package unnamed;

// 定义回调接口
public interface AdCallback4 extends AdListener3 {
    void onAdReady(AdData adData);
    void onAdLoaded(AdData adData);

    void onAdFailed(AdRequestInfo adRequestInfo);
}
