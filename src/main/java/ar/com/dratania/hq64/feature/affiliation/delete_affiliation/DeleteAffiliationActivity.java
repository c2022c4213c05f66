/*
 * Lists affiliations the user can delete and asks for confirmation first. onCreate finds the
 * views, builds the repository, helper, preferences store and presenter, then starts the presenter
 * and attaches the adapter. The presenter drives the screen through the DeleteAffiliationView
 * callbacks: progress bar, snackbar errors, list refresh, confirm dialog and closing. The dialog's
 * positive button hands control back through onDeleteConfirmed. onStop stops the presenter.
 */
package ar.com.dratania.hq64.feature.affiliation.delete_affiliation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.SharedPref;

import com.google.android.material.snackbar.Snackbar;

import h2.AffiliationHelper;
import h2.AffiliationHelperImpl;
import h2.AffiliationRepository;
import h2.ApiAffiliationRepository;
import r1.DeleteAffiliationPresenter;
import r1.DeleteAffiliationView;

public class DeleteAffiliationActivity extends AppCompatActivity implements DeleteAffiliationView {

    /**
     * Owns the list data; the adapter and the confirm dialog both call into it instead of keeping
     * their own state.
     */
    private DeleteAffiliationPresenter presenter;
    private AffiliationRepository repository;
    private AffiliationHelper helper;
    private PrefsStore pref;

    private CoordinatorLayout rootLayout;
    private RecyclerView recyclerView;
    private AffiliationAdapter adapter;
    private ProgressBar progressBar;

    private void setupRecycler() {
        // The adapter keeps a reference to the presenter, so this must run after the presenter is
        // constructed.
        adapter = new AffiliationAdapter(presenter, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the back button. Returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onEmptyState() {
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
    public void showErrorMessage(String msg) {
        // Anchoring to the CoordinatorLayout root lets the snackbar lay out correctly inside it.
        // LENGTH_LONG keeps longer error texts readable.
        Snackbar snackbar = Snackbar
                .make(rootLayout,  msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void refreshList() {
        // This is a full rebind, since the adapter has no per-item change information, only the
        // presenter's count and bindItem.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showConfirmDialog(String companyName) {
        // companyName is formatted into delete_message. The negative button has a null listener,
        // so it only dismisses the dialog.
        new AlertDialog.Builder(this)
            .setTitle(R.string.delete_title)
            .setMessage(getString(R.string.delete_message, companyName))
            .setPositiveButton(getApplicationContext().getString(R.string.delete_confirm),
                new DialogInterface.OnClickListener()
                {
                @Override
                public void onClick(DialogInterface dialog, int which)
                    {
                        // No item or position is passed back here, only the confirmation itself.
                        presenter.onDeleteConfirmed();
                    }
            })
            .setNegativeButton(getApplicationContext().getString(R.string.cancel),null)
            .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_affiliation_layout);
        getSupportActionBar().setTitle("Eliminar Afiliación");
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rootLayout = findViewById(R.id.deleteafiliate_root_layout);

        recyclerView = findViewById(R.id.affiliation_recycler);
        progressBar = findViewById(R.id.progress_bar);
        // Data repository
        this.repository = new ApiAffiliationRepository();
        this.helper = new AffiliationHelperImpl();
        this.pref = new SharedPref();

        // Presenter
        presenter = new DeleteAffiliationPresenter(this, repository, pref, helper);
        // Called after the views are found, because the presenter may immediately call the
        // progress or snackbar methods that use them.
        presenter.start();

        // Setup recycler
        setupRecycler();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with start in onCreate. The presenter is not restarted on return, since onCreate
        // does not run again for the same instance.
        presenter.stop();
    }

    @Override
    public void closeScreen() {
        // Ends this activity and returns to whatever screen is beneath it on the back stack.
        finish();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
