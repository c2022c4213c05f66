/*
 * Drives the bases screen. refresh and each scheduled tick send a bases request and arm another
 * tick, while updateBases, fed from the event, replaces the list, clears the waiting flag and
 * stamps the update time. The waiting flag is the only link between request and answer. A tick
 * that finds it still set shows the retry snackbar and ends the cycle instead of asking again.
 */
package basesmvp;

import ar.com.dratania.hq64.feature.bases.BasesViewHolder;
import ar.com.dratania.hq64.model.Base;

import app.tcp.DispatchCommandSender;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the bases list. The server answers a request only through BasesUpdateEvent, so a request
 * with no list back by the scheduled refresh counts as failed. While lists keep arriving, the
 * scheduled refresh asks again every 4 s.
 */
public class BasesPresenter {

    private final BasesView view;
    private final DispatchCommandSender commands;
    private final List<Base> bases = new ArrayList<>();
    /**
     * True from a request until a list arrives through updateBases.
     */
    private boolean waiting;

    public BasesPresenter(BasesView view, DispatchCommandSender commands) {
        this.view = view;
        this.commands = commands;
    }

    public void start() {
        view.registerEventBus();
    }

    public void stop() {
        view.unregisterEventBus();
        view.cancelScheduledRefresh();
    }

    public void refresh() {
        // Cancelling first keeps a manual refresh from leaving two ticks pending, since request
        // arms another one.
        view.cancelScheduledRefresh();
        view.showProgress();
        request();
    }

    public void refreshScheduled() {
        if (waiting) {
            view.hideProgress();
            view.clearLastUpdated();
            // Nothing is requested or scheduled here, so the periodic cycle stays stopped until
            // refresh is called.
            view.showRetrySnackbar();
        } else {
            request();
        }
    }

    private void request() {
        waiting = true;
        commands.requestBases();
        view.scheduleRefresh();
    }

    public void updateBases(List<Base> update) {
        waiting = false;
        bases.clear();
        bases.addAll(update);
        view.hideProgress();
        view.notifyBasesChanged();
        view.showLastUpdated(new Date());
    }

    public int getCount() {
        return bases.size();
    }

    public void bindBase(BasesViewHolder holder, int position) {
        holder.bind(bases.get(position));
    }
}
