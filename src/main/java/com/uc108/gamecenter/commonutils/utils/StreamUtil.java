package com.uc108.gamecenter.commonutils.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtil {

    /**
     * 按 UTF-8 读出整个输入流并关闭它
     */
    public static String inputStream2String(InputStream in) throws IOException {
        try {
            return new String(FileUtils.readAll(in), "UTF-8");
        } finally {
            // Closes the stream even when reading or decoding throws.
            in.close();
        }
    }
}
