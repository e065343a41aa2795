package codec;

import android.util.Base64;

/**
 * Encodes bytes as Base64 text without line breaks.
 */
public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
