/*
 * Builds a SendInfoData, turns it into XML with toXml and back into JSON with parseXml, then
 * checks three fields. Fields map by name: firstText comes back as reqUuid, eighthText as biz and
 * asrAction as action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import ctrip.voip.callkit.visualization.asrenum.ASRAction;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An outgoing call event is XML that reads back to the values it was built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventXmlCodecTest {

    @Test
    public void valuesWithAmpersandsAndAngleBracketsComeBackUnchanged() {
        SendInfoData info = new SendInfoData();
        info.firstText = "req-1";
        // The ampersand and angle brackets have to be escaped when the XML is written and
        // unescaped when it is parsed, or this value comes back different.
        info.eighthText = "Flights & Hotels <VIP>";
        info.asrAction = ASRAction.COMEBACK;

        JSONObject event = EventXmlCodec.getInstance().parseXml(EventXmlCodec.getInstance().toXml(info));
        assertEquals("req-1", event.optString("reqUuid"));
        assertEquals("Flights & Hotels <VIP>", event.optString("biz"));
        assertEquals("COMEBACK", event.optString("action"));
    }
}
