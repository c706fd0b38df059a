package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * The ring of the call pages: the receive page rings while it waits for the user to answer, and
 * stops ringing on answer or reject. resume() brings back a ring that was started and not stopped
 * (after the system silenced it while the page was away).
 */
public class CallAudioController {
    /**
     * volatile so the double-checked lock below never hands out a half-built instance.
     */
    private static volatile CallAudioController instance;

    private Ringtone ringtone;
    private boolean ringing;

    public static CallAudioController getInstance() {
        if (instance == null) {
            synchronized (CallAudioController.class) {
                if (instance == null) {
                    instance = new CallAudioController();
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        // Set before play, so resume brings the ring back even when play cannot start it now.
        ringing = true;
        play();
    }

    public synchronized void resume() {
        if (ringing) {
            play();
        }
    }

    public synchronized void stop() {
        // Cleared first so a later resume stays silent.
        ringing = false;
        if (ringtone != null) {
            ringtone.stop();
            // Dropped so the next start builds a new ringtone.
            ringtone = null;
        }
    }

    private void play() {
        Context context = AppContext.context;
        // Without a context nothing plays, but ringing stays as it was set.
        if (context == null) {
            return;
        }
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone == null) {
                return;
            }
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        }
        // Checked so a start or resume while ringing does not restart the sound.
        if (!ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    /** The app's screens change while a call rings; the ring goes on, nothing to do on pause. */
    public void onPaused(Activity activity) {
    }

    /**
     * Back on an app screen (not a call screen) during a call: the call's floating window is shown
     * again so the user can return to the call.
     */
    public void onResumedFloat(Activity activity) {
        VoipCallEngine engine = VoipCallEngine.getInstance();
        // Only for an active, connected call whose float is hidden, so the float is not shown
        // twice.
        if (activity != null && engine.isCallActive() && engine.isConnected() && !engine.floatVisible) {
            engine.showExpandableReceiveFloat(activity);
        }
    }

    /** Back on a screen other than the receive screen: a ring that was going on resumes. */
    public void onResumedAudio(Activity activity) {
        resume();
    }
}
