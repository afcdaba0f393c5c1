package tcy.log.sdk.libs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具方法
 */
public class ComHelper {

    /**
     * 异常的完整堆栈信息
     */
    public static String getErrorInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The text includes the "Caused by" chain, so it can run to many lines.
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * 当前UTC时间戳，单位秒
     */
    public static long timestampUtc() {
        // Integer division truncates: 1999 ms gives 1. Epoch time is the same in every time zone.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 32位小写MD5
     */
    public static String md5Encrypt32(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte, so the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
