package tcy.log.sdk.model.enums;

/**
 * 日志级别，以名称写入日志记录
 */
public enum LogTypes {
    /**
     * Written by name, so renaming Error changes the level text in every record.
     */
    Error
}
