/*
 * Drives TTS_Service with Robolectric and reads what it spoke from the shadow TextToSpeech engine.
 * speak wraps a text in the start intent the service reads. The test starts the service once
 * before the engine reports ready and once after, then checks the spoken order, the locale and the
 * queue mode.
 */
package ar.com.dratania.hq64.feature.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TTS_ServiceTest {

    private static Intent speak(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), TTS_Service.class)
                .putExtra("ar.com.dratania.hq64.EXTRA_TTS_TEXT", text);
    }

    /** A text given before the engine is ready is spoken once it is; later ones at once, in order. */
    @Test
    public void textsReachTextToSpeech() {
        ServiceController<TTS_Service> service = Robolectric.buildService(TTS_Service.class).create();
        service.withIntent(speak("Tiene un mensaje nuevo.")).startCommand(0, 1);
        // The engine the service created, taken as the last instance made; nothing is spoken yet
        // because onInit has not run.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(0, engine.getSpokenTextList().size());

        // Calling the listener by hand marks the engine ready, which must release the text held
        // since the first start.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        service.withIntent(speak("Base 3 asignada")).startCommand(0, 2);
        assertEquals(Arrays.asList("Tiene un mensaje nuevo.", "Base 3 asignada"), engine.getSpokenTextList());
        assertEquals(new Locale("es", "AR"), engine.getCurrentLanguage());
        assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());
    }
}
