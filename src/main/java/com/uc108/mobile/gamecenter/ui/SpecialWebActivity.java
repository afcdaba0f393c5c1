package com.uc108.mobile.gamecenter.ui;

/**
 * Topic (special) page given as a web address: shown like any event page.
 */
public class SpecialWebActivity extends EventWebActivity {
}
