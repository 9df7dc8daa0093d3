/*
 * Stand-in for the channel SDK's platform settings: it keeps the settings it is given.
 */
package com.dravono;

public class Platform {
    private static Platform instance;
    private boolean landScape = false;
    private boolean showExitDialog = false;

    public static Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.landScape = isLandScape;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }
}
