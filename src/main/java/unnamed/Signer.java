/*
 * Turns a non-null map of string parameters into a signature string. SignKeys holds five string
 * constants, each built once by StringDecoder.encode when that interface initializes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface Signer {
    String sign(@NonNull Map<String, String> params);

    interface SignKeys {
        String firstKey = StringDecoder.encode("");
        String secondKey = StringDecoder.encode("");
        String thirdKey = StringDecoder.encode("");
        String fourthKey = StringDecoder.encode("");
        String fifthKey = StringDecoder.encode("");
    }
}
