/*
 * Full-screen progress dialog for a background download: UpdateProgress shows a percentage on a
 * bar and a label, and the close icon tells the cancel listener, dismisses the dialog and cancels
 * the task set through setAsync. Views are bound in onCreate, so updates before the dialog is
 * first shown have no visible effect.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.DownloadData;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;

public class DownloadingDialog extends Dialog {

  private final DialogCancelListener dialogCancelListener;
  private final Context mActivity;
  private TextView progress;
  private String title;
  private String TAG = "CustomDownloadingDialog";
  private ProgressBar roundProgress;
  private AsyncTaskExecutor async;

  public DownloadingDialog(Context activity, String title, DialogCancelListener dialogCancelListener) {
    super(activity);
    this.mActivity = activity;
    this.title = title;
    this.dialogCancelListener = dialogCancelListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView; a failure is only logged, so the
    // layout still loads.
    try {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (Exception e) {
      Debug.printStackTrace(mActivity, "CustomDownloadingDialog", e);
    }
    setContentView(R.layout.downloadingdialog);
    try {
      // The window fills the screen over a transparent background, so only the layout's own views
      // show.
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    } catch (Exception e) {
      Debug.printStackTrace(mActivity, "CustomDownloadingDialog", e);
    }

    TextView dialog_title = findViewById(R.id.txt_roung_pg_title);
    if (title != null) {
      dialog_title.setText(title);
    }
    progress = findViewById(R.id.progress);
    ImageView imgClose = findViewById(R.id.imgClose);

    roundProgress = findViewById(R.id.roung_pg_bar);
    imgClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener the close icon does nothing, not even dismissing the dialog or
        // cancelling the task.
        if (dialogCancelListener != null) {
          dialogCancelListener.responce(true);
          DownloadingDialog.this.dismiss();
          // The task is optional and is cancelled only if setAsync supplied one.
          if (async != null) {
            async.cancel(true);
          }
        }
      }
    });
  }

  /**
   * num is a percentage, so 45 shows "45 %"; before onCreate the label is null and the resulting
   * exception is only logged.
   */
  public void UpdateProgress(int num) {
    try {
      if (roundProgress != null) {
        roundProgress.setProgress(num);
        Debug.e(TAG, "Progress Value ==> " + num);
      }
      progress.setText(num + " %");
    } catch (Exception e) {
      Debug.PrintException(e);
    }

  }

  public void setAsync(AsyncTaskExecutor async) {
    this.async = async;
  }
}
