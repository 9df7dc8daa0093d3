/*
 * Stand-in for the channel SDK's application class.
 */
package com.dravono;

import android.app.Application;

public class GameApplication extends Application {
}
