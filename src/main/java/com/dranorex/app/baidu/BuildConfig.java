package com.dranorex.app.baidu;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
