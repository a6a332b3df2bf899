/*
 * Activity showing a one-field text editor, pre-filled from the "GETSTRING" intent extra, that
 * returns the edited text under the same key. The static subActivityMode selects the Japanese
 * layout and hint when 0 and the English ones otherwise. A button click is forwarded to
 * ClickDispatcher with this activity and 0, and onDestroy stores the text as the result with
 * RESULT_OK.
 */
package trial.kemco.hitpoint.zalvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class InputEditText extends Activity
{
    /**
     * Static, so a value set here applies to every later instance; onCreate is the only place it
     * is read.
     */
    public static int subActivityMode = 0 ;
    public EditText          m_edittext;
    
 
    public Button m_button;
    public String m_InitialStr;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // A missing extra gives null, and setText(null) leaves the field empty.
        m_InitialStr = intent.getStringExtra("GETSTRING");
        if( subActivityMode == 0)	{
	        setContentView(trial.kemco.hitpoint.zalvatia.R.layout.activity_input_edit_text_jp);
        }
        else	{
	        setContentView(trial.kemco.hitpoint.zalvatia.R.layout.activity_input_edit_text_en);       	
        }
        m_edittext = findViewById(trial.kemco.hitpoint.zalvatia.R.id.editText1);
        m_button = findViewById(trial.kemco.hitpoint.zalvatia.R.id.insertbutton1);
        m_edittext.setText(m_InitialStr);
        // Only the hint differs between the two modes, and the input type is plain text in both.
        m_edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        if( subActivityMode == 0)	{
        	m_edittext.setHint("最大5文字");
        }
        else	{
        	m_edittext.setHint("8 letters max");        	
        }
           m_button.setOnClickListener(new View.OnClickListener() {
                   
            @Override
            public void onClick(View v) {
                   // The result is set before finishing, so the caller receives it.
                   new app.zalvatia.render.ClickDispatcher(InputEditText.this, 0).onClick(v);
                   
            }
         });
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // The current field text becomes the result each time the activity is destroyed, whether
        // or not the button was pressed.
        Intent intent = new Intent();
        intent.putExtra("GETSTRING", m_edittext.getText().toString());
        setResult(RESULT_OK, intent);
        super.onDestroy();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for these keys without calling super means the Activity's default
        // handling for them, such as Back, does not run. Every other key goes to super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DEL:
            return false;

        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown, so key-up events for the same keys also skip the Activity's default
        // handling, which is where Back normally reaches onBackPressed.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DEL:
            return false;

        default:
            return super.onKeyUp(keyCode, event);
        }
    }

	/**
	 * The remaining lifecycle overrides only call super and add no behavior.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
}
