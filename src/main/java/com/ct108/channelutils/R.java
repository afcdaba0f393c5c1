package com.ct108.channelutils;

public final class R {
	private R() {}
}
