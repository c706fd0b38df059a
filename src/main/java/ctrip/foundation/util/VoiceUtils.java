package ctrip.foundation.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import ctrip.foundation.FoundationContextHolder;

public class VoiceUtils {

	
	/**
	 * Voice-call volume saved when the speaker is turned on and restored when it is turned off;
	 * stays 0 until the first save.
	 */
	public static int currVolume = 0;
	

	/**
	 * @Description: is voicer out side
	 * @return whether the speakerphone is on
	 */
	public static boolean isSpeakerOn() {
		// FoundationContextHolder.context must be set before this is called, since this method has
		// no try block.
		AudioManager audioManager = (AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager != null){
			return audioManager.isSpeakerphoneOn();
		}
		else{
			return false;
		}
	}
	
	/**
	 * @Description: switch voicer out side 
	 */
	public static void toggleSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
			
			if(audioManager != null){
				// if getmode is 0, call the voice in the ear 
				boolean isOpen = false;
				
				// check the now voice out,in
				if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
					// only decided here; the speaker is switched below together with the volume
					isOpen = !audioManager.isSpeakerphoneOn();
				} else {
					// On older SDKs speaker state is kept in the mode: normal mode counts as off,
					// so the toggle moves to in-call.
					isOpen = (audioManager.getMode() == AudioManager.MODE_NORMAL);
					audioManager.setMode(isOpen ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
				}
				
				// adjust voice
				if(isOpen){
					// Saved before the volume is raised to the maximum, so the off branch can put
					// it back.
					currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
					if(audioManager.isSpeakerphoneOn())
						return;
					audioManager.setSpeakerphoneOn(true);
					// Flags 0 changes the volume without showing the volume UI or playing a sound.
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
				}
				else{
					if(!audioManager.isSpeakerphoneOn())
						return;
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad SDK string, is only printed and may leave the audio
			// state half changed.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @Description: open the speaker
	 */
	public static void openSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
			
			if(audioManager != null){
				// switch to in-call mode and route the sound to the speaker
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: close the speaker
	 */
	public static void closeSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) FoundationContextHolder.context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
