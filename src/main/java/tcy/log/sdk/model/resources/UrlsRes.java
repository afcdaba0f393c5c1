package tcy.log.sdk.model.resources;

public final class UrlsRes {

    /*正式环境地址*/
    private static final String URL_POLICY_SYNC_RELEASE = "https://logsvc.example/api/andr/v3/getpolicy/";
    private static final String URL_LOGS_SYNC_RELEASE = "https://logsvc.example/api/andr/v3/reveivemsgs/";
    private static final String URL_PING_POLICY_SYNC_RELEASE =
            "https://logsvc.example/api/andr/v3/getpingpolicy/";


    /*测试环境地址*/
    private static final String URL_POLICY_SYNC_DEBUG = "http://logsvc-test.example:1505/api/andr/v3/getpolicy/";
    private static final String URL_LOGS_SYNC_DEBUG = "http://logsvc-test.example:1505/api/andr/v3/reveivemsgs/";
    private static final String URL_PING_POLICY_SYNC_DEBUG =
            "http://logsvc-test.example:1505/api/andr/v3/getpingpolicy/";

    /**
     * Each getter picks the HTTPS production host when isRelease is true, else the plain HTTP test
     * host on port 1505; the path must match between both.
     */
    public static String getUrlLogsSync(boolean isRelease) {
        return isRelease ? URL_LOGS_SYNC_RELEASE : URL_LOGS_SYNC_DEBUG;
    }

    public static String getUrlPolicyUpdate(boolean isRelease) {
        return isRelease ? URL_POLICY_SYNC_RELEASE : URL_POLICY_SYNC_DEBUG;
    }

    public static String getPingUrlPolicyUpdate(boolean isRelease) {
        return isRelease ? URL_PING_POLICY_SYNC_RELEASE : URL_PING_POLICY_SYNC_DEBUG;
    }
}
