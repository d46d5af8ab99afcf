/*
 * Lets the user crop an image handed over by the previous screen and passes the saved crop on to
 * EditerActivity. onCreate calls getIntentData, which reads the "image_uri" extra and only then
 * calls initView to bind the views and load the image, either from HomeActivity.EraseBitmap when
 * the extra is "BITMAP" or through Glide from a Uri. The navigation and ratio buttons share one
 * click listener, while the rotate button has its own. Tapping next runs the crop in an
 * AsyncTaskExecutor, which writes a PNG into app-private storage and sends its absolute path on as
 * "image_uri".
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Crop extends LocalActivity {
    /**
     * Assigned in doInBackground just before getCropBitmap runs, and getCropBitmap reads it, so
     * that order must be kept.
     */
    File croppedFile;
    CropImageView cropImageView;
    /**
     * Holds the "image_uri" extra, which is either the marker "BITMAP" or a string parsed as a
     * Uri.
     */
    String file_path;
    LinearLayout free_crop_b, crop_11_b, crop_43_b, crop_169_b, crop_34_b, crop_916_b;
    LinearLayout ll_back, ll_next;
    /**
     * The unrotated source bitmap, kept so that the rotate cycle can restore it when degree
     * reaches 360.
     */
    Bitmap myOrignalMap;

    ImageView img_rotate;
    /**
     * Counts the quarter turns applied through the rotate button, starting at 0 before the first
     * tap.
     */
    int degree = 0;
    String TAG = "Crop";

    /**
     * Created on the first request to show it and reused after that, so repeated calls never stack
     * dialogs.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        updateActivity(this);
        // Both callbacks are empty, so whether the ad loads has no effect on this screen.
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });
        ((TextView) findViewById(R.id.header_name)).setText("Crop");
        // Without an "image_uri" extra, initView is skipped, so no listeners are attached and the
        // crop view stays empty.
        getIntentData();


    }

    /**
     * Shows or hides the shared loading dialog. It builds the dialog lazily, shows it only if it
     * is not already showing, and hides only a dialog that exists and is showing. Any exception is
     * logged rather than thrown.
     */
    private void showProgressDialog(boolean show) {
        try {
            if (show) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setTitle("");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    progressDialog.hide();
                }
            }
        } catch (Exception e) {
            try {
                Debug.printException(e);
            } catch (Exception e1) {
                Debug.printException(e1);
            }
        }


    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Debug.e(TAG, "file_path:" + file_path);
            initView();
        }
    }

    /**
     * One listener serves every navigation and ratio button, telling them apart by comparing the
     * clicked view with the fields set in initView; a view that matches none of them is ignored.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == ll_next) {

                // The progress dialog shown in onPreExecute is dismissed in onPostExecute whether
                // or not the crop succeeded.
                new AsyncTaskExecutor<Void, String>() {
                    protected void onPreExecute() {
                        showProgressDialog(true);
                    }

                    protected String doInBackground(Void... params) {
                        String croppedPath = null;

                        try {
                            // The current time in milliseconds in the name gives each crop its own
                            // file, so a later crop never overwrites an earlier one.
                            croppedFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".png");
                            croppedPath = getCropBitmap();
                        } catch (Exception e) {
                            Debug.printStackTrace(getActivity(), "cropped_", e);
                        }

                        // When anything in the crop throws, this returns null, and onPostExecute
                        // then says so and stays on this screen.
                        return croppedPath;
                    }


                    protected void onPostExecute(String result) {
                        showProgressDialog(false);
                        if (result == null) {
                            Toast.makeText(getApplicationContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success the editor gets the absolute file path under the same
                        // "image_uri" key, and finish removes this screen so that Back does not
                        // return to it.
                        Intent intent = new Intent(getApplicationContext(),
                                EditerActivity.class);
                        intent.putExtra("image_uri", result);
                        startActivity(intent);
                        finish();
                    }
                }.executeAsync(new Void[0]);


            } else if (v == ll_back) {
                onBackPressed();
            } else if (v == free_crop_b) {
                try {
                    // Each ratio button only changes the crop mode and logs any failure; the image
                    // and the crop result are untouched until next is tapped.
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_11_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_43_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_169_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_34_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_916_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }
    };

    private void initView() {

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(mOnClickListener);

        cropImageView = findViewById(R.id.cropimageview);
        // Starts in square mode, which is the same mode the crop_11_b button selects.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));
        free_crop_b = findViewById(R.id.free_crop_btn);
        crop_11_b = findViewById(R.id.crop_11_btn);
        crop_43_b = findViewById(R.id.crop_43_btn);
        crop_169_b = findViewById(R.id.crop_169_btn);
        crop_34_b = findViewById(R.id.crop_34_btn);
        crop_916_b = findViewById(R.id.crop_916_btn);
        ll_back = findViewById(R.id.ll_back);
        free_crop_b.setOnClickListener(mOnClickListener);
        crop_11_b.setOnClickListener(mOnClickListener);
        crop_43_b.setOnClickListener(mOnClickListener);
        crop_169_b.setOnClickListener(mOnClickListener);
        crop_34_b.setOnClickListener(mOnClickListener);
        crop_916_b.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);

        // The "BITMAP" marker means the image is already in memory, so it is set at once with no
        // progress dialog.
        if (file_path.equals("BITMAP")) {
            myOrignalMap = HomeActivity.EraseBitmap;
            cropImageView.setImageBitmap(HomeActivity.EraseBitmap);
        } else {
            // The dialog stays up until onResourceReady hides it; until then myOrignalMap is null
            // and the crop view has no image.
            showProgressDialog(true);

            Glide.with(getActivity()).asBitmap().load(Uri.parse(file_path)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    showProgressDialog(false);
                    myOrignalMap = resource;
                    cropImageView.setImageBitmap(myOrignalMap);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        img_rotate = findViewById(R.id.img_rotate);
        img_rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rotate button steps degree through 90, 180, 270, 360, then 90 again on the
                // next tap. Each step from 90 to 270 turns the view a further quarter turn from its
                // current state, while 360 reloads the original bitmap to undo the accumulated turns.
                if (degree >= 360) {
                    // Traced over taps: degree goes 90, 180, 270, 360 and then back to 90, so taps
                    // five to eight repeat taps one to four.
                    degree = 90;
                } else {
                    degree += 90;
                }
                // At 360 the view has already turned three quarters, so reloading the original
                // gives the same orientation as a fourth quarter turn would.
                if (degree == 360) {
                    cropImageView.setImageBitmap(myOrignalMap);
                } else {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                }

            }
        });
    }


    /**
     * Crops the current view into croppedFile as a PNG, asks Utils.refreshdeleteGallery to handle
     * the new file, and returns its absolute path. croppedFile must be assigned before this is
     * called.
     */
    private String getCropBitmap() {


        Bitmap bitmap = cropImageView.getCroppedBitmap();

        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Utils.refreshdeleteGallery(getActivity(), croppedFile);
        Debug.e(TAG, "crop_path:" + croppedFile.getAbsolutePath());
        // The absolute path is returned even if the write failed with an IOException, so
        // callers cannot tell a missing file from a good one.
        return croppedFile.getAbsolutePath();

    }
}
