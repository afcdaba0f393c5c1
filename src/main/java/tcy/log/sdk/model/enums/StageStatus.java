package tcy.log.sdk.model.enums;

/**
 * 关卡状态，以名称拼入事件名，如 stage_3_Success
 */
public enum StageStatus {
    /**
     * The name goes into event names such as stage_3_Success, so renaming changes them.
     */
    Enter,
    Unlock,
    Success
}
