package tcy.log.sdk.model.enums;

/**
 * 网络类型，value 为上报的值
 */
public enum NetTypes {
    /**
     * Values are reported; None is 0, the same as an unset protobuf int.
     */
    None(0),
    Wifi(1),
    Mobile2G(2),
    Mobile3G(3),
    Mobile4G(4),
    Mobile5G(5),
    Other(6);

    private final int value;

    NetTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
