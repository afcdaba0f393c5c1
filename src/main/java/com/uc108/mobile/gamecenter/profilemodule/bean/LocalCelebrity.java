package com.uc108.mobile.gamecenter.profilemodule.bean;

import java.io.Serializable;

/**
 * Gson-mapped entry of the local celebrity list (api/Star/GetHall "Data"); callers only count the
 * entries, so no field is mapped.
 */
public class LocalCelebrity implements Serializable {
}
