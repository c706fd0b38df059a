/*
 * Forwards log records to android.util.Log, choosing the Log method from a numeric level.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger {

    public static final AndroidLogger instance = new AndroidLogger();

    @Override
    public void write(int level, Thread thread, long ts, String tag, String msg, Throwable tr) {
        // The levels are single bits: 1 is verbose, 2 debug, 4 info, 8 warn, and both 16 and 32
        // are error. Any other value, such as 3, writes nothing, and thread and ts are always
        // ignored.
        switch (level) {
        case 1:
            Log.v(tag, msg, tr);
            break;
        case 2:
            Log.d(tag, msg, tr);
            break;
        case 4:
            Log.i(tag, msg, tr);
            break;
        case 8:
            Log.w(tag, msg, tr);
            break;
        case 16:
            Log.e(tag, msg, tr);
            break;
        case 32:
            Log.e(tag, msg, tr);
            break;
        }
    }

}
