package com.uc108.mobile.pinyin;

/**
 * 拼音输出格式
 */
public enum PinyinFormat {
	/**
	 * 拼音以音调符号（unicode）输出，例如 zhōng guó
	 * */
	WITH_TONE_MARK,
	/**
	 * 拼音以非数字音标符号输出，例如 zhong guo
	 * */
	WITHOUT_TONE,
	/**
	 * 拼音以数字表示的音标符号输出，例如 zhong1 guo2
	 * */
	WITH_TONE_NUMBER;
}
