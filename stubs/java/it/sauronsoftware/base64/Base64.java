// Stand-in for the Base64 helper (it.sauronsoftware.base64.Base64): hands on to java.util.Base64,
// text taken as UTF-8.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
