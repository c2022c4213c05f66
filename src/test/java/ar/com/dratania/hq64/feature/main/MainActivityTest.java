package ar.com.dratania.hq64.feature.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheStoredAffiliation() {
        Affiliation affiliation = new Affiliation();
        affiliation.setId(7);
        affiliation.setName("Remises del Sur");
        affiliation.setMovil("12");
        affiliation.setAlias("RS12");
        affiliation.setAffiliated(Affiliation.AFFILIATED_OK);
        affiliation.setModuloCalvevio(true);
        new SharedPref().saveAffiliation(affiliation);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Remises del Sur", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Móvil 12", ((TextView) activity.findViewById(R.id.movil_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taximeter_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.radio_button).getVisibility());
    }
}
