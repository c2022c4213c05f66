/*
 * Checks BasesActivity against the dispatch server reached over DispatchLink's TCP connection. The
 * server's bases are seeded with joinBase before the screen is built. The controller is kept in a
 * field so tearDown can pause, stop and destroy the screen before the link closes. awaitList waits
 * for the count-th BasesUpdateEvent, counted across the whole test, and pumps so the screen
 * applies it. wait moves the main-looper clock forward to fire the screen's refresh timer, and row
 * lays the list out at a fixed 480 by 1600 so its children exist before they are read.
 */
package ar.com.dratania.hq64.feature.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.R;

import events.BasesUpdateEvent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.DispatchLink;

/**
 * The bases list, asked of the stand-in dispatch server over the TCP link.
 */
@RunWith(RobolectricTestRunner.class)
public class BasesActivityTest {

    private DispatchLink link;
    private ActivityController<BasesActivity> controller;
    private BasesActivity activity;

    @Before
    public void setUp() throws Exception {
        link = new DispatchLink();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        link.close();
    }

    /** Waits for the count-th bases list from the server, and lets the screen take it. */
    private void awaitList(int count) throws InterruptedException {
        // count is cumulative: events are never cleared, so the n-th list means at least n events.
        link.await(() -> link.events(BasesUpdateEvent.class).size() >= count);
        link.pump();
    }

    private void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        link.pump();
    }

    private String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.bases_list);
        // Measuring with exact sizes and then laying out makes the RecyclerView create its row
        // views; without this getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    private String subtitle() {
        return String.valueOf(activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void theListShowsEachBaseWithItsStopsAndKeepsItFresh() throws Exception {
        // Movils 7 and 12 join base 1 before the screen opens, so the very first list already
        // contains them.
        link.server.joinBase("7", "1");
        link.server.joinBase("12", "1");
        controller = Robolectric.buildActivity(BasesActivity.class).setup();
        activity = controller.get();
        awaitList(1);
        assertEquals(View.GONE, activity.findViewById(R.id.bases_progress).getVisibility());
        // The pattern only checks the shape of "Actualizado: " followed by dd/dd dd:dd digits, not
        // the actual time.
        assertTrue(subtitle(), subtitle().matches("Actualizado: \\d\\d/\\d\\d \\d\\d:\\d\\d"));
        View centro = row(0);
        assertEquals("1", text(centro, R.id.base_nro));
        assertEquals("Centro", text(centro, R.id.base_nombre));
        // Movils are joined with " |  ", and the count shows 2.
        assertEquals("7 |  12", text(centro, R.id.moviles_list));
        assertEquals("2", text(centro, R.id.moviles_count));
        RecyclerView stops = centro.findViewById(R.id.paradas_list);
        // The nested stops list is measured with unspecified sizes and then laid out so that its
        // rows exist.
        stops.measure(0, 0);
        stops.layout(0, 0, 480, 200);
        assertEquals("Centro", text(stops.getChildAt(0), R.id.stop_name));
        // A base with no movils shows "Sin Móviles" and hides its count.
        assertEquals("Sin Móviles", text(row(1), R.id.moviles_list));
        assertEquals(View.GONE, row(1).findViewById(R.id.moviles_count).getVisibility());

        // Every 4 s the list is asked for again; a list the server pushes shows at once.
        wait(4);
        // Four seconds on, a second getBases goes out, and its answer becomes the second list.
        assertEquals(2, link.awaitTcp("getBases", 2).size());
        awaitList(2);
        // Movil 9 joins base 2 and the server pushes the bases without being asked; this third
        // list shows at once.
        link.server.joinBase("9", "2");
        link.server.pushBases();
        awaitList(3);
        assertEquals("9", text(row(1), R.id.moviles_list));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.moviles_count).getVisibility());

        // A request left unanswered by the next refresh offers a retry.
        link.server.setAnswering(false);
        // Request 3 goes unanswered. At the next 4 s tick the subtitle is cleared and a snackbar
        // offers "Reintentar".
        wait(4);
        link.awaitTcp("getBases", 3);
        wait(4);
        assertEquals("", subtitle());
        TextView retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Reintentar", String.valueOf(retry.getText()));
        link.server.setAnswering(true);
        // The retry sends request 4 immediately, and with answering back on, its list restores the
        // subtitle.
        retry.performClick();
        link.awaitTcp("getBases", 4);
        awaitList(4);
        assertTrue(subtitle(), subtitle().startsWith("Actualizado: "));

        // The refresh menu item sends a fifth request.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        link.awaitTcp("getBases", 5);
    }
}
