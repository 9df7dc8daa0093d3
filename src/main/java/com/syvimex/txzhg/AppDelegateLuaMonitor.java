/*
 * Forwards app lifecycle and news events to a single Lua callback that the script registers.
 * Registering retains the Lua function handle on the GL thread, and unregistering releases it.
 * Each event posts a call on the GL thread that passes the event name, and the news events also
 * pass a number as a string. While the handle is 0, events are dropped, except onBack, which falls
 * back to Low.onBack.
 */
package com.syvimex.txzhg;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppDelegateLuaMonitor {
	/**
	 * Cast once at class load from Low.getContext(); every GL-thread post goes through this
	 * context.
	 */
	private static Cocos2dxActivity mContext = (Low)Low.getContext();
	/**
	 * Lua function handle, where 0 means none is registered and only positive values are
	 * dispatched to.
	 */
	private static int mAppLuaHandler = 0;
	
	public static void unregisterAppDelegateLuaMonitor(){
		if (mAppLuaHandler > 0) {
			// The handle is copied into a final local so the posted runnable still releases it
			// after the field is reset to 0 below.
			final int handler = mAppLuaHandler;
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
				}
			});
			// The field is cleared at once, so later events stop dispatching even before the
			// release runs on the GL thread.
			mAppLuaHandler = 0;
		}
	}
	
	/**
	 * A handle that is already set is replaced but not released here, so unregister it first to
	 * drop its retain.
	 */
	public static void registerAppDelegateLuaMonitor(final int handler) {
		mAppLuaHandler = handler;
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
			}
		});
	}
	
	
	public static void onStart(){
		if(mAppLuaHandler > 0){
			final int handler = mAppLuaHandler;
			mContext.runOnGLThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		// Lua receives the event name as its single string argument.
	        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "onStart");
	        	}
	        });
		}
	}
	
	public static void onDestroy(){
		if(mAppLuaHandler > 0){
			 final int handler = mAppLuaHandler;
			 mContext.runOnGLThread(new Runnable() {
		        	@Override
		        	public void run() {
		        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "onDestroy");
		        	}
		        });
		}
	}
	
	public static void onResume(){
		if(mAppLuaHandler > 0){
			Log.d("cocos2dx", "onResume");
			final int handler = mAppLuaHandler;
			mContext.runOnGLThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "onResume");
	        	}
	        });
		}
	}
	
	public static void onPause(){
		if(mAppLuaHandler > 0){
			final int handler = mAppLuaHandler;
			mContext.runOnGLThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "onPause");
	        	}
	        });
		}
	}
	
	public static void onStop(){
		if(mAppLuaHandler > 0){
			final int handler = mAppLuaHandler;
			mContext.runOnGLThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "onStop");	
	        	}
	        });
		}
	}
	
	public static void onBack(){
		if(mAppLuaHandler > 0){
			final int handler = mAppLuaHandler;
			mContext.runOnGLThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "onBack");
	        	}
	        });
		} else {
			// When no script callback is registered, back handling goes to Low.onBack instead of
			// being dropped.
			Low.onBack();
		}
	}

    /**
     * The percent is sent as a decimal string after the event name, so 45 is passed as "45".
     */
    public static void onNewsProgress(final int percent){
        if(mAppLuaHandler > 0){
            final int handler = mAppLuaHandler;
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithTwoString(handler, "onNewsProgress", "" + percent);
                }
            });
        }
    }

    public static void onNewsError(final int errorCode){
        if(mAppLuaHandler > 0){
            final int handler = mAppLuaHandler;
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithTwoString(handler, "onNewsError", "" + errorCode);
                }
            });
        }
    }
}
