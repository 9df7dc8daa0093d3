package com.dravono;

import android.content.Intent;
import android.graphics.Color;

public class SplashActivity extends GameSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // Hand over to this package's QuickSDK main activity once the splash ends
        Intent intent = new Intent();
        intent.setAction("game.intent.action.QUICKSDK.MAIN");
        // Restricts resolution to this app, so no other app's activity receives the action.
        intent.setPackage(getPackageName());
        this.startActivity(intent);
        // Finishing keeps Back from returning to the splash.
        finish();
    }
}
