/*
 * Plays five short sounds, an alarm loop and a vibration pattern through static methods over one
 * SoundPool. load must run first: it builds the pool and starts loading all five clips, and a
 * listener counts completion callbacks until the fifth one sets loaded. Until then every play
 * call, startAlarm included, does nothing, so early sounds are dropped rather than queued.
 * dismissAlerts stops both the alarm stream and the vibration.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.RawIds;

public class SoundPlayer {
    private static SoundPlayer instance = new SoundPlayer();

    private static SoundPool pool;
    private static int loadedCount = 0;
    private static boolean loaded = false;
    private static int firstSoundId;
    private static int secondSoundId;
    private static int thirdSoundId;
    private static int fourthSoundId;
    private static int fifthSoundId;
    private static int alarmStreamId;

    public static void load() {
        // At most two streams sound at once, so the alarm loop plus one effect fill the pool.
        pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Counts every callback whatever its status, so a clip whose load failed still
                // counts toward five.
                loadedCount++;
                /* Solo se reproduce una vez cargados los 5 sonidos */
                if (loadedCount == 5)
                    loaded = true;
            }
        });

        firstSoundId = pool.load(App.getContext(), RawIds.firstSound, 1);
        secondSoundId = pool.load(App.getContext(), RawIds.secondSound, 1);
        thirdSoundId = pool.load(App.getContext(), RawIds.thirdSound, 1);
        fourthSoundId = pool.load(App.getContext(), RawIds.fourthSound, 1);
        fifthSoundId = pool.load(App.getContext(), RawIds.fifthSound, 1);
    }

    public static void playFirstSound() {
        SoundPlayer.playSound(firstSoundId);
    }

    public static void playSecondSound() {
        SoundPlayer.playSound(secondSoundId);
    }

    public static void playThirdSound() {
        SoundPlayer.playSound(thirdSoundId);
    }

    public static void playFourthSound() {
        SoundPlayer.playSound(fourthSoundId);
    }

    public static void playFifthSound() {
        SoundPlayer.playSound(fifthSoundId);
    }

    /**
     * Loops the first sound as the alarm until stopAlarm.
     */
    public static void startAlarm() {
        if (SoundPlayer.loaded)
            alarmStreamId = SoundPlayer.pool.play(firstSoundId, 1, 1, 1, -1, 1);
    }

    public static void stopAlarm() {
        SoundPlayer.pool.stop(alarmStreamId);
    }

    public static void playTick() {
        // Same clip as playSecondSound.
        SoundPlayer.playSound(secondSoundId);
    }

    /**
     * Vibrates half a second on, half a second off, until dismissAlerts.
     */
    public static void startVibration() {
        SoundPlayer.vibrator().vibrate(new long[]{0, 500, 500}, 0);
    }

    public static void dismissAlerts() {
        SoundPlayer.stopAlarm();
        SoundPlayer.vibrator().cancel();
    }

    private static Vibrator vibrator() {
        return (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static void playSound(int id) {
        // Plays at full volume on both sides, priority 1, no loop, normal rate.
        if (SoundPlayer.loaded)
            SoundPlayer.pool.play(id, 1, 1, 1, 0, 1);
    }
}
