package ar.com.dratania.hq64.feature.affiliation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.feature.affiliation.delete_affiliation.DeleteAffiliationActivity;
import ar.com.dratania.hq64.feature.affiliation.locked.LockedActivity;
import ar.com.dratania.hq64.feature.affiliation.wait_free.WaitFreeActivity;
import ar.com.dratania.hq64.feature.update.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each affiliation screen opens on its layout and shows what its starting intent carries.
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliationScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void giveTheDeviceAnId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "6f2a9c01d4e8b357");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkAffiliationShowsTheLogoutMotive() {
        Intent intent = new Intent(context, CheckAffiliationActivity.class)
                .putExtra("ar.com.dratania.hq64.EXTRA_MOTIVE", "ar.com.dratania.hq64.EXTRA_MOTIVE_DELETE_MOVIL");
        CheckAffiliationActivity activity = Robolectric.buildActivity(CheckAffiliationActivity.class, intent)
                .setup().get();

        assertEquals(context.getString(R.string.motive_delete_movil), text(activity, R.id.message_text));
    }

    @Test
    public void waitFreeAndLockedNameTheCompanyAndMovil() {
        Intent wait = new Intent(context, WaitFreeActivity.class)
                .putExtra("ar.com.dratania.hq64.EXTRA_ID_COMPANY", 7)
                .putExtra("ar.com.dratania.hq64.EXTRA_MOVIL", "12")
                .putExtra("ar.com.dratania.hq64.EXTRA_NAME_COMPANY", "Remises Sur");
        WaitFreeActivity waitFree = Robolectric.buildActivity(WaitFreeActivity.class, wait).setup().get();
        assertEquals(context.getString(R.string.waiting_message, "Remises Sur", "12"),
                text(waitFree, R.id.message_text));

        Intent locked = new Intent(context, LockedActivity.class)
                .putExtra("ar.com.dratania.hq64.EXTRA_NAME_COMPANY", "Radio Taxi Norte");
        LockedActivity lockedActivity = Robolectric.buildActivity(LockedActivity.class, locked).setup().get();
        assertEquals(context.getString(R.string.locked_message, "Radio Taxi Norte"),
                text(lockedActivity, R.id.message_text));
    }

    @Test
    public void mandatoryUpdateHidesSkipAndOpensTheStore() {
        Intent intent = new Intent(context, UpdateActivity.class)
                .putExtra("ar.com.dratania.hq64.EXTRA_MANDATORY_UPDATE", true);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.update_skip).getVisibility());
        activity.findViewById(R.id.update_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=ar.com.dratania.hq64",
                store.getData().toString());
    }

    @Test
    public void deleteAffiliationAsksTheApiForTheList() {
        DeleteAffiliationActivity activity = Robolectric.buildActivity(DeleteAffiliationActivity.class)
                .setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Eliminar Afiliación", activity.getSupportActionBar().getTitle().toString());
    }
}
