/*
 * Runs the home screen: seven image buttons lead to sharing, rating, picking a gallery photo, the
 * saved-work album, two screens that need a connection, and the privacy policy. On create it may
 * show an update dialog and loads interstitial and native ads. Starting a design also prepares
 * cached frame files. initPath counts the extracted entries and, when that count disagrees with
 * the stored one, COPYAZIP copies the bundled assets on a background task and then Folderextra
 * unzips frames.zip and saves the new count. A picked photo is decoded into the static EraseBitmap
 * for the Crop screen to read.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;


import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.HowDrawList;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ExitStrategy;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog.AlertDialogManager;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class HomeActivity extends LocalActivity implements View.OnClickListener {
    String TAG = "HomeActivity";
    public static int Flag_Mywork;
    ImageView ll_idea, ll_my_work, ll_how_to_draw, ll_share, ll_start, ll_rateus,ll_pp;

    /**
     * Static so the Crop screen can read the decoded photo directly; GoPhotoNext passes only the
     * marker "BITMAP" in the intent, not the image.
     */
    public static Bitmap EraseBitmap;
    /**
     * These paths are set only in initPath, and COPYAZIP, CopyAssets and Folderextra read them
     * afterwards, so initPath must run before any extraction.
     */
    String frameRootFolder;
    String UnZiproot;
    String Ziproot;
    File frameRootDir;
    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The app-open ad flag on MyApplication is turned back on for every result,
                // including a cancelled pick.
                Application application = getApplication();
                if (application instanceof MyApplication) {
                    ((MyApplication) application).setShowAppOpenAd(true);
                }
                // A cancelled pick or an intent without a Uri leaves EraseBitmap unchanged and
                // opens nothing.
                if (result.getResultCode() == RESULT_OK) {

                    Intent data = result.getData();
                    if (data != null
                            && data.getData() != null) {
                        {
                            Uri selectedImageUri = data.getData();
                            try {
                                // Decodes the whole image into memory; on IOException a toast is
                                // shown and the Crop screen is not opened.
                                EraseBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                                GoPhotoNext();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Can't open this picture.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);
        updateActivity(this);

        ll_share = findViewById(R.id.ll_share);
        ll_start = findViewById(R.id.ll_start);
        ll_rateus = findViewById(R.id.ll_rateus);
        ll_my_work = findViewById(R.id.ll_my_work);
        ll_idea = findViewById(R.id.ll_idea);
        ll_how_to_draw = findViewById(R.id.ll_how_to_draw);
        ll_pp = findViewById(R.id.ll_pp);



        ll_share.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_rateus.setOnClickListener(this);
        ll_my_work.setOnClickListener(this);
        ll_idea.setOnClickListener(this);
        ll_how_to_draw.setOnClickListener(this);
        ll_pp.setOnClickListener(this);

        // The update dialog appears only when the version code stored by AdUtils is strictly
        // greater than the installed version code.
        if (AdUtils.get_app_update_data(getActivity()) > AdUtils.getAppVersionCode(getActivity())) {
            new AlertDialogManager().updateAPKDialog(getActivity());
        }

        // Both callbacks are empty, so the result of the interstitial load is not acted on here.
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });

        loadNativeAd();

    }


    @Override
    public void onClick(View view) {
        // Set on every click, before dispatch, so any editor opened from this screen starts in the
        // "Simple" mode.
        Utils.setPref(getActivity(), "editor_type", "Simple");
        switch (view.getId()) {
            case R.id.ll_share:
                // Only share and rate-us count toward the ad counter; the other buttons do not
                // touch it.
                AdUtils.incrementAdCounter(getActivity());
                ChangeConstants.shareAppUrl(getActivity());
                break;

            case R.id.ll_start:
                // Extraction is started first and runs in the background while the gallery picker
                // is open.
                initPath();
                Image_From_Gallery(launchSomeActivity);
                break;

            case R.id.ll_rateus:
                AdUtils.incrementAdCounter(getActivity());
                ChangeConstants.openMarketLink(getActivity(), getActivity().getPackageName());
                break;


            case R.id.ll_my_work:
                startActivity(new Intent(getApplicationContext(), MyWorkAlbum.class));
                break;

            case R.id.ll_idea:
                // The idea and how-to-draw screens are opened only when a connection is available;
                // otherwise a toast is shown.
                if (Utils.isInternetConnected(getActivity())){
                    startActivity(new Intent(getApplicationContext(), MySatus.class));
                } else {
                    Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_how_to_draw:
                if (Utils.isInternetConnected(getActivity())){
                    startActivity(new Intent(getApplicationContext(), HowDrawList.class));
                } else {
                    Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.ll_pp:
                startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                break;


        }
    }

    private void GoPhotoNext() {
        Intent intent = new Intent(getApplicationContext(), Crop.class);
        intent.putExtra("image_uri", "BITMAP");
        startActivity(intent);
    }


    String filename = "frames";

    public void initPath() {
        // Names are appended straight onto the cache path, so it must end with a separator; for a
        // cache path "C/" this gives the folder "C/frames", the archive "C/frames.zip" and the
        // unzip target "C/".
        frameRootFolder = ChangeConstants.getCacheDirPath(getActivity()) + filename;
        UnZiproot = ChangeConstants.getCacheDirPath(getActivity());
        Ziproot = ChangeConstants.getCacheDirPath(getActivity()) + filename + ".zip";
        frameRootDir = new File(frameRootFolder);
        if (!frameRootDir.exists()) {
            frameRootDir.mkdirs();
            Debug.e(TAG, "audioFroot Crated");
        }


        // getfileSize adds to fileList, so it is cleared here or entries from an earlier count
        // would be added in.
        fileList.clear();
        TotalFileCount = getfileSize(frameRootDir);
        // The stored count defaults to the current count, so with no saved value the two match.
        // The zero clause then forces a first extraction: a new empty folder counts 0 against a
        // default of 0. If 12 was stored and 8 entries are now found, extraction runs again.
        TotalFileCountFromPref = Utils.getPref(this, "frame_file_total_count", TotalFileCount);
        Log.v(TAG, "TotalFileCount==>" + TotalFileCount);
        if (TotalFileCountFromPref != TotalFileCount || (TotalFileCount == 0 && TotalFileCountFromPref == 0)) {
            COPYAZIP();

        }

    }

    /**
     * -1 until initPath first counts the folder.
     */
    int TotalFileCount = -1;
    int TotalFileCountFromPref = 0;
    ArrayList<File> fileList = new ArrayList<File>();

    /**
     * Walks the tree recursively and counts both subdirectories and files ending in ".data".
     * Entries are appended to the fileList field, so the result is the list's total size; callers
     * clear the list first so that earlier counts are not added in.
     */
    public int getfileSize(File dir) {
        File[] files = dir.listFiles();

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {
                    fileList.add(files[i]);
                    // The return value of the nested call is ignored because it fills the same
                    // shared list.
                    getfileSize(files[i]);

                } else {
                    // Plain files are counted only if they end in ".data"; any other file is
                    // skipped.
                    if (files[i].getName().endsWith(".data")) {
                        fileList.add(files[i]);
                    }
                }
            }


        }
        return fileList.size();
    }

    /**
     * Runs copy, then unzip: Folderextra is started from onPostExecute, so the archive is in place
     * before extraction begins.
     */
    private void COPYAZIP() {
        new AsyncTaskExecutor<Void, Void>() {
            protected void onPreExecute() {

            }

            protected Void doInBackground(Void... params) {
                try {
                    frameRootDir.delete();
                    HomeActivity.this.CopyAssets();
                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                HomeActivity.this.Folderextra();
            }
        }.executeAsync(new Void[0]);
    }

    /**
     * Copies every top-level entry of the "frames" asset folder into the cache root under the same
     * name; Folderextra expects frames.zip to be among them.
     */
    private void CopyAssets() {
        AssetManager assets = getAssets();
        String[] fileNames = null;
        try {
            fileNames = assets.list("frames");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        int length = fileNames.length;
        for (int i = 0; i < length; i++) {
            String fileName = fileNames[i];
            System.out.println("File name => " + fileName);
            // Each file has its own try, so one failing copy is logged and the loop moves on to
            // the next name.
            try {
                InputStream inputStream = assets.open("frames/" + fileName);
                Log.e(TAG, "assets Path : frames/" + fileName);
                OutputStream fileOutputStream = new FileOutputStream(ChangeConstants.getCacheDirPath(getActivity()) + fileName);
                Log.e(TAG, "Storage Path: " + ChangeConstants.getCacheDirPath(getActivity()) + fileName);
                copyFile(inputStream, fileOutputStream);
                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks, writing only the count read so the last partial chunk is not
     * padded, until read returns -1 at end of stream.
     */
    private void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public void Folderextra() {
        new AsyncTaskExecutor<Void, Void>() {
            protected void onPreExecute() {

            }

            protected Void doInBackground(Void... params) {
                try {

                    // Extracts the archive at Ziproot into the cache root UnZiproot; any exception
                    // is logged and the post step still runs.
                    ZipArchive.unzip(Ziproot, UnZiproot, "");
                } catch (Exception ex) {
                    Debug.PrintException(ex);
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Recounts after extraction and stores the result, so the next initPath finds
                // matching counts and skips the copy.
                fileList.clear();
                Utils.setPref(getActivity(), "frame_file_total_count", getfileSize(frameRootDir));

                // Deletion is tried up to three ways, each only if the file still exists: a plain
                // delete, a delete through the canonical path, then Context.deleteFile by name,
                // which works on the app's private files folder.
                File file = new File(Ziproot);
                file.delete();

                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (file.exists()) {
                        getApplicationContext().deleteFile(file.getName());
                    }
                }

                Debug.e(TAG, "Copy Done");
            }
        }.executeAsync(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // When ExitStrategy allows exit, the task is moved to the back instead of finishing the
        // activity, so it stays alive.
        if (ExitStrategy.canExit()) {
            setResult(RESULT_OK);
            moveTaskToBack(true);
        } else {
            // Otherwise a 3000 ms delay is started through ExitStrategy and a toast asks for a
            // second press.
            ExitStrategy.startExitDelay(3000L);
            Toast.makeText(getActivity(), "Press Back twice to Exit", Toast.LENGTH_SHORT).show();
        }
    }


}
