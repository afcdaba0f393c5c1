package com.uc108.mobile.lbs;

/**
 * Public fields for one user's position. The coordinate and address field names match the keys
 * used in the upload maps.
 */
public class PositionData {

	public int UserID;
	public double Latitude;
	public double Longitude;
	public String UserName;
	public String PortraitUrl;
	public int Sex;
	public int Distance;
	public String ProvinceCode;
	public String ProvinceName;
	public String CityCode;
	public String CityName;
	public String DistrictCode;
	public String DistrictName;
	public String Street;
	public String Township;
	public String Building;
	public long UpdateTimestamp;
	
	
	/**
	 * @return the building, or the nearest non-empty broader area name
	 */
	public String getBuildingName() {
		// Falls back from narrowest to broadest name. With Building null, Street "" and Township
		// "X", it returns "X"; if all are empty it returns the fixed country string.
		if(!isStringEmpty(Building)) return Building;
		if(!isStringEmpty(Street)) return Street;
		if(!isStringEmpty(Township)) return Township;
		if(!isStringEmpty(DistrictName)) return DistrictName;
		if(!isStringEmpty(CityName)) return CityName;
		if(!isStringEmpty(ProvinceName)) return ProvinceName;
		else return "中国";
	}
	
	/**
	 * Same fallback as getBuildingName but starts at the district, skipping building, street and
	 * township.
	 */
	public String getDistrictName() {
		if(!isStringEmpty(DistrictName)) return DistrictName;
		if(!isStringEmpty(CityName)) return CityName;
		if(!isStringEmpty(ProvinceName)) return ProvinceName;
		else return "中国";
	}
	
	/**
	 * @return the cityName, or the province name if empty
	 */
	public String getCityName() {
		if(!isStringEmpty(CityName)) return CityName;
		if(!isStringEmpty(ProvinceName)) return ProvinceName;
		else return "中国";
	}
	
	public boolean isStringEmpty(String s){
		// The literal text "null" counts as empty, as do null and "".
		if(s == null || s.equals("") || s.equals("null"))
			return true;
		return false;
	}
	
}
