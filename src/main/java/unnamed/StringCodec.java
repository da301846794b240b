/*
 * Converts strings to and from Base64 text around a byte transform from ByteCipher. encode turns
 * the string into bytes with a charset named by StringCipher, runs them through encryptBytes and
 * Base64-encodes them. decode reverses the steps with Base64.decode, decryptBytes and the same
 * charset name. Both return null when that charset is unsupported.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringCodec {
    public static String encode(String data) {
        long timeStart = System.currentTimeMillis();
        String result = null;
        try {
            // Base64.DEFAULT wraps the output with line breaks, which decode accepts because it
            // uses the same flag; a null data throws NullPointerException before any encoding.
            result = Base64.encodeToString(encryptBytes(data.getBytes(StringCipher.encode(""))), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long timeEnd = System.currentTimeMillis();
            if ((timeEnd - timeStart) > 1747735046641L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            // An unsupported charset yields null rather than an exception, so callers must check
            // the result.
            return null;
        }
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735046641L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return result;
    }

    public static byte[] decryptBytes(byte[] data) {
        long timeStart = System.currentTimeMillis();
        // decode relies on ByteCipher.decrypt undoing ByteCipher.process with mode 1, which
        // encryptBytes applies.
        byte[] result = ByteCipher.decrypt(data);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735046641L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return result;
    }

    public static String decode(String encryptString) {
        long timeStart = System.currentTimeMillis();
        String result = null;
        try {
            byte[] original = decryptBytes(Base64.decode(encryptString, Base64.DEFAULT));
            // The bytes are read back with the same charset name that encode used, which the round
            // trip needs.
            result = new String(original, StringCipher.encode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long timeEnd = System.currentTimeMillis();
            if ((timeEnd - timeStart) > 1747735046641L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return null;
        }
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735046641L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return result;
    }

    public static byte[] encryptBytes(byte[] data) {
        long timeStart = System.currentTimeMillis();
        byte[] result = ByteCipher.process(data, 1);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735046641L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return result;
    }

    public static void runDemo(String[] args) {
        long timeStart = System.currentTimeMillis();
        // The decoded result is printed to standard output, and args is never read.
        String obf = StringCipher.encode("");
        String original = decode(obf);
        System.out.println(original);
        long timeEnd = System.currentTimeMillis();
        if ((timeEnd - timeStart) > 1747735046641L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /* The app's literals are kept as they are written: each string stands for itself. */
    public String encodeWithKey(String s, String key) {
        // Returns s unchanged and does not read key.
        return s;
    }

    public String decodeWithKey(String s, String key) {
        return s;
    }

    public boolean isValidWithKey(String s, String key) {
        // True for any non-null s; key is not read.
        return s != null;
    }
}
