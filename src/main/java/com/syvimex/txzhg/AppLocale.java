/*
 * Answers Lua queries for the device language and country by reading a Locale and calling the
 * given Lua callback with the result on the GL thread.
 */
package com.syvimex.txzhg;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppLocale {
	/**
	 * Captured once at class load, so later changes to the default locale are not seen.
	 */
	private static Locale locale = Locale.getDefault();
	private static Cocos2dxActivity context = (Low) Low.getContext();

	public static void getLanguage(final int callback){
		final String language = locale.getLanguage();
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, language);
			}
		});
    }
    
    public static void getCountry(final int callback){
    	final String country = locale.getCountry();
    	context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, country);
			}
		}); 
    }
	
}
