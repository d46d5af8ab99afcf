/*
 * Shows modal alert dialogs and short toasts on top of an activity, tracking at most one open
 * dialog through the shared materialDialog field. Each show method first calls dismissAlertDialog
 * to close and forget any earlier dialog, then builds a non-cancelable dialog, shows it and
 * recolors its buttons. Button handlers dismiss the dialog and then pass control on to a caller's
 * listener, a system settings screen or ChangeConstants.openMarketLink. Every step sits inside
 * try/catch blocks that print the stack trace, so exceptions are logged rather than thrown back to
 * callers.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Constant;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.OnServerMaintenanceClickListener;

public class AlertDialogManager {

    /**
     * The dialog most recently shown by any method here, or null once dismissed; each show method
     * overwrites it, so only the latest dialog can be closed through dismissAlertDialog.
     */
    private AlertDialog materialDialog;

    //dismiss the currently shown alert dialog
    public void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                // Dismiss only when still visible; cancel is then called either way before the
                // reference is dropped.
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                // Clearing the field makes a second call a no-op and keeps the old dialog from
                // being closed again later.
                materialDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show common toast
    public void showAlertToast(Context context, String msg) {
        try {
            // Uses the short duration; any exception from creating or showing the toast, for
            // example with an unusable context, is printed and swallowed.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show common alert dialog
    public void showAlertDialog(final Activity context, final String title, final String msg,
                                final OnAlertDialogCloseListener alertDialogCloseListener) {
        try {
            // Closing the previous dialog first keeps the single field from losing track of a
            // dialog that is still on screen.
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(msg);
            // Back press and outside touches do not close the dialog, so the OK button is the only
            // way out and the only path that reaches the listener.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // A null listener is allowed; OK then just closes the dialog.
                    if (alertDialogCloseListener != null) {
                        alertDialogCloseListener.onDialogCloseClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // Button colors are set only after show(), because getButton returns null until the
            // dialog has been shown.
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().
                    getColor(R.color.colorButtonPositive));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().
                    getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show update available dialog
    public void updateAPKDialog(final Activity context) {
        try {
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Title and message come from string resources, unlike showAlertDialog, which takes
            // caller text.
            builder.setTitle(R.string.title_app_update);
            builder.setMessage(R.string.msg_app_update);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_update, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Passes this app's own package name, so the link targets the installed app
                    // itself.
                    ChangeConstants.openMarketLink(context, context.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Cancel only closes the dialog; nothing else happens and no listener is told.
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().
                    getColor(R.color.colorButtonPositive));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().
                    getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show no internet dialog
    public void showNoInternetSettingDialog(final Activity context, boolean isBackPress) {
        try {
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.title_connection);
            builder.setMessage(R.string.msg_connection_not_available);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_setting, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The result returns to the activity's onActivityResult under
                    // Constant.REQ_CODE_SETTING, which callers check to react once the user comes
                    // back from settings.
                    context.runOnUiThread(() -> context.startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
                            Constant.REQ_CODE_SETTING));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // With isBackPress false, Cancel only closes the dialog and leaves the
                    // activity running.
                    if (isBackPress) {
                        context.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().
                    getColor(R.color.colorButtonPositive));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().
                    getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotificationPermissionDialog(Activity activity) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The message resource is a format string whose placeholder receives the app name,
            // giving the user a message that names this app.
            builder.setMessage(String.format(activity.getString(R.string.msg_allow_permission_notification), activity.getString(R.string.app_name)));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_allow, (dialog, which) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Opens the system details page for this app, built from a package URI, where
                    // the user can turn notifications on by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // The request code is Constant.READ_WRITE_PERMISSION, so the activity must
                    // match that code in onActivityResult to notice the return.
                    activity.startActivityForResult(intent, Constant.READ_WRITE_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Deny only closes the dialog; no state is kept and the dialog will show again on the
            // next call.
            builder.setNegativeButton(R.string.btn_deny, (dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().
                    getColor(R.color.colorButtonPositive));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().
                    getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show dialog on server maintenance response
    public void showServerMaintenanceDialog(final Activity activity, final OnServerMaintenanceClickListener serverMaintenanceClickListener) {
        try {
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.title_server_maintenance));
            builder.setMessage(activity.getString(R.string.msg_server_maintenance));
            builder.setCancelable(false);
            // The positive button is the try-later choice and the negative is try-again; a caller
            // wiring colors or behavior to positive and negative must keep this mapping in mind.
            builder.setPositiveButton(R.string.btn_try_later, (dialog, id) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // With a null listener both buttons just dismiss the dialog.
                    if (serverMaintenanceClickListener != null) {
                        serverMaintenanceClickListener.onClickTryLater();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(R.string.btn_try_again, (dialog, id) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (serverMaintenanceClickListener != null) {
                        serverMaintenanceClickListener.onClickTryAgain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().
                    getColor(R.color.colorButtonPositive));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().
                    getColor(R.color.colorButtonNegative));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
