package ct.tcy.location;

/**
 * 
 * @Title: TcyLocation.java
 * @Package: ct.tcy.location
 * @Description: 定位结果; isError为true时经纬度为0, errorInfo说明原因
 */
public class TcyLocation {
    /**
     * Both default to 0.0, and 0,0 is also a valid point, so check isError() rather than the
     * values.
     */
    private double latitude;
    private double longitude;
    private boolean error;
    private int errorCode;
    private String errorInfo;
    /**
     * The address fields stay null unless set.
     */
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * When true, errorInfo holds the reason and the coordinates are not to be used.
     */
    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
