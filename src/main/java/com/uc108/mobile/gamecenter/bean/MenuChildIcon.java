package com.uc108.mobile.gamecenter.bean;

import java.io.Serializable;

/**
 * One icon of a menu slot's IconList (see MenuIcon); nothing reads its fields yet.
 */
public class MenuChildIcon implements Serializable {
}
