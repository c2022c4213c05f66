/*
 * Drives the driver-facing affiliation screens under Robolectric against an AffiliationApiServer
 * that is seeded from DATA before every test. Tests act through views, such as typing a DNI,
 * clicking buttons and choosing menu items. They then call await, which alternately idles the main
 * looper and sleeps, so that answers the API produces on its own threads get delivered.
 * awaitStarted takes started activities off the application's queue in order, and the next screen
 * is then built from the intent it returns. Persisted results are read back through fresh
 * SharedPref instances, and dispatchManager builds a CxManagerDespachoImpl whose view records
 * every call made on it.
 */
package ar.com.dratania.hq64.feature.affiliation.check_affiliation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.cx.bussiness.CxManagerDespachoImpl;
import ar.com.dratania.hq64.cx.bussiness.CxView;
import ar.com.dratania.hq64.feature.affiliation.delete_affiliation.DeleteAffiliationActivity;
import ar.com.dratania.hq64.feature.affiliation.locked.LockedActivity;
import ar.com.dratania.hq64.feature.affiliation.wait_free.WaitFreeActivity;
import ar.com.dratania.hq64.feature.main.MainActivity;
import ar.com.dratania.hq64.feature.update.UpdateActivity;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import app.core.BaseHolder;
import barcode.BarcodeReader;

import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.api.AffiliationApiServer;

/**
 * The affiliation flow as a driver goes through it, from CheckAffiliationActivity, against the
 * stand-in affiliation API on the port the affiliation_domain setting names. Conscrypt is off so the
 * JDK's TLS, which the stand-in serves, works in the sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AffiliationFlowTest {

    /**
     * MANY has five affiliations in different states, ONE has a single free one, NONE is not in
     * DATA at all, MOVED is used with a movil that differs from the API's, and NO_MODULE has a
     * single affiliation.
     */
    private static final String MANY = "30123456", ONE = "27111222", NONE = "20333444", MOVED = "23555666",
            NO_MODULE = "24777888";
    /**
     * Affiliation ids line up with company ids, so in MANY id 2 is shown under company 2. In MANY,
     * id 1 is free, id 2 is enabled but not free, id 3 is locked, id 4 has no movil, and id 5 is
     * not enabled.
     */
    private static final String DATA = "{auth:{user:'YOUR_API_USER',password:'YOUR_API_PASSWORD'},"
            + "main:{name:'Central'},update:{appBundle:'105',forceUpdate:false},"
            + "companies:[{id:1,name:'Remises Sur',moduloDespacho:true},{id:2,name:'Taxis Norte',moduloDespacho:true},"
            + "{id:3,name:'Radio Este'},{id:4,name:'Autos Oeste'},{id:5,name:'Viejo Taxi'}],"
            + "affiliations:{" + MANY + ":[{id:1,movil:'12',alias:'M012',affiliated:2,enabled:true,free:true},"
            + "{id:2,movil:'7',alias:'N007',affiliated:2,enabled:true},"
            + "{id:3,movil:'3',alias:'E003',affiliated:2,enabled:true,locked:true},"
            + "{id:4,affiliated:1},{id:5,movil:'9',affiliated:2}],"
            + ONE + ":[{id:1,movil:'5',alias:'M005',affiliated:2,enabled:true,free:true}],"
            + MOVED + ":[{id:1,movil:'99',alias:'M099',affiliated:2,enabled:true,free:true}],"
            + NO_MODULE + ":[{id:4,movil:'4',alias:'O004',affiliated:2,enabled:true,free:true}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private AffiliationApiServer api;

    @Before
    public void startApi() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a6b7c8d9e0f1a2b");
        new SharedPref().setPrivacyPolicyAccepted();
        String domain = app.getString(R.string.affiliation_domain);
        // The port is the text after the first ':' in affiliation_domain, so "host:8443" gives
        // 8443. The 9100 and 9200 passed here are the TCP and UDP ports the API hands out as
        // provisioning, and tests read them back.
        api = new AffiliationApiServer(JsonParser.parseString(DATA).getAsJsonObject(),
                Integer.parseInt(domain.substring(domain.indexOf(':') + 1)), 9100, 9200);
        api.trustInThisProcess();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until done holds, while the API answers on its own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of about 10 ms each, roughly ten seconds, before the test fails with
        // "no answer in time".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("no answer in time", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Intent awaitStarted(Class<? extends Activity> type) throws InterruptedException {
        // The started activity is taken off the queue and its class is asserted, so starts must be
        // consumed in the order they happen.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private String item(String company, String movil) {
        return app.getString(R.string.affiliation_item, company, movil);
    }

    private static CheckAffiliationActivity open() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(CheckAffiliationActivity.class).setup().get();
    }

    /** Types the DNI and searches its affiliations. */
    private static void search(Activity activity, String dni) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.dni_edit)).setText(dni);
        activity.findViewById(R.id.search_button).performClick();
        // The progress bar returning to GONE marks that the search answer has been handled.
        await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    private static void select(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.affiliation_list)).performItemClick(null, position, position);
    }

    /** The next poll of WaitFreeActivity, 5 s on, and its answer. */
    private static void poll(Activity waitFree) throws InterruptedException {
        // WaitFreeActivity polls every 5 s, so moving the clock forward 5 s fires the next
        // request; await then waits for its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> waitFree.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void shortDniIsRefusedAndAValidOneIsSavedFormattedWithTheGender() {
        CheckAffiliationActivity activity = open();
        EditText dni = activity.findViewById(R.id.dni_edit);
        // Six digits are refused with dni_invalid, and no DNI is stored.
        dni.setText("123456");
        dni.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.dni_invalid), String.valueOf(dni.getError()));
        assertNull(new SharedPref().getDni());

        dni.setText(MANY);
        // An eight-digit DNI is shown in groups of thousands: 30123456 becomes 30.123.456.
        assertEquals("30.123.456", text(activity, R.id.dni_text));
        dni.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After the gender is picked, both the DNI and "F" are stored.
        activity.findViewById(R.id.gender_female).performClick();
        assertEquals(MANY, new SharedPref().getDni());
        assertEquals("F", new SharedPref().getGenero());
    }

    @Test
    public void scannedDniCardFillsDniAndGenderThenSearches() throws Exception {
        CheckAffiliationActivity activity = open();
        search(activity, MANY);
        // present queues the text the next scan returns. Fields are separated by '@', and the
        // gender and the DNI sit in the fourth and fifth places.
        BarcodeReader.present("00512345678@gomez@ana maria@F@" + MANY + "@A@01/02/1985@03/04/2016");
        activity.findViewById(R.id.scan_button).performClick();
        await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A card for the DNI already searched sets the gender from the card, F here, and the male
        // option stays unchecked.
        assertFalse(((RadioButton) activity.findViewById(R.id.gender_male)).isChecked());
        assertEquals("F", new SharedPref().getGenero());

        // A card for ONE, whose only affiliation is free, fills in the DNI and the gender and goes
        // straight on to MainActivity.
        BarcodeReader.present("00512345678@gomez@juan carlos@M@" + ONE + "@A@01/02/1985@03/04/2016");
        activity.findViewById(R.id.scan_button).performClick();
        awaitStarted(MainActivity.class);
        assertEquals(ONE, text(activity, R.id.dni_edit));
        assertTrue(((RadioButton) activity.findViewById(R.id.gender_male)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.gender_female)).isChecked());
        assertEquals("M", new SharedPref().getGenero());
        assertEquals(ONE, new SharedPref().getDni());
    }

    @Test
    public void affiliationsOfTheDniAreNoneOneSelectedAtOnceOrSeveralListed() throws Exception {
        CheckAffiliationActivity activity = open();
        search(activity, NONE);
        assertEquals(app.getString(R.string.no_affiliations), text(activity, R.id.message_text));

        search(activity, MANY);
        ListView list = activity.findViewById(R.id.affiliation_list);
        // Only four of MANY's five affiliations are listed. Row 3 shows just the company name
        // because that affiliation has no movil.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(item("Taxis Norte", "7"), list.getAdapter().getItem(1));
        assertEquals("Autos Oeste", list.getAdapter().getItem(3));
        // When there are several affiliations no screen opens until one is chosen.
        assertNull(shadowOf(app).getNextStartedActivity());

        search(activity, ONE);
        awaitStarted(MainActivity.class);
        Affiliation stored = new SharedPref().getAffiliation();
        assertEquals("5", stored.getMovil());
        assertEquals("127.0.0.1", stored.getParameters().getServer().getIp1());
        assertEquals("9100", stored.getParameters().getServer().getTcp());
    }

    @Test
    public void selectedAffiliationIsLockedHasNoMovilIsNotYetFreeOrIsFree() throws Exception {
        CheckAffiliationActivity activity = open();
        search(activity, MANY);

        // Position 2 is the locked affiliation, which starts LockedActivity; that screen is then
        // built to check it names the company.
        select(activity, 2);
        LockedActivity locked = Robolectric.buildActivity(LockedActivity.class, awaitStarted(LockedActivity.class))
                .setup().get();
        assertEquals(app.getString(R.string.locked_message, "Radio Este"), text(locked, R.id.message_text));

        // Position 3 has no movil, so only a message is shown.
        select(activity, 3);
        assertEquals(app.getString(R.string.affiliation_no_movil), text(activity, R.id.message_text));

        // Position 1 is enabled but not free. The request button appears, the detail fills in, and
        // its alias is saved.
        select(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.request_button).getVisibility());
        await(() -> activity.findViewById(R.id.affiliation_detail).getVisibility() == View.VISIBLE);
        assertEquals(item("Taxis Norte", "7"), text(activity, R.id.affiliation_detail));
        assertEquals("N007", new SharedPref().getAffiliation().getAlias());

        // Back leaves the detail, and position 0, which is free, goes on to MainActivity with
        // alias M012.
        activity.onBackPressed();
        select(activity, 0);
        awaitStarted(MainActivity.class);
        assertEquals("M012", new SharedPref().getAffiliation().getAlias());

        search(activity, NO_MODULE);
        // The one affiliation is selected at once; its selection request follows the search's.
        await(() -> app.getString(R.string.dni_barcode_required).equals(text(activity, R.id.message_text)));
    }

    @Test
    public void joinRequestWaitsUntilTheApiReportsTheMovilFreeThenOpensThePanel() throws Exception {
        CheckAffiliationActivity activity = open();
        search(activity, MANY);
        select(activity, 1);
        // The join request reaches the API with movil 7 and opens WaitFreeActivity.
        activity.findViewById(R.id.request_button).performClick();

        Intent intent = awaitStarted(WaitFreeActivity.class);
        assertEquals("7", api.getJoinRequests().get(0).get("movil").getAsString());
        // The controller is kept so the lifecycle can be driven below.
        ActivityController<WaitFreeActivity> screen = Robolectric.buildActivity(WaitFreeActivity.class, intent).setup();
        WaitFreeActivity waitFree = screen.get();
        assertEquals(app.getString(R.string.waiting_message, "Taxis Norte", "7"), text(waitFree, R.id.message_text));
        // The first poll finds the movil still not free, so the done view stays hidden.
        poll(waitFree);
        assertEquals(View.GONE, waitFree.findViewById(R.id.wait_free_done).getVisibility());
        // Polling stops while the screen is away and goes on when it is back.
        screen.pause().stop().restart().start().resume();

        // release marks MANY's affiliation 2 as free at the API, so the next poll sees it.
        assertTrue(api.release(MANY, 2));
        poll(waitFree);
        assertEquals(View.VISIBLE, waitFree.findViewById(R.id.wait_free_done).getVisibility());
        // One more second after the done view appears, MainActivity opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitStarted(MainActivity.class);
    }

    @Test
    public void newerBundleOpensTheUpdateScreenMandatoryOrOptional() throws Exception {
        // A bundle published as forced opens UpdateActivity with skip hidden, and back does not
        // finish the screen.
        api.publishUpdate("106", true);
        open();
        Intent intent = awaitStarted(UpdateActivity.class);
        UpdateActivity mandatory = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, mandatory.findViewById(R.id.update_skip).getVisibility());
        mandatory.onBackPressed();
        assertFalse(mandatory.isFinishing());
        mandatory.findViewById(R.id.update_button).performClick();
        // The update button opens an ACTION_VIEW whose data ends with the app's package id.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=ar.com.dratania.hq64"));

        // A bundle that is not forced lets skip finish the screen.
        api.publishUpdate("107", false);
        open();
        intent = awaitStarted(UpdateActivity.class);
        UpdateActivity optional = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        optional.findViewById(R.id.update_skip).performClick();
        assertTrue(optional.isFinishing());
    }

    private DeleteAffiliationActivity openDelete(CheckAffiliationActivity activity, int count) throws Exception {
        // The delete screen is opened from the check screen's menu and built from the intent it
        // started.
        shadowOf(activity).clickMenuItem(R.id.action_delete_affiliation);
        DeleteAffiliationActivity delete = Robolectric.buildActivity(DeleteAffiliationActivity.class,
                awaitStarted(DeleteAffiliationActivity.class)).setup().get();
        RecyclerView list = delete.findViewById(R.id.affiliation_recycler);
        // Waits until the list holds the expected number of rows.
        await(() -> list.getAdapter().getItemCount() == count);
        // Another 100 ms of main-looper time lets work posted after the rows arrived run before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return delete;
    }

    private static void deleteRow(DeleteAffiliationActivity delete, int position, String company) {
        RecyclerView list = delete.findViewById(R.id.affiliation_recycler);
        // A click on a row's card opens a confirmation dialog naming the company, and the positive
        // button confirms it.
        list.getChildAt(position).findViewById(R.id.cv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(delete.getString(R.string.delete_message, company),
                String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingAnAffiliationAsksThenGoesThroughTheApiOrShowsTheError() throws Exception {
        CheckAffiliationActivity activity = open();
        search(activity, MANY);
        // The delete list shows all five of MANY's affiliations, unlike the four in the search
        // list.
        DeleteAffiliationActivity delete = openDelete(activity, 5);
        RecyclerView rows = delete.findViewById(R.id.affiliation_recycler);
        // The recycler is laid out so its rows exist as children.
        rows.layout(0, 0, 480, 2000);
        // The row for the affiliation without a movil has empty detail text.
        assertEquals("", String.valueOf(((TextView) rows.getChildAt(3).findViewById(R.id.affiliation_detail)).getText()));
        deleteRow(delete, 1, "Taxis Norte");
        // A delete the API accepts finishes the screen; reopened, the list has one row fewer, 4.
        await(delete::isFinishing);

        delete = openDelete(activity, 4);
        // With the session expired the API refuses the delete; a snackbar shows "Unauthorized" and
        // the screen stays open.
        api.expireSession();
        deleteRow(delete, 0, "Remises Sur");
        DeleteAffiliationActivity shown = delete;
        await(() -> shown.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertTrue(text(delete, com.google.android.material.R.id.snackbar_text).contains("Unauthorized"));
        assertFalse(delete.isFinishing());
    }

    /** The dispatch manager as UDP_service builds it, with a view that records what it is told. */
    private CxManagerDespachoImpl dispatchManager(List<String> told) {
        // The view is a dynamic proxy that records every method name called on it. getAppId
        // answers with the device's id, and every other call returns null.
        CxView view = (CxView) Proxy.newProxyInstance(CxView.class.getClassLoader(), new Class<?>[]{CxView.class},
                (proxy, method, args) -> {
                    told.add(method.getName());
                    return method.getName().equals("getAppId") ? App.getAndroidId() : null;
                });
        return new CxManagerDespachoImpl(view, new SharedPref(), null, null, EventBus.getDefault(),
                BaseHolder.getInstance());
    }

    /**
     * Saves a bare affiliation with only an id and a movil, along with the DNI, for the login to
     * complete from the API.
     */
    private static void store(String dni, int id, String movil) {
        Affiliation affiliation = new Affiliation();
        affiliation.setId(id);
        affiliation.setMovil(movil);
        new SharedPref().setDni(dni);
        new SharedPref().saveAffiliation(affiliation);
    }

    @Test
    public void loginAndReconnectHandTheProvisioningToTheDispatchManager() throws Exception {
        List<String> told = new ArrayList<>();
        CxManagerDespachoImpl manager = dispatchManager(told);
        store(MANY, 1, "12");
        // login fetches the affiliation from the API, stores its alias and the UDP target 9200,
        // and tells the view onAffiliationActive.
        manager.login();
        await(() -> told.contains("onAffiliationActive"));
        assertEquals("M012", new SharedPref().getAffiliation().getAlias());
        assertEquals("9200", new SharedPref().getAffiliation().getParameters().getServer().getTargetUdp());

        // Affiliation 3 is locked, so reconnect tells the view onAffiliationLocked and stores the
        // company name.
        store(MANY, 3, "3");
        manager.reconnect();
        await(() -> told.contains("onAffiliationLocked"));
        assertEquals("Radio Este", new SharedPref().getAffiliation().getName());
    }

    @Test
    public void logoutWithAMotiveReturnsToTheCheckScreenWhichShowsIt() throws Exception {
        // The API has movil 99 for MOVED's affiliation while the stored movil is 12, so login logs
        // out with the delete-movil motive, which the check screen then shows.
        store(MOVED, 1, "12");
        dispatchManager(new ArrayList<>()).login();

        Intent intent = awaitStarted(CheckAffiliationActivity.class);
        CheckAffiliationActivity activity = Robolectric.buildActivity(CheckAffiliationActivity.class, intent)
                .setup().get();
        assertEquals(app.getString(R.string.motive_delete_movil), text(activity, R.id.message_text));
    }

    @Test
    public void expiredSessionAndNetworkErrorAreShownWithARetry() throws Exception {
        CheckAffiliationActivity activity = open();
        // An expired session turns the search into the session_expired message.
        api.expireSession();
        search(activity, MANY);
        assertEquals(app.getString(R.string.session_expired), text(activity, R.id.message_text));

        // With the API stopped the search fails with network_error, and the retry button becomes
        // visible.
        api.stop();
        search(activity, MANY);
        assertEquals(app.getString(R.string.network_error), text(activity, R.id.message_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_button).getVisibility());
    }

    @Test
    public void screensOpenedWithoutTheirExtrasFallBack() throws Exception {
        // Opened without extras, UpdateActivity can be skipped and back finishes it.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_skip).getVisibility());
        update.onBackPressed();
        assertTrue(update.isFinishing());

        new SharedPref().setDni(MANY);
        // With only a DNI stored, WaitFreeActivity keeps polling without ever showing done, and
        // its button leads back to the check screen.
        WaitFreeActivity waitFree = Robolectric.buildActivity(WaitFreeActivity.class).setup().get();
        poll(waitFree);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, waitFree.findViewById(R.id.wait_free_done).getVisibility());
        waitFree.findViewById(R.id.wait_free_button).performClick();
        awaitStarted(CheckAffiliationActivity.class);
    }
}
