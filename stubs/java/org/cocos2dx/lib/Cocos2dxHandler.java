/*
 * Stand-in for the cocos2d-x engine's handler: it knows the edit-box dialog while one is open.
 */
package org.cocos2dx.lib;

public class Cocos2dxHandler {
    private static Cocos2dxEditBoxDialog sEditBoxDialog = null;

    public static Cocos2dxEditBoxDialog getEditBoxDialog() {
        return sEditBoxDialog;
    }

    static void setEditBoxDialog(Cocos2dxEditBoxDialog dialog) {
        sEditBoxDialog = dialog;
    }
}
