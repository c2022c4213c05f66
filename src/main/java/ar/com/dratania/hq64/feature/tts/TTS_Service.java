/*
 * Speaks text sent to it: every start command with a text extra is passed to a TextSpeaker built
 * once in onCreate, and onDestroy shuts that speaker down. Commands without the extra, including
 * the null intent of a sticky restart, speak nothing but leave the service running.
 */
package ar.com.dratania.hq64.feature.tts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tts.TextSpeaker;

public class TTS_Service extends Service {

    private TextSpeaker speaker;

    @Override
    public void onCreate() {
        super.onCreate();
        speaker = new TextSpeaker(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Shutdown precedes super so the speaker is released while the service still exists.
        speaker.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            if (intent.hasExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT")) {
                String text = intent.getStringExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT");
                speaker.speak(text);
            }
        }

        // Restarts after being killed, which delivers a null intent that speaks nothing.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
