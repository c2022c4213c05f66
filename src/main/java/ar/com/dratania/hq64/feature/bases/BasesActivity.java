/*
 * Shows the list of bases in a RecyclerView. BasesPresenter owns the data and tells this view when
 * to show or hide progress, show a retry snackbar, set or clear the last-update subtitle, and
 * schedule or cancel a refresh. onCreate builds a DispatchCommandSender and the presenter, then
 * starts a refresh. onStart and onStop are forwarded to the presenter's start and stop. Updates
 * arrive as BasesUpdateEvent through the EventBus and go straight to presenter.updateBases.
 */
package ar.com.dratania.hq64.feature.bases;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.LayoutIds;
import ar.com.dratania.hq64.MipmapIds;
import ar.com.dratania.hq64.ResourceIds;
import ar.com.dratania.hq64.SharedPref;

import basesmvp.BasesPresenter;
import basesmvp.BasesView;

import com.google.android.material.snackbar.Snackbar;

import app.tcp.DispatchCommandSender;

import events.BasesUpdateEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasesActivity extends AppCompatActivity implements BasesView {

  private ProgressBar progressBar;
  private RecyclerView recyclerView;
  private BasesAdapter adapter;
  private ConstraintLayout rootLayout;
  private BasesPresenter presenter;
  /**
   * The no-argument Handler is built while the activity is constructed, so posted runnables run on
   * that thread's looper; cancelScheduledRefresh clears everything posted on it.
   */
  private Handler handler = new Handler();
  private DispatchCommandSender dataSource;

  private void setupRecyclerView() {
    // The adapter keeps no list of its own; it asks the presenter for the count and for each row's
    // binding.
    adapter = new BasesAdapter(presenter, this);
    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void showLastUpdated(Date lastUpdateDate) {
    String lastUpdated = "Actualizado: ";
    // The pattern gives day/month hour:minute with no year, formatted in the device's default
    // locale and time zone.
    lastUpdated += new SimpleDateFormat("dd/MM HH:mm").format(lastUpdateDate);

    getSupportActionBar().setSubtitle(lastUpdated);
  }

  @Override
  public void showRetrySnackbar() {
    Snackbar snackbar =
        Snackbar.make(rootLayout, ResourceIds.retryMessage, Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(ResourceIds.retryAction, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.refresh();
      }
    });
    snackbar.show();
  }

  @Override
  public void notifyBasesChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void clearLastUpdated() {
    getSupportActionBar().setSubtitle("");
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void registerEventBus() {
    EventBus.getDefault().register(this);
  }

  @Override
  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void unregisterEventBus() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void scheduleRefresh() {
    // Each call posts one delayed runnable that fires once after 4000 ms and calls
    // refreshScheduled rather than refresh. Refreshing repeats only if scheduleRefresh is called
    // again.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        presenter.refreshScheduled();
      }
    }, 4000);
  }

  /**
   * MAIN delivery means presenter updates and adapter notifications happen on the UI thread.
   * Events arrive only between registerEventBus and unregisterEventBus.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBasesEventReceived(BasesUpdateEvent update) {
    presenter.updateBases(update.getBases());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activityBases);

    getSupportActionBar().setTitle("Listado de Bases");

    progressBar = findViewById(DrawableIds.basesProgress);
    recyclerView = findViewById(DrawableIds.basesList);
    rootLayout = findViewById(DrawableIds.basesRoot);

    // The data source gets the application context, not the activity.
    dataSource = new DispatchCommandSender(getApplicationContext(), new SharedPref());
    presenter = new BasesPresenter(this, dataSource);
    presenter.refresh();

    setupRecyclerView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MipmapIds.basesMenu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // The refresh menu item runs the same presenter.refresh as the snackbar's retry action.
    if (item.getItemId() == DrawableIds.actionRefresh) {
      presenter.refresh();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();
    presenter.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.stop();
  }

  @Override
  public void cancelScheduledRefresh() {
    // A null token removes every pending runnable and message on this handler, so any delayed
    // refresh is dropped.
    handler.removeCallbacksAndMessages(null);
  }
}
