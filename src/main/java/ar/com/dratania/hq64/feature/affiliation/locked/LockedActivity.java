/*
 * Shows a fixed notice that the affiliation with a company is locked. The company name comes from
 * an intent extra and is formatted into the locked_message string. The up arrow acts as back.
 */
package ar.com.dratania.hq64.feature.affiliation.locked;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.dratania.hq64.R;

public class LockedActivity extends AppCompatActivity {

    String mobile;
    String companyName;
    private TextView messageView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locked_activity_layout);
        getSupportActionBar().setTitle("Afiliación Bloqueada");
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // getStringExtra returns null for a missing key, and a null argument is formatted as the
        // text "null" by getString.
        mobile = getIntent().getStringExtra("ar.com.dratania.hq64.EXTRA_MOVIL");
        companyName = getIntent().getStringExtra("ar.com.dratania.hq64.EXTRA_NAME_COMPANY");

        messageView = findViewById(R.id.message_text);
        String message = getString(R.string.locked_message, companyName);
        // The message is set once here, so a new intent delivered to this same instance would not
        // update it.
        messageView.setText(message);
    }
}
