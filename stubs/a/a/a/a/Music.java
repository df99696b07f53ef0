// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Music, over android.media.MediaPlayer.
package a.a.a.a;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/** Looping music from the assets. A missing, blank or unreadable file gives music that stays silent. */
public class Music {
	private MediaPlayer player;

	private Music(MediaPlayer player) {
		this.player = player;
	}

	public static Music create(Context context, String assetPath) {
		MediaPlayer player = new MediaPlayer();
		AssetFileDescriptor file = null;
		try {
			file = context.getAssets().openFd(assetPath);
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			player.setLooping(true);
			player.prepare();
		} catch (Exception e) {
			// missing or unreadable: no player, the music stays silent
			player.release();
			player = null;
		} finally {
			close(file);
		}
		return new Music(player);
	}

	public void play() {
		if (player != null) {
			player.start();
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	static void close(AssetFileDescriptor file) {
		if (file != null) {
			try {
				file.close();
			} catch (Exception e) {
				// nothing to do (under Robolectric on Java 17 closing a descriptor throws)
			}
		}
	}
}
