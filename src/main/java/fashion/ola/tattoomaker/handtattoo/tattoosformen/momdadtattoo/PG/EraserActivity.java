/*
 * An Android screen for erasing parts of a picture: it loads the image named by the "image_uri"
 * extra into an EraserView and hands the erased result back to the caller. onCreate sets the
 * layout and calls Init, which reads the intent, finds the views and wires the listeners, then
 * requests ads. One shared click listener switches the view between auto, manual and zoom modes
 * and runs undo, redo and reset. The size seekbar reads the mode flags that listener sets on the
 * view. Next captures the erased bitmap and saves it off the main thread with
 * SaveImageFromImageViewTask, which returns the saved path as "eraser_path" with RESULT_OK and
 * closes the screen.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views.EraserView;

public class EraserActivity extends LocalActivity{

    /**
     * Tag passed to Debug.e for this screen's log lines.
     */
    String TAG = "EraserActivity";
    LinearLayout prop;
    LinearLayout ll_next, ll_back, ll_auto, ll_manual, ll_zoom;
    EraserView eraserView;
    ImageView img_auto, img_manual, img_zoom, img_undo, img_redo, img_reset;
    String image_path;
    TextView text_eraser_size;
    /**
     * Holds the bitmap Glide delivered; it is only assigned in onResourceReady.
     */
    Bitmap bitmap;
    SeekBar seekbar_cursor_offset , seekbar_eraser_size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        updateActivity(EraserActivity.this);
        Init();

        // Both ad callbacks are empty, so nothing on this screen waits for or reacts to the
        // interstitial's load result.
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }
        });
        loadBannerAd();
    }

    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Erasing");
        ll_next = findViewById(R.id.ll_next);
        ll_back = findViewById(R.id.ll_back);
        eraserView = findViewById(R.id.eraserviewLayout);
        // getIntentData runs once eraserView is found, because the Glide callback writes into that
        // view; if it calls finish(), the rest of Init still runs on this pass.
        getIntentData();
        img_auto = findViewById(R.id.img_auto);
        img_manual = findViewById(R.id.img_manual);
        img_zoom = findViewById(R.id.img_zoom);
        img_undo = findViewById(R.id.img_undo);
        img_redo = findViewById(R.id.img_redo);
        img_reset = findViewById(R.id.img_reset);
        prop = findViewById(R.id.prop);
        ll_auto = findViewById(R.id.ll_auto);
        ll_manual = findViewById(R.id.ll_manual);
        ll_zoom = findViewById(R.id.ll_zoom);
        text_eraser_size = findViewById(R.id.text_eraser_size);

        ll_auto.setOnClickListener(mOnClickListener);
        ll_manual.setOnClickListener(mOnClickListener);
        ll_zoom.setOnClickListener(mOnClickListener);

        ll_back.setOnClickListener(mOnClickListener);
        ll_next.setOnClickListener(mOnClickListener);
        img_undo.setOnClickListener(mOnClickListener);
        img_redo.setOnClickListener(mOnClickListener);
        img_reset.setOnClickListener(mOnClickListener);

        seekbar_cursor_offset = findViewById(R.id.seekbar_cursor_offset);
        // The listener is attached on the next line, after this call, so setting the progress here
        // sends no offset to eraserView.
        seekbar_cursor_offset.setProgress(450);
        seekbar_cursor_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The middle of the bar means no offset; either side gives a signed offset
                int progress = seekBar.getProgress();
                // For example, if the bar's max is 900, then 450 maps to 0, 600 to +150 and 300 to
                // -150 before the value is passed to setOffsetDistanceSize.
                if (progress == seekbar_cursor_offset.getMax() / 2) {
                    progress = 0;
                } else
                    progress -= seekbar_cursor_offset.getMax() / 2;
                eraserView.setOffsetDistanceSize(progress);
                eraserView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_eraser_size = findViewById(R.id.seekbar_eraser_size);
        seekbar_eraser_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The value starts at 15, so progress 0 gives 15 and progress 35 gives 50. Manual
                // mode treats it as the brush size and auto mode as the threshold. In zoom mode
                // neither setter runs, but the view is still redrawn.
                int value = 15 + i;
                if (eraserView.isManual_Erase())
                    eraserView.setBrushSize(value);
                else if (eraserView.isAuto_Erase())
                    eraserView.sethresoldSize(value);
                eraserView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Starts the reset icon white; every click then re-tints all six icons and whitens only
        // the one that was chosen.
        img_reset.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

    }

    public void getIntentData() {
        // Without an intent, extras or an "image_uri" key there is nothing to edit, so the screen
        // closes right away.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
            Debug.e(TAG, "sdcardPath:- " + image_path);
            Glide.with(getActivity()).asBitmap().load(image_path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bitmap = resource;
                    // The view's measured size is read when the image arrives and is used as the
                    // display bounds; a view that has not yet been measured reports 0 for both.
                    Debug.e(TAG, "eraser width: " + eraserView.getMeasuredWidth() + " Height: " + eraserView.getMeasuredHeight());
                    eraserView.setMaxHeight(eraserView.getMeasuredHeight());
                    eraserView.setMaxWidth(eraserView.getMeasuredWidth());
                    eraserView.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            finish();
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // These six tint resets run on every click, including back and next, so at most one
            // icon is white after a click, namely the branch's own.
            img_zoom.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            img_undo.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            img_reset.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            img_redo.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            img_auto.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            img_manual.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

            if (v == ll_back) {
                onBackPressed();
            } else if (v == ll_next) {
                // The circle is removed before the bitmap is read so that the capture sees the
                // view after removeCircle has run.
                eraserView.removeCircle();
                final Bitmap erasedBitmap = eraserView.getBitmap2();
                if (erasedBitmap != null) {
                    // The save runs in the background, and the screen finishes only in
                    // onPostExecute once the path is known.
                    new SaveImageFromImageViewTask().executeAsync(erasedBitmap);
                } else {
                    // Fallback should getBitmap2 give no bitmap (it returns its render whether or
                    // not the picture was zoomed): the view's own rendering is captured through
                    // the drawing cache instead.
                    eraserView.setDrawingCacheEnabled(true);
                    Bitmap newBitmap = eraserView.getDrawingCache();
                    eraserView.setDrawingCacheEnabled(true);
                    new SaveImageFromImageViewTask().executeAsync(newBitmap);
                }
            } else if (v == ll_auto) {
                // Each mode switch and each undo, redo or reset adds one to the ad counter; back
                // and next do not.
                AdUtils.incrementAdCounter(getActivity());
                img_auto.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                text_eraser_size.setText("Threshold");
                prop.setVisibility(View.VISIBLE);
                // Each mode button sets exactly one of the three flags to true, which keeps the
                // seekbar's mode checks unambiguous.
                eraserView.setAuto_Erase(true);
                eraserView.setFlag_zoom(false);
                eraserView.setManual_Erase(false);

            } else if (v == ll_manual) {
                AdUtils.incrementAdCounter(getActivity());
                img_manual.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                text_eraser_size.setText("Eraser Size");
                prop.setVisibility(View.VISIBLE);
                eraserView.setAuto_Erase(false);
                eraserView.setFlag_zoom(false);
                eraserView.setManual_Erase(true);

            } else if (v == ll_zoom) {
                AdUtils.incrementAdCounter(getActivity());
                img_zoom.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                // The size and threshold controls are hidden in zoom mode because the size seekbar
                // has no setter to call in that mode.
                prop.setVisibility(View.GONE);
                eraserView.setAuto_Erase(false);
                eraserView.setFlag_zoom(true);
                eraserView.setManual_Erase(false);

            } else if (v == img_undo) {
                AdUtils.incrementAdCounter(getActivity());
                img_undo.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                // Any exception from reDrawUndo is only printed, so the screen stays open; redo
                // and reset are called without this guard.
                try {
                    eraserView.reDrawUndo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v == img_reset) {
                AdUtils.incrementAdCounter(getActivity());
                img_reset.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                eraserView.reDrawReset();
            } else if (v == img_redo) {
                AdUtils.incrementAdCounter(getActivity());
                img_redo.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                eraserView.reDrawRedo();
            }
        }
    };


    /**
     * Takes a single Bitmap and yields the saved file path, or null if nothing was saved.
     */
    private class SaveImageFromImageViewTask extends AsyncTaskExecutor<Bitmap, String> {

        @Override
        protected void onPreExecute() {
            // View state is only changed on the main thread.
            eraserView.setDrawingCacheEnabled(true);
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Stays null when the bitmap is null or saving throws; that null is still sent back as
            // the result.
            String stiker_path = null;
            try {
                final Bitmap newBitmap = params[0];
                if (newBitmap != null) {
                    // Only this call runs off the main thread. All view work stays in onPreExecute
                    // and onPostExecute.
                    stiker_path = Utils.saveCropTattoo(getActivity(), newBitmap);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return stiker_path;
        }

        @Override
        protected void onPostExecute(String stiker_path) {
            // Turns off the drawing cache that was enabled before the save started.
            eraserView.setDrawingCacheEnabled(false);
            Debug.e(TAG, "stiker_path: " + stiker_path);
            Intent intent = new Intent();
            // The caller reads the saved image's location from the "eraser_path" extra; RESULT_OK
            // is sent even when the path is null.
            intent.putExtra("eraser_path", stiker_path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
