package tcy.log.sdk.model.enums;

/**
 * 升级结果，以名称拼入事件名
 */
public enum UpgradeStatus {
    /**
     * The name goes into event names, so renaming a constant changes the reported event.
     */
    Success,
    Fail
}
