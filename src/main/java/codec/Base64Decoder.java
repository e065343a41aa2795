/*
 * Decodes Base64 text with Android's Base64 default flags, turning the IllegalArgumentException of
 * malformed input into an IOException.
 */
package codec;

import android.util.Base64;

import java.io.IOException;

/**
 * Decodes Base64 text (line breaks allowed).
 */
public class Base64Decoder {

    public byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad Base64", e);
        }
    }
}
