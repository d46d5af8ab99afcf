/*
 * Callbacks for the two choices of a server-maintenance dialog: try again now or later.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask;

/**
 * Buttons of AlertDialogManager.showServerMaintenanceDialog.
 */
public interface OnServerMaintenanceClickListener {

    void onClickTryAgain();

    void onClickTryLater();
}
