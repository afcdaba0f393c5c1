package tcy.log.sdk.model.enums;

/**
 * 运营商，value 为上报的值
 */
public enum CarrierTypes {
    /**
     * Values are reported as they are, so renumbering changes what the server receives.
     */
    Unknown(0),
    ChinaMobile(1),
    ChinaUnicom(2),
    ChinaTelecom(3);

    private final int value;

    CarrierTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
