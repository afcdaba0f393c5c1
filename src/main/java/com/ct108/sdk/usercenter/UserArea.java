/*
 * Holds a six-character area code split into province, city and district parts. setUserArea takes
 * the first two characters as province, the first four as city and the whole code as district, and
 * ignores any code that is not exactly six long. Each single setter prepends one "0" when its
 * input is shorter than that part's length, so province "5" becomes "05"; a null input throws.
 */
package com.ct108.sdk.usercenter;

public class UserArea {

	private static final String ADD_AREA_STRING = "0";
	private static final int AREA_LENGTH = 6;
	private static final int PROVINCE_LENGTH = 2;
	private static final int CITY_LENGTH = 4;
	private static final int DISTRICT_LENGTH = 6;
	
	private String district;
	private String city;
	private String province;
	
	public void setProvince(String province) {
		String temp = province;
		if (temp.length() < PROVINCE_LENGTH) {
			temp = ADD_AREA_STRING + province;
		}
		this.province = temp;
	}
	
	public String getProvince() {
		return this.province;
	}
	
	public void setCity(String city) {	
		String temp = city;
		if (temp.length() < CITY_LENGTH) {
			temp = ADD_AREA_STRING + city;
		}
		this.city = temp;
	}
	
	public String getCity() {
		return this.city;
	}
	
	public void setDistrict(String district) {
		String temp = district;
		if (temp.length() < DISTRICT_LENGTH) {
			temp = ADD_AREA_STRING + district;
		}
		this.district = temp;
	}
	
	public String getDistrict() {
		return this.district;
	}
	
	public void setUserArea(String area) {
		if (area.length() != AREA_LENGTH)
			return;
		this.district = area;
		this.city = area.substring(0, CITY_LENGTH);
		this.province = area.substring(0, PROVINCE_LENGTH);
	}
}
