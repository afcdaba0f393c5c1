package com.uc108.mobile.gamecenter.profilemodule.bean;

import java.io.Serializable;

/**
 * Gson-mapped row of the happy-coin pay settings ("Data.Rows"); callers only count the rows, so no
 * field is mapped.
 */
public class HappyCoinPaySettingItem implements Serializable {
}
