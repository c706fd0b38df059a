package ctrip.base.ui.emoticonkeyboard.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ResourceIds;

/** A page opens the input panel (as the CRN InputPannel module does); the user types and sends: the page gets the text. */
@RunWith(RobolectricTestRunner.class)
public class CTInputPannelDialogTest {

    InputPannelResult sent;

    @Test
    public void theTypedTextIsSent() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        CTEmoticon.init(app); // as the app's start does
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        CTInputPannelDialog panel = CTInputPannelDialog.newConfig(page).bizType("test").pageId("p1").build();
        panel.setOnSendClickListener(result -> {
            sent = result;
            return false;
        });
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.isShowing());
        EditText input = panel.findViewById(ResourceIds.et_input);
        input.setText("Gate B12");
        panel.findViewById(ResourceIds.tv_send).performClick();
        assertEquals("Gate B12", sent.text);
        assertEquals("", input.getText().toString());
    }
}
