/*
 * Screen operations BasesPresenter calls: progress, the last-updated label, the retry snackbar,
 * list change notices, event bus registration and the one-shot refresh timer.
 */
package basesmvp;

import java.util.Date;

/**
 * The bases list screen, as BasesPresenter drives it.
 */
public interface BasesView {

    void showLastUpdated(Date lastUpdateDate);

    void showRetrySnackbar();

    void notifyBasesChanged();

    void clearLastUpdated();

    void hideProgress();

    void showProgress();

    void registerEventBus();

    void unregisterEventBus();

    /**
     * Calls refreshScheduled once, 4 s later.
     */
    void scheduleRefresh();

    void cancelScheduledRefresh();
}
