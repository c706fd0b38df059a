/*
 * Converts call events between XML and JSONObject. toXml writes nine fields of a SendInfoData as a
 * "vvac" event; parseXml reads an event root's type attribute and a fixed set of child elements
 * into a flat object, using readText for their text and skipElement for anything else. parseJson
 * turns a JSON string into an object, and the is...Type methods compare a type string such as the
 * one parseXml stores. One shared instance is created lazily under LOCK.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EventXmlCodec {
    /**
     * A null namespace makes require skip the namespace check, and with namespace processing off
     * names are matched as written, prefix included.
     */
    public static final String NAMESPACE = null;

    /**
     * Volatile so a thread passing the unlocked check in getInstance sees a fully built object.
     */
    public static volatile EventXmlCodec instance;

    public static final Object LOCK = new Object();

    public static EventXmlCodec getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EventXmlCodec();
                }
            }
        }
        return instance;
    }

    /**
     * asrAction must be non-null, since its val is read directly; an input "a<b" is written as
     * a&lt;b.
     */
    public String toXml(SendInfoData sendInfo) {
        // Null or empty values become empty elements, so all nine child elements always appear, in
        // this order, under an event of type "vvac". Values are escaped as XML text.
        return "<?xml version=\"1.0\" ?><event type=\"vvac\">" + String.format("<reqUuid>%s</reqUuid>", TextUtils.isEmpty(sendInfo.firstText) ? "" : TextUtils.htmlEncode(sendInfo.firstText)) + String.format("<cmCallId>%s</cmCallId>", TextUtils.isEmpty(sendInfo.secondText) ? "" : TextUtils.htmlEncode(sendInfo.secondText)) + String.format("<xcid>%s</xcid>", TextUtils.isEmpty(sendInfo.thirdText) ? "" : TextUtils.htmlEncode(sendInfo.thirdText)) + String.format("<cmIp>%s</cmIp>", TextUtils.isEmpty(sendInfo.fourthText) ? "" : TextUtils.htmlEncode(sendInfo.fourthText)) + String.format("<oid>%s</oid>", TextUtils.isEmpty(sendInfo.fifthText) ? "" : TextUtils.htmlEncode(sendInfo.fifthText)) + String.format("<qid>%s</qid>", TextUtils.isEmpty(sendInfo.sixthText) ? "" : TextUtils.htmlEncode(sendInfo.sixthText)) + String.format("<action>%s</action>", TextUtils.isEmpty(sendInfo.asrAction.val) ? "" : TextUtils.htmlEncode(sendInfo.asrAction.val)) + String.format("<biz>%s</biz>", TextUtils.isEmpty(sendInfo.eighthText) ? "" : TextUtils.htmlEncode(sendInfo.eighthText)) + String.format("<ext>%s</ext>", TextUtils.isEmpty(sendInfo.ninthText) ? "" : TextUtils.htmlEncode(sendInfo.ninthText)) + "</event>";
    }

    public boolean isVvacType(String type) {
        return "vvac".equals(type);
    }

    public boolean isInfoType(String type) {
        return "info".equals(type);
    }

    public boolean isAgentOrIvrType(String type) {
        return "agent".equals(type) || "ivr".equals(type);
    }

    public boolean isTranslateType(String type) {
        return "translate".equals(type);
    }

    /**
     * On malformed input the stack trace is printed and an empty object returned, so callers
     * cannot tell a failure from "{}".
     */
    public JSONObject parseJson(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Errors are caught after some keys may already be set, so a partial object comes back;
     * "<event type="info"><name>A</name><bad" yields type "info" and name "A".
     */
    public JSONObject parseXml(String xml) {
        JSONObject eventObj = new JSONObject();
        try {
            XmlPullParser xmlPullParserNewPullParser = Xml.newPullParser();
            xmlPullParserNewPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
            xmlPullParserNewPullParser.setInput(new StringReader(xml));
            // Moves past the document start and leading whitespace to the first tag; other content
            // first makes it throw.
            xmlPullParserNewPullParser.nextTag();
            // A root element other than event throws, and only an empty object is returned.
            xmlPullParserNewPullParser.require(XmlPullParser.START_TAG, NAMESPACE, "event");
            String attributeValue = xmlPullParserNewPullParser.getAttributeValue(null, "type");
            // Without a type attribute the value is null, and JSONObject.put with null removes the
            // key, so "type" is absent.
            eventObj.put("type", attributeValue);
            // Each child is consumed through its own end tag, so the next END_TAG reached here is
            // the root's closing tag.
            while (xmlPullParserNewPullParser.next() != XmlPullParser.END_TAG) {
                // Text between children is not a start tag and is passed over.
                if (xmlPullParserNewPullParser.getEventType() == XmlPullParser.START_TAG) {
                    String name = xmlPullParserNewPullParser.getName();
                    // A repeated child name overwrites the earlier value.
                    switch (name) {
                        case "answerKey":
                        case "cmCallId":
                        case "cmIp":
                        case "name":
                        case "gradeUrl":
                        case "isGrade":
                        case "reqUuid":
                        case "buCode":
                        case "xcid":
                        case "biz":
                        case "gender":
                        case "pictureUrl":
                        case "ext":
                        case "state":
                        case "action":
                            // If the element holds a child element, readText stops before the end
                            // tag, the END_TAG check fails, and parsing ends with what was read so
                            // far.
                            xmlPullParserNewPullParser.require(XmlPullParser.START_TAG, NAMESPACE, name);
                            eventObj.put(name, readText(xmlPullParserNewPullParser));
                            xmlPullParserNewPullParser.require(XmlPullParser.END_TAG, NAMESPACE, name);
                            break;
                        default:
                            // Unknown elements are dropped with everything inside them.
                            skipElement(xmlPullParserNewPullParser);
                            break;
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return eventObj;
    }

    /**
     * For an empty element such as <name/>, "" is returned and the parser is already on its end
     * tag; text is returned exactly as read.
     */
    public final String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String stringTrim = "";
        if (parser.next() == XmlPullParser.TEXT) {
            stringTrim = parser.getText();
            parser.nextTag();
        }
        return stringTrim;
    }

    /**
     * Requires the parser on a start tag and counts depth until its matching end tag: for
     * <x><y/></x> depth goes 1, 2, 1, 0, ending on </x> so the caller's next() moves on.
     */
    public final void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            int next = parser.next();
            if (next == XmlPullParser.START_TAG) {
                depth++;
            } else if (next == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
