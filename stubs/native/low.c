/* Stand-in for the game's native library (the cocos2d-x engine and the game built on it), which is
 * not rebuilt here. It is empty: it only lets System.loadLibrary("Low") find a library. */
