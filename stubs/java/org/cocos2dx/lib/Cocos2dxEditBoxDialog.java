/*
 * Stand-in for the cocos2d-x engine's text-input dialog, which the engine opens when Lua asks for
 * text: one text field, registered with Cocos2dxHandler while the dialog is shown.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditBoxDialog extends Dialog {
    private static EditText sEditText = null;
    private final EditText mEditText;

    public Cocos2dxEditBoxDialog(Context context) {
        super(context);
        mEditText = new EditText(context);
        setContentView(mEditText);
    }

    public static EditText getEditText() {
        return sEditText;
    }

    @Override
    protected void onStart() {
        super.onStart();
        sEditText = mEditText;
        Cocos2dxHandler.setEditBoxDialog(this);
    }

    @Override
    protected void onStop() {
        sEditText = null;
        Cocos2dxHandler.setEditBoxDialog(null);
        super.onStop();
    }
}
