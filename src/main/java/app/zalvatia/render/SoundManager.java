/*
 * Plays one music track on players[0] through MediaPlayer, and loads short sounds into a
 * SoundPool. It also triggers a short vibration. playMusic first stops the current track, then
 * looks up the name as a drawable resource and then as a raw one, and applies musicVolume as a
 * 0..100 percentage. soundPool, soundIds and soundCount are not set here, so they must be assigned
 * before loadSounds runs. The enabled flag is checked again between playMusic's steps.
 */
package app.zalvatia.render;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.CombinedVibration;
import android.os.Vibrator;
import android.os.VibratorManager;

import trial.kemco.hitpoint.zalvatia.zalvatia_android;

public final class SoundManager
    implements MediaPlayer.OnCompletionListener {
    /**
     * Reset to -1 by stopEffects.
     */
    public final int[] channelIds;
    /**
     * Element 0 is 1 only while stopMusic is releasing the music player.
     */
    public final int[] channelBusy;
    /**
     * Index 0 is the music player. stopEffects releases indices 1 to 3.
     */
    public final MediaPlayer[] players;
    public final zalvatia_android context;
    public int musicVolume;
    public int effectVolume;
    public SoundPool soundPool;
    public int[] soundIds;
    public int[] streamIds;
    public int soundCount;
    public boolean enabled;

    public SoundManager(zalvatia_android ctx) {
        channelIds = new int[3];
        channelBusy = new int[3];
        players = new MediaPlayer[4];
        context = ctx;
        musicVolume = 100;
        effectVolume = 100;
        for (int i = 0; i < 3; i += 1) {
            channelIds[i] = -1;
            channelBusy[i] = 0;
        }
        soundPool = null;
        enabled = true;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }

    /**
     * Loads names in the range offset to offset+count, capped at soundCount. It stops at the first
     * name with no matching resource, so later entries stay unloaded.
     */
    public final void loadSounds(final String[] soundNames, int offset, int count) {
        for (int i = offset; i < offset + count && i < soundCount; i++) {
            String name = soundNames[i];
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            }
            if (resId == 0) break;
            soundIds[i] = soundPool.load(context, resId, 1);
        }
    }

    /**
     * oneShot 0 loops the track, and startMs is the seek position. MediaPlayer.create returns null
     * on failure, and the exception that follows is caught, so nothing plays.
     */
    public final void playMusic(int oneShot, int startMs, final String musicFile) {
        try {
            if (!enabled) return;
            stopMusic();
            if (!enabled) return;
            int resId = context.getResources().getIdentifier(
                musicFile, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier(
                    musicFile, "raw", context.getPackageName());
            }
            if (resId == 0) return;
            players[0] = MediaPlayer.create(context, resId);
            players[0].seekTo(startMs);
            if (!enabled) return;
            players[0].start();
            float vol = musicVolume / 100.0f;
            players[0].setVolume(vol, vol);
            if (oneShot == 0) {
                players[0].setLooping(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Detaches the listener before release. players[0] is nulled again after the try, so it ends
     * up null even when stop or release throws.
     */
    public final void stopMusic() {
        if (players[0] == null) return;
        try {
            channelBusy[0] = 1;
            players[0].stop();
            players[0].setOnCompletionListener(null);
            players[0].release();
            players[0] = null;
            channelBusy[0] = 0;
        } catch (Exception e) {
        }
        players[0] = null;
    }

    /**
     * The volume is stored even with no player, so the next playMusic uses it.
     */
    public final void setMusicVolume(int vol) {
        musicVolume = vol;
        if (players[0] == null) return;
        float v = vol / 100.0f;
        players[0].setVolume(v, v);
    }

    /**
     * Index 0 is skipped, so the music keeps playing. Exceptions are swallowed per player, so one
     * failure does not stop the loop.
     */
    public final void stopEffects() {
        for (int i = 1; i < players.length; i += 1) {
            if (players[i] == null) continue;
            try {
                players[i].stop();
                players[i].setOnCompletionListener(null);
                players[i].release();
                players[i] = null;
            } catch (Exception e) {
            }
        }
        for (int i = 0; i < 3; i += 1) {
            channelIds[i] = -1;
        }
    }

    /**
     * API 31 and later goes through VibratorManager for all vibrators. API 26 to 30 uses a single
     * Vibrator with the same effect. Older versions use a fixed 100 ms duration.
     */
    public final void vibrate() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.S) {
            VibratorManager vm = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            if (vm != null)
                vm.vibrate(CombinedVibration.createParallel(ReceiverCompat.createShortVibration()));
        } else {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v == null) return;
            if (sdk >= android.os.Build.VERSION_CODES.O)
                v.vibrate(ReceiverCompat.createShortVibration());
            else
                v.vibrate(100L);
        }
    }
}
