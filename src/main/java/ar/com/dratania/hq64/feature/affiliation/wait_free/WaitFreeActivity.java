/*
 * Waits for an affiliation to be freed by polling through the presenter. onCreate reads company
 * id, mobile and name from the intent, then starts the presenter. The presenter reads those values
 * back through the getters, shows the status text and asks for polling. Each tick calls
 * presenter.poll on a 5000 ms self-reposting Runnable. When the presenter reports the affiliation
 * free, the loading icon is swapped for the done icon and, after the given delay,
 * presenter.onFreed leads to the main screen. The action button abandons the wait for the check
 * screen. onStop cancels the request and polling, and onRestart resumes polling.
 */
package ar.com.dratania.hq64.feature.affiliation.wait_free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.feature.affiliation.check_affiliation.CheckAffiliationActivity;
import ar.com.dratania.hq64.feature.main.MainActivity;

import h2.AffiliationRepository;
import h2.ApiAffiliationRepository;

public class WaitFreeActivity extends AppCompatActivity implements WaitFreeView {

    Button actionButton;
    TextView statusText;
    ProgressBar progressBar;

    private PrefsStore prefs;
    private WaitFreePresenter presenter;
    private AffiliationRepository repository;

    String mobile;
    String companyName;
    int companyId;

    /**
     * The first poll fires one interval after startPolling, not immediately: 5 s, 10 s, 15 s and
     * so on.
     */
    final private int pollDelayMs = 5000;
    /**
     * Created during construction on the main thread, so posted Runnables run there and may touch
     * views. Only this handler is cleared by stopPolling.
     */
    Handler handler = new Handler();
    ImageView loadingIcon;
    ImageView doneIcon;

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void showStatus(String company, String mobile) {
        String message = getString(R.string.waiting_message, company, mobile);
        statusText.setText(message);
    }

    @Override
    public void startPolling() {
        // Self-rescheduling: each run polls and then reposts the same Runnable. The chain
        // continues until removeCallbacksAndMessages clears this handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.poll();
                // The next tick is timed from when poll returns, not from when the repository
                // answers.
                handler.postDelayed(this, pollDelayMs);
            }
        }, pollDelayMs);
    }

    @Override
    public int getCompanyId() {
        return companyId;
    }

    @Override
    public String getAndroidId() {
        return App.getAndroidId();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void goToMain() {
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showFreedAfterDelay(long delay) {
        loadingIcon.setVisibility(View.GONE);
        doneIcon.setVisibility(View.VISIBLE);
        // A separate Handler, so a stopPolling call, which only clears the poll handler, cannot
        // drop the pending move to the main screen.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onFreed();
            }
        }, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_free_layout);
        getSupportActionBar().setTitle("Eperando Liberación");
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // -1 is used when the extra is absent; the presenter copies this value in start.
        companyId = getIntent().getIntExtra("ar.com.dratania.hq64.EXTRA_ID_COMPANY", -1);
        mobile = getIntent().getStringExtra("ar.com.dratania.hq64.EXTRA_MOVIL");
        companyName = getIntent().getStringExtra("ar.com.dratania.hq64.EXTRA_NAME_COMPANY");

        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.message_text);
        actionButton = findViewById(R.id.wait_free_button);
        loadingIcon = findViewById(R.id.wait_free_loading);
        doneIcon = findViewById(R.id.wait_free_done);
        // Start in the waiting state; showFreedAfterDelay is the only place that flips these
        // icons.
        loadingIcon.setVisibility(View.VISIBLE);
        doneIcon.setVisibility(View.GONE);

        // Data repository
        this.repository = new ApiAffiliationRepository();

        // Preferences
        this.prefs = new SharedPref();

        // Presenter
        presenter = new WaitFreePresenter(this, repository, prefs);
        // Must follow the findViewById calls, because start calls showStatus, which writes into
        // statusText, and then starts polling.
        presenter.start();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter stops polling and cancels the request before navigating away.
                presenter.onActionClicked();
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the in-flight request and ends the poll loop; onRestart starts it again.
        presenter.cancelRequest();
        presenter.stopPolling();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the poll loop is resumed; presenter.start is not called again, so the status text
        // and the copied id and mobile stay as they were.
        startPolling();
    }

    @Override
    public void goToCheckAffiliation() {
        final Intent intent = new Intent(getApplicationContext(), CheckAffiliationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void stopPolling() {
        if (handler != null) {
            // A null token removes every pending Runnable and message on this handler, which ends
            // the poll chain.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
