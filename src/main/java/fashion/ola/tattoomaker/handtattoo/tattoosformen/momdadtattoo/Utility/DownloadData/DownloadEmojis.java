package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.DownloadData;

import androidx.appcompat.app.AppCompatActivity;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads the zip at zipUrl into a cache folder, then unpacks it in a second background task,
 * reporting start, running and completion to the listener.
 */
public class DownloadEmojis extends AsyncTaskExecutor<Void, Void> {

  private static final String TAG = "DownloadEmojis";
  private DownloadingDialog dialog;
  private final String zipUrl;
  private final String zipname;
  private final String filename;
  private boolean dialogShow = false;
  private String Ziproot;
  private String UnZiproot;
  private File frameRootDir;
  private String frameRootFolder;
  /** Set when the download fails; onPostExecute then reports onTaskFail and extracts nothing. */
  private boolean failed;

  private final WeakReference<AppCompatActivity> mActivityRef;
  private final OnTaskStateListner onTaskStateListner;

  public DownloadEmojis(AppCompatActivity mActivity,
      boolean dialogShow, String zipUrl, String zipname,
      String filename, OnTaskStateListner onTaskStateListner) {
    this.mActivityRef = new WeakReference<>(mActivity);
    this.dialogShow = dialogShow;
    this.onTaskStateListner = onTaskStateListner;
    this.zipUrl = zipUrl;
    this.zipname = zipname;
    this.filename = filename;
    // Paths are set here, on the caller's thread: onPreExecute is only posted to the main thread
    // and may run after doInBackground has started writing to Ziproot.
    initPathForFrames();

    // The dialog exists only when dialogShow is true, and every later use checks the same flag, so
    // otherwise it stays null.
    if (dialogShow) {
      this.dialog = new DownloadingDialog(mActivityRef.get(), "Getting Items...", new DialogCancelListener() {
        @Override
        public void responce(Boolean closed) {
          Debug.e(TAG, "dialogCancelListener::" + closed);
          if (closed) {
            // Stops the download task when the user closes the dialog.
            cancel(true);
          }
        }
      });
      // Lets the dialog's close icon cancel this task directly as well.
      this.dialog.setAsync(this);

      dialog.setCanceledOnTouchOutside(false);
      // Only the close icon can dismiss the dialog, so a stray tap never hides a running download.
      dialog.setCancelable(false);
    }
  }

  @Override
  protected void onPreExecute() {
    if (dialogShow) {
      dialog.show();
    }
    onTaskStateListner.onTaskStarted();
  }

  @Override
  protected Void doInBackground(Void... asynParams) {
    onTaskStateListner.onTaskRunning();
    try {

      URL url = new URL(zipUrl);
      URLConnection connection = url.openConnection();
      connection.connect();
      // this will be useful to display download percentage
      // might be -1: server did not report the length
      int fileLength = connection.getContentLength();

      Debug.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);

      // download the file; both streams are closed however the copy ends
      // Ziproot is the cache folder plus "/" plus zipname, and initPathForFrames has already
      // created that folder.
      try (InputStream input = new BufferedInputStream(url.openStream());
           OutputStream output = new FileOutputStream(Ziproot)) {

        byte data[] = new byte[1024];
        long total = 0;
        int count;

        while ((count = input.read(data)) != -1) {
          total += count;
          // publishing the progress, when the server gave the length....
          if (fileLength > 0) {
            onProgressUpdate("" + (int) ((total * 100) / fileLength));
          }
          output.write(data, 0, count);
        }

        // flushing output
        output.flush();
      }

    } catch (Exception e) {
      // The error is logged and onPostExecute reports the failure instead of extracting.
      Debug.PrintException(e);
      failed = true;
    }
    return null;
  }

  protected void onProgressUpdate(String... values) {
    Debug.d("Download File Async", values[0]);
    if (dialogShow) {
      dialog.UpdateProgress(Integer.parseInt(values[0]));
    }
  }

  @Override
  protected void onPostExecute(Void result) {
    onTaskStateListner.onTaskRunning();

    if (this.dialogShow) {
      dialog.dismiss();
    }
    if (failed) {
      onTaskStateListner.onTaskFail();
      return;
    }
    // Extraction starts only after the download task finishes, and it reuses the same dialog.
    extractZIP();
  }

  public void extractZIP() {
    new AsyncTaskExecutor<Void, Void>() {
      /** Set once the archive is unpacked; otherwise onTaskFail is reported. */
      boolean extracted;

      @Override
      protected void onPreExecute() {
        onTaskStateListner.onTaskRunning();

        if (DownloadEmojis.this.dialogShow) {
          dialog.show();
        }

      }

      @Override
      protected Void doInBackground(Void... voids) {
        onTaskStateListner.onTaskRunning();
        try {
          // Every entry is checked before anything is written, so one escaping entry blocks the
          // whole archive.
          if (entriesStayInside(Ziproot, UnZiproot)) {
            ZipArchive.unzip(Ziproot, UnZiproot, "");
            extracted = true;
          } else {
            Debug.e(TAG, "Archive entry outside extraction folder: " + Ziproot);
          }
        } catch (Exception e) {
          Debug.PrintException(e);
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        if (extracted) {
          onTaskStateListner.onTaskCompleted();
        } else {
          onTaskStateListner.onTaskFail();
        }

        if (DownloadEmojis.this.dialogShow) {
          dialog.dismiss();
        }
      }
    }.executeAsync();
  }

  /**
   * Returns false if any entry name, resolved against the canonical destination, lands outside it,
   * e.g. "../x".
   */
  private boolean entriesStayInside(String zipPath, String destPath) throws IOException {
    File dest = new File(destPath).getCanonicalFile();
    // The trailing separator keeps a sibling folder such as ".../emojis2" from matching the prefix
    // ".../emojis".
    String destPrefix = dest.getPath().endsWith(File.separator)
        ? dest.getPath() : dest.getPath() + File.separator;
    ZipFile zipFile = new ZipFile(zipPath);
    try {
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        String target = new File(dest, entries.nextElement().getName()).getCanonicalPath();
        // A path that resolves to the destination folder itself counts as inside.
        if (!target.equals(dest.getPath()) && !target.startsWith(destPrefix)) {
          return false;
        }
      }
    } finally {
      zipFile.close();
    }
    return true;
  }

  private void initPathForFrames() {

    // filename is appended as given, so any separator must come from the cache path or from
    // filename.
    frameRootFolder = ChangeConstants.getCacheDirPath(mActivityRef.get()) + filename;
    UnZiproot = frameRootFolder;
    Ziproot = frameRootFolder + "/" + zipname;
    frameRootDir = new File(frameRootFolder);
    // The folder must exist so that FileOutputStream can create the zip file in it.
    if (!frameRootDir.exists()) {
      frameRootDir.mkdirs();
    }

  }

  public interface OnTaskStateListner {

    void onTaskStarted();

    void onTaskRunning();

    void onTaskCompleted();

    void onTaskFail();
  }

}
