package tcy.log.sdk.model.resources;

public final class ConstRes {

    /**
     * Hashed with the UTC timestamp to sign each log batch; changing it changes every batch key.
     */
    public static final String CONST_MD5_KEY_LOG = "YOUR_LOG_SIGN_KEY";


    /**
     * All intervals are milliseconds; 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    public static final int CONST_POLICY_MS_SYNC_NORMAL_DEFAULT = 1000 * 60 * 5;
    public static final int CONST_POLICY_MS_SYNC_ERROR_DEFAULT = 1000 * 60 * 5;

    public static final int CONST_LOGS_MS_SEND_NORMAL_DEFAULT = 1000 * 60 * 5;
    public static final int CONST_LOGS_MS_SEND_ERROR_DEFAULT = 1000 * 60 * 5;
    public static final int CONST_LOGS_NUM_PER_BATCH_DEFAULT = 50;
    public static final boolean CONST_SEND_WITHOUT_NET_DEFAULT = true;

    public static final int CONST_LOCATION_MS_NORMAL_DEFAULT = 1000 * 60 * 5;
    public static final boolean CONST_LOCATION_IS_CYCLE_DEFAULT = true;
    public static final int CONST_LOCATION_MAX_TRY_COUNT_DEFAULT = 5;
    public static final int CONST_LOCATION_MS_ERROR_DEFAULT = 1000 * 60 * 2;
    /**
     * Wait between quick retries after a failed location fix.
     */
    public static final int CONST_LOCATION_MS_TRY_INTERVAL = 2000;


    /**
     * SharedPreferences key holding the cached ping URL JSON.
     */
    public static final String CONST_KEY_PINT_URLS = "ping_urls";
    public static final int CONST_PING_INTERVAL = 1000 * 60 * 5;


    public static final String CONST_LOGSDK_VERS = "4.0.4";
}
