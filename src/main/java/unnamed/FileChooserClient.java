/*
 * Forwards WebView file-selection requests to a FileChooserCallback. The newer onShowFileChooser
 * hands its multi-file callback to openChooser, while both older openFileChooser overloads go to
 * openLegacyChooser with the accept type. The client holds only the callback and does no file
 * handling itself, and each forwarding call is timed and printed only above a fixed threshold.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

/**
 * 文件选择客户端，用于处理文件上传操作中的文件选择功能。
 */

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    // 依赖的组件
    private FileChooserCallback callback;

    /**
     * 构造函数，用于创建一个文件选择客户端对象。
     *
     * @param callback 文件选择回调接口，用于处理文件选择后的后续操作。
     */
    public FileChooserClient(

            FileChooserCallback callback) {

        // The callback is not null-checked. A null callback surfaces as a NullPointerException on
        // the first chooser request.
        this.callback = callback;
    }

    /**
     * 当需要进行文件选择时调用，用于响应文件选择请求。
     *
     * @param webView       发起文件选择请求的WebView。
     * @param valueCallback 回调，用于接收用户选择的文件。
     * @param fileChooserParams 文件选择的附加参数。
     * @return 表示是否处理了文件选择请求，总是返回true。
     */
    @Override
    public boolean onShowFileChooser(
            WebView webView, 
            ValueCallback<Uri[]> valueCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {

        long startTime = System.currentTimeMillis();

        // The callback takes over valueCallback and must eventually call onReceiveValue, even on
        // cancel, because returning true tells WebView the request is being handled.
        callback.openChooser(valueCallback);
        long endTime = System.currentTimeMillis();
        long usageTime = endTime - startTime;
        if (usageTime > 1747735044064L) {
            System.out.println(usageTime + "ms)");
        }
        return true;
    }

    /**
     * 当需要进行旧版本的文件选择时调用，用于响应文件选择请求。
     *
     * @param valueCallback 回调，用于接收用户选择的文件。
     * @param acceptType 接受的文件类型。
     */
    @Override
    public void openFileChooser(
            ValueCallback valueCallback, 
            String acceptType) {

        long startTime = System.currentTimeMillis();

        // The raw ValueCallback is passed where ValueCallback<Uri> is expected, which is an
        // unchecked conversion.
        callback.openLegacyChooser(valueCallback, acceptType);
        long endTime = System.currentTimeMillis();
        long usageTime = endTime - startTime;
        if (usageTime > 1747735044064L) {
            System.out.println(usageTime + "ms)");
        }
    }

    /**
     * 当需要进行旧版本的文件选择时调用，用于响应文件选择请求。
     *
     * @param valueCallback 回调，用于接收用户选择的文件。
     * @param acceptType 接受的文件类型。
     * @param capture 是否使用捕获模式。
     */
    @Override
    public void openFileChooser(
            ValueCallback<Uri> valueCallback, 
            String acceptType,
            String capture) {

        long startTime = System.currentTimeMillis();

        // capture is not forwarded; only acceptType reaches the callback, so both older entry
        // points behave the same.
        callback.openLegacyChooser(valueCallback, acceptType);
        long endTime = System.currentTimeMillis();
        long usageTime = endTime - startTime;
        if (usageTime > 1747735044064L) {
            System.out.println(usageTime + "ms)");
        }
    }

    /**
     * 文件选择回调接口，用于处理文件选择相关的回调操作。
     */
    public interface FileChooserCallback {

        /**
         * 打开文件选择器，用于文件选择操作。
         *
         * @param valueCallback 回调，用于接收用户选择的文件。
         */
        // 第一个操作：打开文件选择器
        void openChooser(ValueCallback<Uri[]> valueCallback);

        /**
         * 打开旧版本的文件选择器，用于文件选择操作。
         *
         * @param uploadMessage 回调，用于接收用户选择的文件。
         * @param acceptType 接受的文件类型。
         */
        // 第二个操作：打开旧版本的文件选择器
        void openLegacyChooser(
                ValueCallback<Uri> uploadMessage, 
                String acceptType);
    }
}
