/*
 * Callback run when the user presses OK on an alert dialog.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog;

public interface OnAlertDialogCloseListener {

    void onDialogCloseClick();
}
