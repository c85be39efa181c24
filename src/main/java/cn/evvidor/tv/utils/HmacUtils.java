/*
 * Computes an HMAC-SHA256 signature of a text with a Base64-encoded key and returns the signature
 * Base64-encoded.
 */
package cn.evvidor.tv.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    public static String hmacSha256Base64(String text, String secretKey)
            throws UnsupportedEncodingException, GeneralSecurityException {

        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(secretKey)) {
            throw new GeneralSecurityException("input error!");
        }

        byte[] inputData = text.getBytes("UTF-8");
        // The secret is Base64-decoded to raw key bytes, not used as its UTF-8 text.
        byte[] keyBytes = Base64.decode(secretKey, Base64.DEFAULT);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
        // Base64.DEFAULT wraps lines and adds a trailing newline, so the 32-byte digest comes back
        // as 44 characters followed by "\n".
        byte[] resultBytes = Base64.encode(mac.doFinal(inputData), Base64.DEFAULT);
        return new String(resultBytes, "UTF-8");
    }
}
