/*
 * Sets the voice-call stream volume to 2 and toggles the speaker on, then checks that speakerphone
 * is on and the stream is at its maximum. It toggles again and checks the volume is back at 2, so
 * VoiceUtils must keep the earlier volume between the two calls.
 */
package ctrip.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning the call speaker on raises the call volume to full; turning it off puts the volume back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceUtilsTest {

    @Test
    public void toggledSpeakerPlaysTheCallAtFullVolumeThenRestoresIt() {
        Application app = RuntimeEnvironment.getApplication();
        // VoiceUtils reaches the audio service through the holder's static context, which is
        // assigned directly here.
        FoundationContextHolder.context = app;
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 means no volume UI is shown.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);

        VoiceUtils.toggleSpeaker();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        // The second toggle turns the speaker off and restores the volume.
        VoiceUtils.toggleSpeaker();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }
}
