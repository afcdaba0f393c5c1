package com.uc108.gamecenter.commonutils.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩
 */
public class Gzip {

    /**
     * 字符串按 UTF-8 编码后 gzip 压缩，失败返回 null
     */
    public static byte[] compress(String text) {
        // Null input gives null, the same result as a compression failure.
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            // finish writes the gzip trailer (CRC and length); reading the buffer before it would
            // give a truncated stream.
            gzip.finish();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
