/*
 * One shared instance keeps the ringtone, the waiting-tone generator and the vibrating flag; the
 * alert methods are synchronized on it so starts and stops don't interleave. The context comes
 * from AppContext.context on each call, and while it is null, every alert and route method does
 * nothing. Each cancel or dismiss variant stops the ring, tone and vibration alike; cancelDialing
 * stops only the waiting tone. The speaker and Bluetooth methods hold no state here and are not
 * synchronized: they act on the system AudioManager and read its current values back.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Call alerts and audio route: the ringtone and vibration that announce a call, the call-waiting
 * tone, the speakerphone and the Bluetooth headset (SCO) link. Every "show" starts the alert of
 * that moment; every "cancel"/"dismiss" and clearAll stop the alerts.
 */
public class CallNotifier {

    /**
     * No delay, then 1000 ms on and 1000 ms off; the repeat index 0 passed with it loops the whole
     * pattern until cancel.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 1000, 1000};

    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile CallNotifier instance;

    private Ringtone ringtone;
    private ToneGenerator toneGenerator;
    /**
     * Only vibration started here is cancelled, and a running one is not started again.
     */
    private boolean vibrating;

    public static CallNotifier getInstance() {
        if (instance == null) {
            synchronized (CallNotifier.class) {
                if (instance == null) {
                    instance = new CallNotifier();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return AppContext.context;
    }

    private AudioManager audioManager() {
        Context context = context();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // ---- alerts ----

    /**
     * Ring and vibrate for an incoming call shown in the float.
     */
    public synchronized void showReceiveNotification() {
        // Ring and vibration check the ringer mode apart: vibrate mode vibrates without ringing,
        // silent mode does neither.
        startRingtone();
        startVibration();
    }

    /**
     * Ring and vibrate for an incoming call shown on its page.
     */
    public synchronized void showIncomingNotification() {
        startRingtone();
        startVibration();
    }

    /**
     * Ring for a call that is being set up.
     */
    public synchronized void showCallingNotification() {
        startRingtone();
    }

    public synchronized void startCallWaitingTone() {
        // Any earlier generator is stopped and released before it is replaced.
        stopTone();
        try {
            // Volume 80 on the 0 to 100 scale, on the call stream; if the constructor throws, the
            // field stays null so stopTone skips it.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
        } catch (RuntimeException e) {
            toneGenerator = null;
        }
    }

    /**
     * Vibration keeps going here; callers that want silence also call stopVibration.
     */
    public synchronized void stopAlerts() {
        stopRingtone();
        stopTone();
    }

    public synchronized void stopVibration() {
        Vibrator vibrator = vibrator();
        if (vibrator != null && vibrating) {
            vibrator.cancel();
        }
        // The flag is cleared even without a vibrator, so a later start is not blocked.
        vibrating = false;
    }

    public synchronized void cancelReceiveNotification() {
        stopAlerts();
        stopVibration();
    }

    public synchronized void cancelNotification() {
        stopAlerts();
        stopVibration();
    }

    public synchronized void cancelTimeoutNotification() {
        stopAlerts();
        stopVibration();
    }

    public synchronized void cancelMissedNotification() {
        stopAlerts();
        stopVibration();
    }

    public synchronized void cancelCallNotification() {
        stopAlerts();
        stopVibration();
    }

    public synchronized void dismissNotification() {
        stopAlerts();
        stopVibration();
    }

    public synchronized void cancelDialing() {
        // The ringtone and vibration go on.
        stopTone();
    }

    public synchronized void clearAll() {
        stopAlerts();
        stopVibration();
    }

    private void startRingtone() {
        Context context = context();
        // A second show call while the ring plays keeps the same ringtone instead of stacking
        // another.
        if (context == null || (ringtone != null && ringtone.isPlaying())) {
            return;
        }
        AudioManager am = audioManager();
        // Silent and vibrate modes give no ring; a null AudioManager does not block it.
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone gives null when no default ringtone can be loaded.
        if (ringtone != null) {
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            ringtone.play();
        }
    }

    private void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
            // Dropped so the next start builds a fresh ringtone.
            ringtone = null;
        }
    }

    private void stopTone() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            // A released generator can't be used again.
            toneGenerator = null;
        }
    }

    private Vibrator vibrator() {
        Context context = context();
        return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private void startVibration() {
        Vibrator vibrator = vibrator();
        AudioManager am = audioManager();
        if (vibrator == null || !vibrator.hasVibrator() || vibrating
                || (am != null && am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)) {
            return;
        }
        // Android O and later take a VibrationEffect; older versions take the long array; both
        // loop from index 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, 0));
        } else {
            vibrator.vibrate(VIBRATION_PATTERN, 0);
        }
        vibrating = true;
    }

    // ---- audio route ----

    @SuppressWarnings("deprecation")
    public boolean isSpeakerOn() {
        AudioManager am = audioManager();
        return am != null && am.isSpeakerphoneOn();
    }

    @SuppressWarnings("deprecation")
    public void setSpeakerOn() {
        AudioManager am = audioManager();
        if (am != null) {
            // Communication mode is set before the speaker is switched on; setSpeakerOff leaves
            // the mode as it is.
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(true);
        }
    }

    @SuppressWarnings("deprecation")
    public void setSpeakerOff() {
        AudioManager am = audioManager();
        if (am != null) {
            am.setSpeakerphoneOn(false);
        }
    }

    /**
     * True when a Bluetooth headset is connected.
     */
    @SuppressWarnings("MissingPermission")
    public boolean isBluetoothConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * True while call audio goes to the Bluetooth headset.
     */
    @SuppressWarnings("deprecation")
    public boolean isBluetoothOn() {
        AudioManager am = audioManager();
        return am != null && am.isBluetoothScoOn();
    }

    @SuppressWarnings("deprecation")
    public void startBluetoothSco() {
        AudioManager am = audioManager();
        if (am != null) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // The SCO link comes up asynchronously, so isBluetoothOn may not report true right
            // after this call.
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        }
    }

    @SuppressWarnings("deprecation")
    public void stopBluetoothSco() {
        AudioManager am = audioManager();
        if (am != null) {
            // The steps of startBluetoothSco are undone in reverse order; the audio mode is left
            // as it is.
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
    }
}
