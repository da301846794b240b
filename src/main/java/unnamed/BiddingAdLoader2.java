/*
 * Reports this loader's bid price to the Baidu ad SDK and tells the SDK's ad objects whether they
 * won or lost an auction. reportBiddingPrice decrypts a price payload, or falls back to a plain
 * price string, and parses it into the price field, which getPriceState later reads. reportBidWin
 * and reportBidLoss build ordered parameter maps with buildRequestParams or buildBidResultParams
 * and pass them to biddingSuccess or biddingFail on whatever object the subclass's getBiddingAd
 * returns. Much of the behaviour depends on the inherited state field, read through isFlagSet.
 * Values for adTracker come from reflection in extractBidFields and from BidRecordCache in
 * buildRequestParameters.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BiddingAdLoader2 extends AdLoader {
    /**
     * Last price written by parsePrice: the raw value divided by 100, or one of the sentinels
     * below. getPriceState compares it with == against those sentinels, so they must be assigned
     * exactly and never computed.
     */
    private double price;
    /** What is learnt about the ad while it is requested and bid on. */
    public final AdTracker adTracker = new AdTracker();

    /** The user a reward is verified for on the server side. */
    public String getUserId() {
        return AppFacade.getCurrentUserId();
    }

    /** Custom data of the server-side reward verification: the ad position, and the user with withUser. */
    public String getExtraInfo(boolean withUser) {
        return withUser ? positionId + "|" + getUserId() : positionId;
    }
    /**
     * Stored by parsePrice when the price string is null or empty.
     */
    private static final double NO_PRICE = -1.0;
    /**
     * Stored by parsePrice when Double.parseDouble throws on the price string.
     */
    private static final double INVALID_PRICE = -2.0;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative value. The constructor
     * assigns it, and it stays until parsePrice writes the field, so getPriceState can tell "not
     * parsed yet" apart from the two failure sentinels.
     */
    private static final double ZERO_PRICE = Double.MIN_VALUE;

    public BiddingAdLoader2(Context context,
                            AdRequest2 request,
                            PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener3 listener,
                            AdContainer container,
                            String slotId) {
        super(context, request, positionConfig, listener, container, slotId);
        // Starts every loader in the "not parsed yet" state that getPriceState checks first.
        price = ZERO_PRICE;
    }

    /**
     * Returns the decrypted text, or null in several cases: the input is empty, there is no
     * config, the key is empty, the API level is below 26, or any decode or decrypt step throws.
     * reportBiddingPrice treats a null or empty result as a cue to use the plain price.
     */
    private String decryptPayload(String encryptedData) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if (TextUtils.isEmpty(encryptedData)) {
            final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalReturnValue > 1747735044955L) {
                System.out.println(__finalReturnValue + "");
            }
            return null;
        }
        String secretKey = null;
        // getConfig is read twice; the null check keeps the second call from dereferencing a
        // missing config.
        if (AppFacade.getConfig() != null) {
            secretKey = AppFacade.getConfig().getSecretKey();
        }
        if (TextUtils.isEmpty(secretKey)) {
            final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalReturnValue > 1747735044955L) {
                System.out.println(__finalReturnValue + "");
            }
            return null;
        }
        // java.util.Base64 exists only from API level 26 on. Older devices skip decryption and
        // return null, so the caller uses the plain price string instead.
        if ((secretKey != null) && (Build.VERSION.SDK_INT >= 26)) {
            if (AppFacade.isLogEnabled()) {
                AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                        StringCipher.encode("") + slotId +
                        StringCipher.encode("") + encryptedData);
            }
            try {
                // URL-safe Base64 payload: the first 16 bytes are the IV, the rest is the ciphertext
                byte[] decoded = Base64.getUrlDecoder().decode(encryptedData);
                // If the decoded payload is shorter than 16 bytes, copyOfRange pads the IV with
                // zeros. The next copy then has from greater than to and throws
                // IllegalArgumentException, which the catch below turns into null.
                byte[] ivBytes = Arrays.copyOfRange(decoded, 0, 16);
                byte[] cipherBytes = Arrays.copyOfRange(decoded, 16, decoded.length);
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                // The key bytes come from the configured secret string, converted with the charset
                // named by the first argument.
                SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(StringCipher.encode("")),
                        StringCipher.encode(""));
                Cipher cipher = Cipher.getInstance(StringCipher.encode(""));
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
                // doFinal throws when the key, IV or padding do not match the ciphertext. That
                // failure lands in the catch as well.
                byte[] decrypted = cipher.doFinal(cipherBytes);
                // The String constructor without a charset decodes the plaintext with the platform
                // default charset.
                final String __finalReturnValue = new String(decrypted);
                final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
                if (__selfInvokeEnd > 1747735044955L) {
                    System.out.println(__selfInvokeEnd + "");
                }
                return __finalReturnValue;
            } catch (Exception e) {
                // Each failure is only printed, and control falls through to the null return
                // below.
                e.printStackTrace();
            }
        }
        final long __selfInvokeEndNull = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEndNull > 1747735044955L) {
            System.out.println(__selfInvokeEndNull + "");
        }
        return null;
    }

    /**
     * Writes the parsed value into the price field as a side effect and also returns it. Examples:
     * "1250" gives 12.5, "abc" gives INVALID_PRICE (-2.0), and null or "" gives NO_PRICE (-1.0).
     */
    private double parsePrice(@Nullable String priceStr) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if ((priceStr == null) || (priceStr.isEmpty())) {
            price = NO_PRICE;
            final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalReturnValue > 1747735044955L) {
                System.out.println(__finalReturnValue + "");
            }
            return NO_PRICE;
        }
        try {
            double raw = Double.parseDouble(priceStr);
            // The divide by 100 turns the raw number into the unit used by getRankCode and
            // buildBidResultParams, which multiply by 100 again when they report.
            price = raw / 100.0;
        } catch (Exception e) {
            price = INVALID_PRICE;
        }
        double __finalReturnValue = price;
        {
            long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
            if (__selfInvokeEnd > 1747735044955L) {
                System.out.println(__selfInvokeEnd + "");
            }
            return __finalReturnValue;
        }
    }

    /**
     * Maps the loader's ad platform string to a numeric source code: 1 to 5, or 9, for the six
     * known strings, checked in order so the first match wins. A null loader or an unmatched
     * platform falls through to 10. The constant is the receiver of equals, so a null platform
     * string simply matches nothing.
     */
    private int getSourceType(AdLoader loader) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if (loader != null) {
            String type = loader.getPositionConfig().getAdPlatform();
            if (StringCipher.encode("").equals(type)) {
                final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
                if (__finalReturnValue > 1747735044955L) {
                    System.out.println(__finalReturnValue + "");
                }
                return 1;
            } else if (StringCipher.encode("").equals(type)) {
                final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
                if (__finalReturnValue > 1747735044955L) {
                    System.out.println(__finalReturnValue + "");
                }
                return 2;
            } else if (StringCipher.encode("").equals(type)) {
                final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
                if (__finalReturnValue > 1747735044955L) {
                    System.out.println(__finalReturnValue + "");
                }
                return 3;
            } else if (StringCipher.encode("").equals(type)) {
                final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
                if (__finalReturnValue > 1747735044955L) {
                    System.out.println(__finalReturnValue + "");
                }
                return 4;
            } else if (StringCipher.encode("").equals(type)) {
                final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
                if (__finalReturnValue > 1747735044955L) {
                    System.out.println(__finalReturnValue + "");
                }
                return 5;
            } else if (StringCipher.encode("").equals(type)) {
                final long __finalReturnValue = System.currentTimeMillis() - __selfInvokeStart;
                if (__finalReturnValue > 1747735044955L) {
                    System.out.println(__finalReturnValue + "");
                }
                return 9;
            }
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
        return 10;
    }

    /**
     * Has the shape of BiddingListener's callback so reportBidWin can pass it as a method
     * reference. It only logs the outcome and message; extras are ignored.
     */
    private void logBiddingSuccessCallback(boolean success, String msg, HashMap<String, Object> extras) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if (AppFacade.isLogEnabled()) {
            AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                    StringCipher.encode("") + slotId +
                    StringCipher.encode("") + success +
                    StringCipher.encode("") + msg);
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }

    /**
     * The loss counterpart that reportBidLoss passes to biddingFail. Like the success version, it
     * logs and ignores extras.
     */
    private void logBiddingFailCallback(boolean success, String msg, HashMap<String, Object> extras) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if (AppFacade.isLogEnabled()) {
            AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                    StringCipher.encode("") + slotId +
                    StringCipher.encode("") + success +
                    StringCipher.encode("") + msg);
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }

    /**
     * Every subclass takes part in bidding, so the base loader's bidding paths such as
     * reportBidWin and reportBidLoss apply to all of them.
     */
    @Override
    public boolean isBiddingSupported() {
        final long __selfInvokeStart = System.currentTimeMillis();
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
        return true;
    }

    /**
     * With this default of null, extractBidFields skips the reflection and stores nulls in
     * adTracker. Subclasses override it to return the SDK ad object whose fields should be read.
     */
    public Object loadAdObject() throws Throwable {
        final long __selfInvokeStart = System.currentTimeMillis();
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
        return null;
    }

    /**
     * Does anything only while isFlagSet holds, that is, while state is 5. A successfully
     * decrypted payload takes priority over plainPrice. For example, a payload that decrypts to
     * "800" sets a bid price of 8.0 whatever plainPrice says. It is final so subclasses cannot
     * change this order.
     */
    public final void reportBiddingPrice(String encryptedPayload, String plainPrice) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if (isFlagSet()) {
            String data = decryptPayload(encryptedPayload);
            // An empty or null decryption result falls back to plainPrice. If both are empty,
            // parsePrice stores NO_PRICE.
            double parsed = parsePrice(TextUtils.isEmpty(data) ? plainPrice : data);
            setBidPrice(parsed);
            if (AppFacade.isLogEnabled()) {
                AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                        StringCipher.encode("") + slotId +
                        StringCipher.encode("") + plainPrice +
                        StringCipher.encode("") + encryptedPayload +
                        StringCipher.encode("") + data +
                        StringCipher.encode("") + parsed);
            }
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }

    /**
     * Builds the winner-side map handed to biddingSuccess. LinkedHashMap keeps the insertion
     * order: rank code, source type, time in whole seconds, then a bidding flag. The flag is 3 for
     * a bidding loser, 1 for a non-bidding loser, and 4 when there is no loser at all.
     */
    public LinkedHashMap<String, Object> buildRequestParams(AdLoader loader) {
        final long __selfInvokeStart = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // getRankCode caps the reported price by the loser's price, so this entry depends on which
        // loader is passed.
        params.put(StringCipher.encode(""), getRankCode(loader));
        params.put(StringCipher.encode(""), getSourceType(loader));
        params.put(StringCipher.encode(""), (int) (System.currentTimeMillis() / 1000));
        if (loader != null) {
            params.put(StringCipher.encode(""), loader.isBidding() ? 3 : 1);
        } else {
            params.put(StringCipher.encode(""), 4);
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
        return params;
    }

    /**
     * Renders the class name and every field declared by obj's exact class, one per line.
     * Inherited fields are not included. A field whose read throws IllegalAccessException shows as
     * "null". A null obj throws NullPointerException at getClass.
     */
    public String dumpFields(Object obj) {
        final long __selfInvokeStart = System.currentTimeMillis();
        Class<?> clazz = obj.getClass();
        StringBuilder sb = new StringBuilder();
        // The line break comes from a system property rather than a literal, so the output follows
        // the platform's separator.
        String newLine = System.getProperty(StringCipher.encode(""));
        sb.append(clazz.getName())
                .append(StringCipher.encode("")).append(newLine);
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            sb.append("  ").append(field.getName())
                    .append(StringCipher.encode(""));
            Object val = null;
            try {
                val = field.get(obj);
            } catch (IllegalAccessException ignored) {
            }
            sb.append(val).append(newLine);
        }
        sb.append(StringCipher.encode(""));
        final String __finalReturnValue = sb.toString();
        {
            final long __finalOut = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalOut > 1747735044955L) {
                System.out.println(__finalOut + "");
            }
            return __finalReturnValue;
        }
    }

    /**
     * Classifies the price into one of three labels. NO_PRICE gets its own label. ZERO_PRICE,
     * meaning not parsed yet, gets a label that depends on isFlagSet. Everything else, including
     * INVALID_PRICE and real prices, shares the last label.
     */
    public final String getPriceState() {
        final long __selfInvokeStart = System.currentTimeMillis();
        final String __finalReturnValue;
        if (price == NO_PRICE) {
            __finalReturnValue = StringCipher.encode("");
        } else if (price == ZERO_PRICE) {
            __finalReturnValue = isFlagSet() ? StringCipher.encode("") :
                    StringCipher.encode("");
        } else {
            __finalReturnValue = StringCipher.encode("");
        }
        {
            final long __finalOut = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalOut > 1747735044955L) {
                System.out.println(__finalOut + "");
            }
            return __finalReturnValue;
        }
    }

    /**
     * Reads seven fields from the ad object by reflection. Six are kept, and one is read only so
     * that a missing field still throws. Only String values are copied; other types stay null. All
     * reads happen before any assignment, so if one throws, all five values stay null, and
     * adTracker is still written with them after the log line.
     */
    @Override
    public void extractBidFields() {
        final long __selfInvokeStart = System.currentTimeMillis();
        String appId = null;
        String appKey = null;
        String placementId = null;
        String source = null;
        String requestId = null;
        try {
            Object ad = loadAdObject();
            if (ad != null) {
                ReflectUtils refl = ReflectUtils.reflect(ad);
                Object idObj = refl.field(StringCipher.encode("")).get();
                Object keyObj = refl.field(StringCipher.encode("")).get();
                Object placeObj = refl.field(StringCipher.encode("")).get();
                Object sourceObj = refl.field(StringCipher.encode("")).get();
                Object reqObj = refl.field(StringCipher.encode("")).get();
                Object statusObj = refl.field(StringCipher.encode("")).get();
                refl.field(StringCipher.encode("")).get();
                if (idObj instanceof String) appId = (String) idObj;
                if (keyObj instanceof String) appKey = (String) keyObj;
                if (placeObj instanceof String) placementId = (String) placeObj;
                if (sourceObj instanceof String) source = (String) sourceObj;
                if (reqObj instanceof String) requestId = (String) reqObj;
                AdLogger.d(TAG, StringCipher.encode("") + appId +
                        StringCipher.encode("") + appKey +
                        StringCipher.encode("") + placementId +
                        StringCipher.encode("") + source +
                        StringCipher.encode("") + requestId +
                        StringCipher.encode("") + statusObj);
            }
        } catch (Throwable e) {
            AdLogger.d(TAG, StringCipher.encode(""));
        }
        // The placement value goes into setRequestId and the request value into
        // setTrackedRequestId. Swapping these changes what adTracker reports under each name.
        adTracker.setRequestId(placementId);
        adTracker.setTrackedRequestId(requestId);
        adTracker.setSource(source);
        adTracker.setAppKey(appKey);
        adTracker.setAppId(appId);
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }

    /**
     * State 5 of the inherited state field is the only value that turns this on. It gates
     * reportBiddingPrice, one branch of getPriceState and the BidRecordCache lookup.
     */
    public final boolean isFlagSet() {
        final long __selfInvokeStart = System.currentTimeMillis();
        final boolean __finalReturnValue = (state == 5);
        {
            final long __finalOut = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalOut > 1747735044955L) {
                System.out.println(__finalOut + "");
            }
            return __finalReturnValue;
        }
    }

    /**
     * AdCallback4 listeners receive the code and message wrapped in an AdRequestInfo through
     * onAdLoaded. Any other listener gets onError with no details. When there is no listener,
     * nothing is reported.
     */
    public void notifyError(int errorCode, String errorMsg) {
        final long __selfInvokeStart = System.currentTimeMillis();
        if (listener != null) {
            if (listener instanceof AdCallback4) {
                AdRequestInfo info = new AdRequestInfo(errorCode, errorMsg);
                ((AdCallback4) listener).onAdLoaded(info);
            } else {
                listener.onError();
            }
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }

    /**
     * Looks up cached bid parameters by ad position type, using 0 when there is no position
     * config, and by isFlagSet. When the cache has them, four values are copied into the builder
     * as custom extensions and the whole map's text is recorded in adTracker. When it returns
     * null, the builder comes back with no custom extensions.
     */
    public RequestParameters.Builder buildRequestParameters() {
        final long __selfInvokeStart = System.currentTimeMillis();
        RequestParameters.Builder builder = new RequestParameters.Builder();
        BidRecordCache cache = BidRecordCache.getInstance();
        ArrayMap<String, String> reqParams = cache.getBidParams(getPositionConfig() != null ? getPositionConfig().getAdPositionType() : 0, isFlagSet());
        AdLogger.i(TAG, StringCipher.encode("") + positionId +
                StringCipher.encode("") + isFlagSet() +
                StringCipher.encode("") + slotId +
                StringCipher.encode("") + (reqParams != null ? reqParams.toString() : ""));
        if (reqParams != null) {
            builder.addCustExt(StringCipher.encode(""), reqParams.get(StringCipher.encode("")))
                    .addCustExt(StringCipher.encode(""), reqParams.get(StringCipher.encode("")))
                    .addCustExt(StringCipher.encode(""), reqParams.get(StringCipher.encode("")))
                    .addCustExt(StringCipher.encode(""), reqParams.get(StringCipher.encode("")));
            adTracker.trackParams(reqParams.toString());
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
        return builder;
    }

    // Own price capped at the other loader's price plus one, scaled by 100
    public int getRankCode(AdLoader loser) {
        final long __selfInvokeStart = System.currentTimeMillis();
        // Negative sentinel prices are clamped to 0 so they never produce a negative rank.
        double myPrice = Math.max(getPrice(), 0.0);
        int rankCode;
        if (loser != null) {
            // Example: a loser price of 3.2 gives a cap of 4.2. With an own price of 5.0, min is
            // 4.2 and the rank is 420. A loser at the NO_PRICE sentinel (-1.0) gives a cap of 0
            // and a rank of 0.
            double loserCap = BigDecimal.valueOf(loser.getPrice()).add(BigDecimal.valueOf(1.0)).doubleValue();
            // BigDecimal.valueOf uses the double's shortest decimal form, so 0.29 times 100 gives
            // 29. Plain double math would give 28.999999999999996, which truncates to 28. intValue
            // still drops any fraction, so 4.219 gives 421.
            rankCode = BigDecimal.valueOf(Math.min(myPrice, loserCap))
                    .multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                    StringCipher.encode("") + slotId +
                    StringCipher.encode("") + rankCode +
                    StringCipher.encode("") + loser.getPrice());
        } else {
            // Without a loser there is no cap. For example, 5.0 gives 500.
            rankCode = BigDecimal.valueOf(myPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                    StringCipher.encode("") + slotId +
                    StringCipher.encode("") + rankCode +
                    StringCipher.encode(""));
        }
        {
            final long __finalOut = System.currentTimeMillis() - __selfInvokeStart;
            if (__finalOut > 1747735044955L) {
                System.out.println(__finalOut + "");
            }
            return rankCode;
        }
    }

    /**
     * Builds the loser-side map for biddingFail. It holds this loader's price label, the winner's
     * price times 100 (only when there is a winner), the winner's source type, time in seconds, a
     * bidding flag (3, 1, or 4 with no winner), two fixed entries of 2, and a tag entry only when
     * AdTagResolver returns one. Example: a winner price of 6.5 becomes 650.
     */
    public LinkedHashMap<String, Object> buildBidResultParams(AdLoader winner) {
        final long __selfInvokeStart = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(StringCipher.encode(""), getPriceState());
        if (winner != null) {
            int sales = BigDecimal.valueOf(winner.getPrice())
                    .multiply(BigDecimal.valueOf(100)).intValue();
            params.put(StringCipher.encode(""), sales);
        }
        params.put(StringCipher.encode(""), getSourceType(winner));
        params.put(StringCipher.encode(""), (int) (System.currentTimeMillis() / 1000));
        if (winner != null) {
            params.put(StringCipher.encode(""), winner.isBidding() ? 3 : 1);
        } else {
            params.put(StringCipher.encode(""), 4);
        }
        params.put(StringCipher.encode(""), 2);
        params.put(StringCipher.encode(""), 2);
        String tag = AdTagResolver.resolveTag(winner);
        if (tag != null) {
            params.put(StringCipher.encode(""), tag);
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
        return params;
    }

    /**
     * Subclasses return the SDK ad object to report on. Returning null makes reportBidWin and
     * reportBidLoss stop right after the super call.
     */
    public abstract Object getBiddingAd();

    /**
     * The super call runs before the ad lookup, so the base loader's win handling happens even
     * when there is no SDK object to notify.
     */
    @Override
    public void reportBidWin(AdLoader loser) {
        final long __selfInvokeStart = System.currentTimeMillis();
        super.reportBidWin(loser);
        Object ad = getBiddingAd();
        if (ad == null) {
            final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
            if (__selfInvokeEnd > 1747735044955L) {
                System.out.println(__selfInvokeEnd + "");
            }
            return;
        }
        LinkedHashMap<String, Object> reqParams = buildRequestParams(loser);
        if (AppFacade.isLogEnabled()) {
            AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                    StringCipher.encode("") + slotId +
                    StringCipher.encode("") + reqParams.toString());
        }
        Object bidObj = reqParams.get(StringCipher.encode(""));
        String bidId = bidObj == null ? "" : String.valueOf(bidObj);
        // The method reference adapts the private logger to BiddingListener, so the SDK's answer
        // is only logged.
        BiddingListener listener = this::logBiddingSuccessCallback;
        try {
            // Dispatch goes by runtime type, and the six SDK classes are checked in order. Any
            // other object is only logged as a warning. Exceptions from the SDK are swallowed, so
            // a failed report never reaches the caller.
            if (ad instanceof SplashAd) {
                ((SplashAd) ad).biddingSuccess(reqParams, listener);
            } else if (ad instanceof NativeResponse) {
                ((NativeResponse) ad).biddingSuccess(reqParams, listener);
            } else if (ad instanceof ExpressResponse) {
                ((ExpressResponse) ad).biddingSuccess(reqParams, listener);
            } else if (ad instanceof RewardVideoAd) {
                ((RewardVideoAd) ad).biddingSuccess(reqParams, listener);
            } else if (ad instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) ad).biddingSuccess(reqParams, listener);
            } else if (ad instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) ad).biddingSuccess(reqParams, listener);
            } else {
                AdLogger.w(TAG, StringCipher.encode("") + ad);
            }
        } catch (Exception ignored) {
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }

    /**
     * Mirrors reportBidWin for a loss: super first, then the result map built from the winner,
     * then biddingFail on the matching SDK type.
     */
    @Override
    public void reportBidLoss(AdLoader winner) {
        final long __selfInvokeStart = System.currentTimeMillis();
        super.reportBidLoss(winner);
        Object ad = getBiddingAd();
        if (ad == null) {
            final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
            if (__selfInvokeEnd > 1747735044955L) {
                System.out.println(__selfInvokeEnd + "");
            }
            return;
        }
        LinkedHashMap<String, Object> resultParams = buildBidResultParams(winner);
        if (AppFacade.isLogEnabled()) {
            AdLogger.d(TAG, StringCipher.encode("") + getPositionConfig().getAdType() +
                    StringCipher.encode("") + slotId +
                    StringCipher.encode("") + resultParams.toString());
        }
        Object bidObj = resultParams.get(StringCipher.encode(""));
        String bidId = bidObj == null ? "" : String.valueOf(bidObj);
        BiddingListener listener = this::logBiddingFailCallback;
        try {
            // The same type order as in reportBidWin. An object matching none of the six types
            // gets no loss report, only a warning, and SDK exceptions are swallowed here too.
            if (ad instanceof SplashAd) {
                ((SplashAd) ad).biddingFail(resultParams, listener);
            } else if (ad instanceof NativeResponse) {
                ((NativeResponse) ad).biddingFail(resultParams, listener);
            } else if (ad instanceof ExpressResponse) {
                ((ExpressResponse) ad).biddingFail(resultParams, listener);
            } else if (ad instanceof RewardVideoAd) {
                ((RewardVideoAd) ad).biddingFail(resultParams, listener);
            } else if (ad instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) ad).biddingFail(resultParams, listener);
            } else if (ad instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) ad).biddingFail(resultParams, listener);
            } else {
                AdLogger.w(TAG, StringCipher.encode("") + ad);
            }
        } catch (Exception ignored) {
        }
        final long __selfInvokeEnd = System.currentTimeMillis() - __selfInvokeStart;
        if (__selfInvokeEnd > 1747735044955L) {
            System.out.println(__selfInvokeEnd + "");
        }
    }
}
