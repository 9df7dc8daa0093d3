/*
 * Shows a test screen from the luajava_calls_test layout: a text view set to a fixed message and a
 * button that closes it. The layout and view ids are looked up by name through Low.getResId, so
 * Low's onCreate must have run first.
 */
package com.syvimex.txzhg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LuaJavaCallsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Low.getResId("luajava_calls_test", "layout"));

		TextView textView = findViewById(Low.getResId("Syvimex_test_textView", "id"));
		String luaValue = "Lua call java static method && java call lua LUA_FUNCTION.";
		textView.setText(luaValue);
		
		Button btn = findViewById(Low.getResId("Syvimex_test_btn", "id"));
		btn.setOnClickListener(new View.OnClickListener() {  
			
		    @Override  
		    public void onClick(View v) {  
		    	
		    	finish();
		    }  
		});

	}
}
