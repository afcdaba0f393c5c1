package com.uc108.mobile.api.profile.bean;

import com.uc108.mobile.appdata.bean.Location;

/**
 * 城市：省、市、区 (the same three names as the user's Location)
 */
public class City extends Location {
}
