/*
 * Loads one Sound per ESFX value from the allsounds folder, keyed by the enum, and plays or stops
 * them only while soundsOn is true. load must run before any play or stop call.
 */
package com.lorsanix.umg.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.lorsanix.umg.enums.ESFX;

import java.util.HashMap;

public class AllSounds {

	private static HashMap<ESFX, Sound> sfx;
	public static boolean soundsOn, musicOn;

	public static long playSound(ESFX type) {
		// Returns the sound instance id for stopSound, or -1 when sounds are off.
		return soundsOn ? sfx.get(type).play(type.volume()) : -1;
	}

	public static long playSound(ESFX type, float volume) {
		return soundsOn ? sfx.get(type).play(volume) : -1;
	}

	public static void stopSound(ESFX type, long id) {
		if (soundsOn)
			sfx.get(type).stop(id);
	}

	public static void load() {
		soundsOn = true;
		musicOn = true;

		sfx = new HashMap<ESFX, Sound>();

		// sfx
		for (ESFX s : ESFX.values()) {
			// The file name is the enum constant's toString.
			Sound snd = Gdx.audio.newSound(Gdx.files.internal("allsounds/" + s.toString()));
			sfx.put(s, snd);
		}

	}

	public static void dispose() {

		for (Sound snd : sfx.values())
			snd.dispose();

		sfx.clear();

	}

}
