/*
 * Declares the native game-side entry points that Java code calls with logs, UI closes and login
 * results.
 */
package com.dranorex.app;

public class InfCall {
	
	public static native void lua_log(String id, String text);
	
	public static native void close(String ui);
	
	public static native void login_switch(String state, String uid, String token, String sdk);
	
	public static native void login_custom(String state, String uid, String token, String sdk);
}
