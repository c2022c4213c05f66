/*
 * Shows an update prompt whose choices all come from an UpdatePresenter: the activity forwards
 * clicks and back presses to it and draws what it asks for through the UpdateView callbacks. The
 * presenter is built first, but start is called only after the layout, all three views and both
 * click listeners are set. Callbacks made during start therefore find titleText and skipText
 * ready.
 */
package ar.com.dratania.hq64.feature.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.dratania.hq64.R;

import updatecheck.UpdatePresenter;
import updatecheck.UpdateView;

public class UpdateActivity extends AppCompatActivity implements UpdateView {

    private UpdatePresenter presenter;
    TextView titleText;
    Button updateButton;
    TextView skipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        presenter = new UpdatePresenter(this);
        titleText = findViewById(R.id.update_title);
        updateButton = findViewById(R.id.update_button);
        skipText = findViewById(R.id.update_skip);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onUpdateClicked();
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSkipClicked();
            }
        });

        // The extra is read only when present, so a missing extra selects the no-argument start
        // rather than being read as false.
        if (getIntent().hasExtra("ar.com.dratania.hq64.EXTRA_MANDATORY_UPDATE")) {
            boolean mandatory = getIntent().getBooleanExtra("ar.com.dratania.hq64.EXTRA_MANDATORY_UPDATE", false);
            presenter.start(mandatory);
        } else {
            presenter.start();
        }
    }

    /**
     * super is not called, so back does not close the screen here; it closes only if the presenter
     * calls closeScreen.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showOptionalUpdate() {
        String string = getResources().getString(R.string.update_required);
        titleText.setText(string);
        skipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMandatoryUpdate() {
        String string = getResources().getString(R.string.update_up_to_date);
        titleText.setText(string);
        // INVISIBLE hides the skip link but keeps its space in the layout, and a hidden view
        // receives no clicks.
        skipText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void openStore(String appId) {
        // appId is appended without encoding, e.g. "ar.com.dratania.hq64" gives
        // ...details?id=ar.com.dratania.hq64. startActivity throws ActivityNotFoundException if
        // nothing handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
    }

    @Override
    public String getAppId() {
        return "ar.com.dratania.hq64";
    }
}
