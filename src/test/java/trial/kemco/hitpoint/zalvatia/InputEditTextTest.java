package trial.kemco.hitpoint.zalvatia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InputEditTextTest {
    @Test
    public void returnsEditedTextUnderGetString() {
        Intent start = new Intent().putExtra("GETSTRING", "Alan");
        ActivityController<InputEditText> controller = Robolectric.buildActivity(InputEditText.class, start).setup();
        InputEditText screen = controller.get();
        assertEquals("Alan", screen.m_edittext.getText().toString());
        screen.m_edittext.setText("Zeno");
        screen.m_button.performClick();
        controller.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Zeno", shadowOf(screen).getResultIntent().getStringExtra("GETSTRING"));
    }
}
