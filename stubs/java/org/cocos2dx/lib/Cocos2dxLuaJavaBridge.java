/*
 * Stand-in for the cocos2d-x Lua bridge. There is no Lua VM here: each call logs the handler and the
 * values that it would hand to Lua, under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Lua";

    public static void retainLuaFunction(int luaFunctionId) {
        Log.d(TAG, "retain " + luaFunctionId);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "release " + luaFunctionId);
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "call " + luaFunctionId + " " + value);
    }

    public static void callLuaFunctionWithTwoString(int luaFunctionId, String value, String value2) {
        Log.d(TAG, "call " + luaFunctionId + " " + value + " " + value2);
    }
}
