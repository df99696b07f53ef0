/*
 * Reads and writes player options in the app's default shared preferences, and combines the sound
 * and music flags with the device ringer mode. Every preference read defaults to true when its key
 * is absent, and each write commits at once. Methods that touch preferences or the audio manager
 * are synchronized on the instance, while the control mode and the public fields live only in
 * memory.
 */
package com.weldebex.tetriss.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

public final class GameSettings {
    private SharedPreferences prefs;
    private final AudioManager audioManager;

    public float volume;

    public float offset;

    public String playerName;

    /**
     * This is not stored in preferences, so it returns to SELECT with each new instance.
     */
    private ControlMode controlMode = ControlMode.SELECT;

    public boolean vibrate;

    public GameSettings(final Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final ControlMode getControlMode() {
        return controlMode;
    }

    public final void setControlMode(final ControlMode controlMode) {
        this.controlMode = controlMode;
    }

    public final synchronized boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public final synchronized void setSoundEnabled(boolean soundEnabled) {
        // commit writes to storage before it returns.
        prefs.edit().putBoolean("sound", soundEnabled).commit();
    }

    public final synchronized boolean isSoundPlaying() {
        // Sound counts as playing only when it is enabled and the ringer is normal. In silent or
        // vibrate mode this is false even if the preference is on.
        final boolean sound = prefs.getBoolean("sound", true)
                           && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;

        return sound;
    }

    public final synchronized boolean isMusicEnabled() {
        return prefs.getBoolean("music", true);
    }

    public final synchronized void setMusicEnabled(boolean musicEnabled) {
        prefs.edit().putBoolean("music", musicEnabled).commit();
    }

    public final synchronized boolean isRingerNormal() {
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public final synchronized boolean isMusicPlaying() {
        final boolean music = prefs.getBoolean("music", true)
                           && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;

        return music;
    }

    public final synchronized boolean isForecastEnabled() {
        return prefs.getBoolean("forecast", true);
    }

    public final synchronized void setForecastEnabled(final boolean fourcastEnabled) {
        prefs.edit().putBoolean("forecast", fourcastEnabled).commit();
    }

    public final synchronized boolean isGhostShown() {
        return prefs.getBoolean("ghost_show", true);
    }

    public final synchronized void setGhostShown(final boolean ghostShown) {
        prefs.edit().putBoolean("ghost_show", ghostShown).commit();
    }

    public final synchronized boolean isFirstPlayTouch() {
        return prefs.getBoolean("first_play_touch", true);
    }

    /**
     * Nothing in this class sets the flag back to true, so once it is cleared, isFirstPlayTouch
     * stays false until the preference data is removed.
     */
    public final synchronized void clearFirstPlayTouch() {
        final SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean("first_play_touch", false);
        edit.commit();
    }
}
