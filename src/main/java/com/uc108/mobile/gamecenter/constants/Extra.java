/*
 * Gathers string key constants in one place, so the code that stores a value and the code that
 * reads it back use the same literal. Changing a value changes the key for both sides at once.
 */
package com.uc108.mobile.gamecenter.constants;

public class Extra {
    public static final String EXTRA_NEWS_AREA_ID = "news_area_id";
    public static final String EXTRA_COMMENT = "comment";
    public static final String EXTRA_IS_SHOW_SOFT_INPUT = "is_show_soft_input";
    public static final String EXTRA_SHARE = "share";
    public static final String EXTRA_IS_FROM_MY_GAME = "is_from_my_game";
    public static final String EXTRA_ABBREVIATION = "abbreviation";
    public static final String EXTRA_FROM_STR = "from_str";
    public static final String EXTRA_APP_BEAN = "app_bean";
}
