package com.beldaro.tools;

import com.ct108.tcysdk.Tcysdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取assets中的IM配置imsdkconfig.json，原样交给native层初始化
 */
public class IMSDKConfigJsonReader {
    private static final String CONFIG_FILE = "imsdkconfig.json";

    /**
     * 读取失败时返回空字符串
     */
    public String getConfigString() {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = Tcysdk.getInstance().getContext().getAssets().open(CONFIG_FILE);
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                // Each line gets "\n" back, since readLine strips line ends.
                sb.append("\n");
            }
        } catch (IOException e) {
            // A failure to open leaves the result empty; a failure mid-read returns the lines read
            // before it.
            LogIM.logE("read " + CONFIG_FILE + " failed: " + e.getMessage());
        } finally {
            try {
                if (br != null) {
                    // Closing the reader also closes the stream, so the stream is closed directly
                    // only when the reader was never made.
                    br.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
