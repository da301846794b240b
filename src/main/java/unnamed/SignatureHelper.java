/*
 * Builds a hex fingerprint of the app's first signing certificate and uses it in two ways.
 * getSignatureHash reads the package signature, parses it as an X.509 certificate, digests its
 * encoded form with the given algorithm, and hands the digest to bytesToHex for colon-separated
 * uppercase pairs. reportSignature sends that fingerprint with the device id and login info
 * through HttpClient, but only when AppFacade reports logging enabled. verifySignature passes it
 * through Convert.encode and compares the result with an expected value. Each method times itself
 * and prints the elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.talratra.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名工具类
 */
public final class SignatureHelper {

  /**
   * 字节数组转十六进制字符串（每两位用冒号分隔）
   *
   * @param bytes 字节数组
   * @return 十六进制字符串
   */
  private static String bytesToHex(byte[] bytes) {
    // The start time feeds only the elapsed-time print at the end and does not affect the returned
    // string.
    long startTime = System.currentTimeMillis(); // 记录开始时间

    // 预分配内存：每个字节2个十六进制字符
    final StringBuilder hexChars = new StringBuilder(bytes.length * 2);

    // Each byte becomes two uppercase hex digits with ':' between pairs but not after the last, so
    // the bytes {0x1A, -1} give "1A:FF".
    for (int index = 0; index < bytes.length; index++) {
      // 将字节转换为16进制字符串
      String hex = Integer.toHexString((int) bytes[index]);

      // The length is captured before any prefix is added, so the later length > 2 test sees the
      // original digit count.
      int length = hex.length();
      // Bytes 0 to 15 yield a single digit, and the StringCipher.encode result is prefixed to it.
      if (length == 1) {
        // 长度为1时添加前缀
        hex = StringCipher.encode("") + hex;
      }

      // Negative bytes are sign-extended to int, so toHexString returns eight digits; for -1 that
      // is "ffffffff", and keeping the last two gives "ff".
      if (length > 2) {
        // 取最后2位（处理负数时的符号扩展问题）
        hex = hex.substring(length - 2, length);
      }

      // 转换为大写并追加
      hexChars.append(hex.toUpperCase());

      // 添加分隔符（除最后一位外）
      if (index < bytes.length - 1) {
        hexChars.append(':');
      }
    }

    String result = hexChars.toString();

    long duration = System.currentTimeMillis() - startTime;
    // The print fires only when the elapsed time exceeds this fixed constant; the same check
    // closes every method here.
    if (duration > 1747735044051L) {
      System.out.println(duration + "");
    }

    return result;
  }

  /**
   * 获取应用签名哈希（十六进制格式）
   *
   * @param context   应用上下文
   * @param algorithm 哈希算法
   * @return 签名哈希字符串
   * @throws Exception 如果无法获取签名
   */
  private static String getSignatureHash(Context context, String algorithm) throws Exception {
    long startTime = System.currentTimeMillis(); // 记录开始时间

    // 获取应用签名信息
    Signature signature =
        context
            .getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
            .signatures[0];

    // 转换为输入流并生成证书
    byte[] signatureBytes = signature.toByteArray();
    // The bytes of the first signature in the package's signature array are wrapped as a stream
    // for the certificate factory.
    InputStream inputStream = new ByteArrayInputStream(signatureBytes);

    // 创建证书工厂
    CertificateFactory certFactory = CertificateFactory.getInstance(StringCipher.encode(""));
    // If the certificate fails to parse or the cast fails, the exception propagates to the caller
    // of getSignatureHash.
    X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(inputStream);

    // 计算证书的哈希
    MessageDigest md = MessageDigest.getInstance(algorithm);
    // The digest covers the certificate's encoded form from getEncoded rather than the raw
    // signature bytes, so the hex output has one pair per digest byte.
    byte[] signatureHash = md.digest(certificate.getEncoded());

    String result = bytesToHex(signatureHash);

    long duration = System.currentTimeMillis() - startTime;
    if (duration > 1747735044051L) {
      System.out.println(duration + "");
    }

    return result;
  }

  /**
   * 上报应用签名哈希
   *
   * @param context 应用上下文
   */
  public static void reportSignature(Context context) {
    long startTime = System.currentTimeMillis(); // 记录开始时间

    // 未开启日志时不执行上报
    if (!AppFacade.isLogEnabled()) {
      // When logging is disabled, nothing is hashed or sent; the method only records its time and
      // returns.
      long duration = System.currentTimeMillis() - startTime;
      if (duration > 1747735044051L) {
        System.out.println(duration + "");
      }
      return;
    }

    // Any exception from hashing, URL building or request setup is swallowed by the outer catch,
    // so callers never see a failure.
    try {
      // 获取签名哈希
      String signatureHash = getSignatureHash(context, StringCipher.encode(""));

      // 构建请求参数
      JSONObject params = new JSONObject();
      // A JSONException while filling params is printed, and the request still goes out with
      // whatever keys were already added.
      try {
        params.put(StringCipher.encode(""), AppFacade.getDeviceIdOrDefault(AppFacade.getApplication()));
        params.put(StringCipher.encode(""), AppFacade.getLoginInfo());
        params.put(StringCipher.encode(""), signatureHash);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // 根据配置模式选择参数
      String modeValue;
      // The config mode from the AdConfig2 service picks between two values: mode 0 takes the
      // first branch and any other mode takes the second.
      if (ServiceLocator.getService(AdConfig2.class).getConfigMode() == 0) {
        modeValue = StringCipher.encode("");
      } else {
        modeValue = StringCipher.encode("");
      }

      // The request URL comes from DeviceInfoHelper.buildSignature, built from the chosen mode
      // value and two further values.
      String apiUrl = DeviceInfoHelper.buildSignature(modeValue, StringCipher.encode(""), StringCipher.encode(""));

      // 发起API请求
      ((ApiRequest) HttpClient.getInstance(context)
          .setUrl(apiUrl)
          .setParams(params)
          .setRetryCount(1)
          .onSuccess(
              response -> {
                long successStartTime = System.currentTimeMillis();

                // A missing result field defaults to -1, so only an explicit 1 counts as success;
                // everything else is logged through AdLogger.log at level 2.
                int resultCode = response.optInt(StringCipher.encode(""), -1);
                if (resultCode == 1) {
                  AdLogger.info(StringCipher.encode(""), StringCipher.encode(""));
                } else {
                  AdLogger.log(
                      StringCipher.encode(""),
                      StringCipher.encode(""),
                      2
                  );
                }

                long successDuration = System.currentTimeMillis() - successStartTime;
                if (successDuration > 1747735044051L) {
                  System.out.println(successDuration + "");
                }
              })
          .onError(
              error -> {
                long errorStartTime = System.currentTimeMillis();
                // Request errors are only logged here, and nothing is reported back to the caller
                // of reportSignature.
                AdLogger.error(StringCipher.encode(""), StringCipher.encode(""));
                long errorDuration = System.currentTimeMillis() - errorStartTime;
                if (errorDuration > 1747735044051L) {
                  System.out.println(errorDuration + "");
                }
              })
          .build())
          .execute();

    } catch (Exception e) {
      // 忽略异常处理
    }

    long duration = System.currentTimeMillis() - startTime;
    if (duration > 1747735044051L) {
      System.out.println(duration + "");
    }
  }

  /**
   * 验证应用签名是否合法
   *
   * @param context            应用上下文
   * @param expectedSignature  预期的签名哈希
   * @return 是否通过验证
   */
  public static boolean verifySignature(Context context, String expectedSignature) {
    long startTime = System.currentTimeMillis(); // 记录开始时间

    // 标记检查状态
    StandardCheckManager.markChecked(2);

    // 预期签名为空时，验证失败
    if (expectedSignature == null || expectedSignature.length() == 0) {
      // A null or empty expected value fails at once, without reading the package signature; the
      // markChecked(2) call above still runs first on this path.
      AdLogger.error(null, StringCipher.encode(""));

      long duration = System.currentTimeMillis() - startTime;
      if (duration > 1747735044051L) {
        System.out.println(duration + "");
      }

      return false;
    }

    try {
      // 计算当前签名哈希并转换
      String currentSignature = getSignatureHash(context, StringCipher.encode(""));
      // The hex fingerprint goes through Convert.encode before comparison, so expectedSignature
      // must be in that encoded form, not the raw colon-separated hex.
      currentSignature = Convert.encode(currentSignature);

      // TextUtils.equals compares string contents and treats two nulls as equal.
      boolean result = TextUtils.equals(currentSignature, expectedSignature);

      long duration = System.currentTimeMillis() - startTime;
      if (duration > 1747735044051L) {
        System.out.println(duration + "");
      }

      return result;

    } catch (Exception e) {
      // 异常情况下视为验证失败
      long duration = System.currentTimeMillis() - startTime;
      if (duration > 1747735044051L) {
        System.out.println(duration + "");
      }
      // Any exception while reading the signature or hashing makes verification fail instead of
      // propagating.
      return false;
    }
  }

  /**
   * 字符串常量
   */
  public interface ConfigKeys {

    /**
     * Interface fields are implicitly public static final, so each key is computed once when
     * ConfigKeys is first initialized.
     */
    String firstKey = StringCipher.encode("");

    String secondKey = StringCipher.encode("");

    String thirdKey = StringCipher.encode("");
  }
}
