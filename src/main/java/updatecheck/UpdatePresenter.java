/*
 * Keeps whether the current prompt is mandatory, as set by start, and uses that only to decide
 * whether back closes the screen; the no-argument start means optional.
 */
package updatecheck;

/**
 * Update prompt. An optional update can be skipped or left with back; a mandatory one offers no
 * skip link and ignores back, so only the store button leads on.
 */
public class UpdatePresenter {

    private final UpdateView view;
    private boolean mandatory;

    public UpdatePresenter(UpdateView view) {
        this.view = view;
    }

    public void start() {
        start(false);
    }

    public void start(boolean mandatory) {
        this.mandatory = mandatory;
        if (mandatory) {
            view.showMandatoryUpdate();
        } else {
            view.showOptionalUpdate();
        }
    }

    public void onUpdateClicked() {
        // Opens the store for the app id the view reports, in either mode.
        view.openStore(view.getAppId());
    }

    public void onSkipClicked() {
        view.closeScreen();
    }

    public void onBackPressed() {
        if (!mandatory) {
            view.closeScreen();
        }
    }
}
