package tcy.log.sdk.model.enums;

/**
 * 页面状态，以名称拼入事件名，如 page_Home_Enter
 */
public enum PageStatus {
    /**
     * The name goes into event names such as page_Home_Enter, so renaming changes them.
     */
    Enter,
    Leave
}
