/*
 * Turns a push intent into messages by reading its numeric type extra and asking every registered
 * MessageHandler to parse it. Non-null results are collected in registry order; a null intent
 * returns null, otherwise the list is never null but may be empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageParser implements MessageHandler {

    public static List<OppoPushMessage> parseMessages(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // used when the type extra cannot be parsed
        int type = 4096;

        try {
            // A missing or non-numeric extra is logged and the 4096 fallback kept.
            type = Integer.parseInt(StringHelper.safeString(intent.getStringExtra("type")));
        } catch (Exception e) {
            OppoPushLogger.logError("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
        }
        OppoPushLogger.logDebug("MessageParser--getMessageByIntent--type:" + type);

        List<OppoPushMessage> msgList = new ArrayList<>();
        OppoPushMessage msg;
        for (MessageHandler mh : MessageRegistry.getInstance().getHandlers()) {
            if (mh != null) {
                msg = mh.parseResult(context, type, intent);
                if (msg != null) {
                    msgList.add(msg);
                }
            }
        }
        return msgList;
    }
}
