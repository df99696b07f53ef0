// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Sound, over one android.media.SoundPool.
package a.a.a.a;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

/** A sound effect from the assets. A missing, blank or unreadable file gives a sound that plays nothing. */
public class Sound {
	private static SoundPool pool;
	private final int soundId;

	private Sound(int soundId) {
		this.soundId = soundId;
	}

	public static synchronized Sound create(Context context, String assetPath) {
		if (pool == null) {
			pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}
		int id = 0;
		AssetFileDescriptor file = null;
		try {
			file = context.getAssets().openFd(assetPath);
			id = pool.load(file, 1);
		} catch (Exception e) {
			// missing or unreadable: the sound stays silent
		} finally {
			Music.close(file);
		}
		return new Sound(id);
	}

	/** Plays the sound once. */
	public void play() {
		synchronized (Sound.class) {
			if (soundId != 0 && pool != null) {
				pool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}
		}
	}

	/** Releases the SoundPool of all sounds. */
	public static synchronized void releaseAll() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
