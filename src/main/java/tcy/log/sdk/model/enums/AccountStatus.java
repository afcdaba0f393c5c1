package tcy.log.sdk.model.enums;

/**
 * 账号操作，以名称拼入事件名，如 account_Login2
 */
public enum AccountStatus {
    /**
     * The names are sent inside event names, so renaming a constant changes the reported event.
     */
    Register,
    Login,
    Logout,
    Upgrade
}
