/*
 * Wraps an Android TextToSpeech engine set to the es-AR locale. speak and onInit share the ready
 * flag and the waiting list under the object's lock. Texts are buffered until onInit runs: on
 * success they are spoken in order, and on failure they are discarded.
 */
package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks texts aloud in Spanish. The engine starts asynchronously, so texts given before it is
 * ready are spoken once it is.
 */
public class TextSpeaker implements TextToSpeech.OnInitListener {

    private final TextToSpeech textToSpeech;

    private final List<String> waiting = new ArrayList<>();

    private boolean ready = false;

    public TextSpeaker(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public synchronized void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(new Locale("es", "AR"));
            // ready is set before the flush, so the nested speak calls go straight to the engine
            // instead of adding to the list being iterated.
            ready = true;
            for (String text : waiting) {
                speak(text);
            }
        }
        waiting.clear();
    }

    /**
     * Each text is queued after the ones still being spoken.
     */
    public synchronized void speak(String text) {
        if (ready) {
            // The text's hash serves as the utterance id, so equal texts share an id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        } else {
            waiting.add(text);
        }
    }

    public void shutdown() {
        textToSpeech.shutdown();
    }
}
