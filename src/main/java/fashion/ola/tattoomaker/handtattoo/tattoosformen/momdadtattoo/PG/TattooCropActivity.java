/*
 * Loads the image named by the "image_uri" intent extra into a TattooMakerEraser view and lets the
 * user mark a region of it. When the user taps next, a background task saves the view's bitmap to
 * a file and opens EraserActivity with that file's path under the same "image_uri" key. The
 * activity finishes itself if the extra is absent. A one-time help overlay and a shared progress
 * dialog round out the screen.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views.TattooMakerEraser;

public class TattooCropActivity extends LocalActivity {

    LinearLayout ll_next, ll_back;
    FrameLayout helpscreen;
    TattooMakerEraser tattooMakerEraser;
    /**
     * Holds the extra's string as given; Glide loads it directly, whether it is a file path or a
     * URI string.
     */
    String image_path;

    /**
     * Created on first demand by showProgressDialog and reused afterwards, so only one dialog ever
     * exists per activity.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_crop);
        updateActivity(this);
        // Both callbacks are empty, so nothing on this screen waits on the ad result.
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }
        });
        ((TextView) findViewById(R.id.header_name)).setText("Get Tattoo");
        ll_next = findViewById(R.id.ll_next);
        ll_back = findViewById(R.id.ll_back);
        helpscreen = findViewById(R.id.helpscreen);
        tattooMakerEraser = findViewById(R.id.tattooMakerEraser);
        // Caps the eraser view at the device's width and height.
        tattooMakerEraser.setMaxWidth(Utils.getDeviceWidth(getActivity()));
        tattooMakerEraser.setMaxHeight(Utils.getDeviceHeight(getActivity()));
        // finish() inside getIntentData does not stop onCreate, so the listeners below are still
        // wired up before the activity closes.
        getIntentData();
        helpscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (helpscreen.getVisibility() == View.VISIBLE) {
                    helpscreen.setVisibility(View.GONE);
                }
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only once the eraser reports a touch; otherwise the user is
                // asked to select first.
                if (tattooMakerEraser.isDownTrue()) {
                    new LongOperation().executeAsync();
                } else {
                    Toast.makeText(getActivity(), "Please Select Tattoo", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Show the help overlay only on the first visit
        if (Utils.getPref(getActivity(), "tattooHelpScreen", true)) {
            // The flag is cleared before the overlay is shown, so it appears on the first visit
            // only.
            Utils.setPref(getActivity(), "tattooHelpScreen", false);
            helpscreen.setVisibility(View.VISIBLE);
        }
    }

    private void showProgressDialog(boolean flag) {
        try {
            if (flag) {
                // Built once with the app's dialog style; later calls only show or hide this same
                // instance.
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
                // Calling with false when no dialog exists or none is showing does nothing, which
                // lets the Glide callback call it unconditionally.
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

    public void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("image_uri")) {
                    image_path = getIntent().getExtras().getString("image_uri");
                    // Glide delivers the bitmap asynchronously, so the eraser is empty until
                    // onResourceReady runs; onLoadCleared does nothing because the bitmap is
                    // handed off and not kept here.
                    Glide.with(getActivity()).asBitmap().load(image_path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            showProgressDialog(false);
                            tattooMakerEraser.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

                } else {
                    // Without the extra there is nothing to crop, so the screen closes.
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private class LongOperation extends AsyncTaskExecutor<Void,String> {
        public LongOperation() {
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Takes whatever bitmap the eraser currently holds as the tattoo to save.
            Bitmap bitmap = tattooMakerEraser.getImageBitmap();
            // Uses whole seconds, e.g. 1700000000123 ms gives "PG_1700000000", so saves within the
            // same second share a name.
            String timeStamp = "PG_" + System.currentTimeMillis() / 1000;
            return Utils.saveCropTattooTemp(getActivity(), bitmap, timeStamp);

        }

        @Override
        protected void onPostExecute(String tattooPath) {
            // Passes the saved path under "image_uri", the key EraserActivity receives, then
            // finishes so back does not return to the crop screen.
            showProgressDialog(false);
            Debug.e("TattooCropActivity","Tatto path--"+tattooPath);
            Intent i = new Intent(getActivity(), EraserActivity.class);
            i.putExtra("image_uri", tattooPath);
            startActivity(i);
            finish();

        }

    }

}
