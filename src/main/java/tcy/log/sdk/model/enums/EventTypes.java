package tcy.log.sdk.model.enums;

/**
 * 日志库中记录的种类，value 为存入数据库的值
 */
public enum EventTypes {
    /**
     * Values are stored in the database; changing one makes stored rows map to another type or to
     * null.
     */
    Log(1),
    Goods(2),
    Custom(3);

    private final int value;

    EventTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 由数据库中的值取回种类，未知的值返回 null
     */
    public static EventTypes valueOf(int value) {
        for (EventTypes type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
