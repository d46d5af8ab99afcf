/*
 * Lets the user type a piece of text, style it with a font from a gallery, a color, a size and a
 * bold or italic style, and then turn the laid-out text container into an image. Init wires the
 * views, fills the font list from a string array resource and reads the intent extras, which
 * decide flagexttype. One shared click listener handles every toolbar button. On next, mode 0
 * draws the container to a PNG in the app's files directory and returns its path as the activity
 * result, while mode 1 passes the container to SaveFilesTask, which saves it in the background and
 * then opens EditerActivity with the saved path. The text-entry and style dialogs share the
 * materialDialog field, and each opener closes the previous dialog first.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.AModel.FontModel;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter.FontAdapter;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen holding the text preview and its editing tools; getActivity, updateActivity and the ad
 * loaders it calls are inherited rather than defined here.
 */
public class TextArt extends LocalActivity {
    /**
     * Toolbar images; all of them use mOnClickListener, which tints every one of them with the
     * accent color and then tints the tapped one white.
     */
    ImageView btn_font, btn_textColor, btn_textStyle, btn_normal_bold_font, inputKet;
    TextView textView;
    LinearLayout ll_text_size, ll_next, fontLayout;
    /**
     * One FontModel per entry of the FontFamily string array, in array order, so a gallery index
     * is also an index into this list.
     */
    ArrayList<FontModel> font_data = new ArrayList<>();
    /**
     * The single tracked dialog; both the text-entry and the style dialog are stored here, so
     * opening one first closes whichever is showing.
     */
    private AlertDialog materialDialog;
    LinearLayout ll_back;
    /**
     * Text received through the "text_lines" extra; in mode 1 it is the starting content of the
     * preview.
     */
    String text_lines;
    /**
     * Container whose drawing becomes the output image in both modes, so anything placed inside it
     * ends up in the picture.
     */
    RelativeLayout textviewLayout;
    // 0: return the rendered text as a result, 1: save it and open the editor
    int flagexttype = 0;
    String TAG = "TextArt";
    /**
     * Assigned only in mode 0, just before getTextBitmap writes into it.
     */
    File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Init, because Init looks up every view by id.
        setContentView(R.layout.text_art);
        updateActivity(this);
        Init();
        // Both callbacks are empty, so whether the ad loads has no effect on this screen.
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        loadBannerAd();


    }

    /**
     * Looks up views, attaches listeners, builds the font list and applies the starting font and
     * color; it must run before any listener can fire.
     */
    private void Init() {
        TextView txtTitle = findViewById(R.id.header_name);
        txtTitle.setText("Text Art");
        ll_next = findViewById(R.id.ll_next);
        textviewLayout = findViewById(R.id.textviewLayout);
        textView = findViewById(R.id.textView);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tapping the preview opens the same text dialog as the input button.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditTextFonts();
            }
        });
        inputKet = findViewById(R.id.inputKet);
        btn_font = findViewById(R.id.btn_font);
        btn_textColor = findViewById(R.id.btn_textColor);
        btn_textStyle = findViewById(R.id.btn_textStyle);
        fontLayout = findViewById(R.id.fontLayout);
        ll_text_size = findViewById(R.id.ll_text_size);
        btn_normal_bold_font = findViewById(R.id.btn_normal_bold_font);

        ll_next.setOnClickListener(mOnClickListener);
        inputKet.setOnClickListener(mOnClickListener);
        btn_font.setOnClickListener(mOnClickListener);
        btn_textColor.setOnClickListener(mOnClickListener);
        btn_textStyle.setOnClickListener(mOnClickListener);

        btn_normal_bold_font.setOnClickListener(mOnClickListener);
        // Clearing first keeps a second call from doubling the list.
        font_data.clear();
        String[] mFontListArray = getResources().getStringArray(R.array.FontFamily);
        for (int j = 0; j < mFontListArray.length; j++) {
            font_data.add(new FontModel(mFontListArray[j], false));
        }
        fontAdapter = new FontAdapter(getActivity());
        fontGallery = findViewById(R.id.fontGallery);
        fontGallery.setAdapter(fontAdapter);
        // The guard avoids an index error when the resource array is empty; otherwise the first
        // font starts out as the selected one.
        if (font_data.size() > 0) {
            font_data.get(0).isSelected = true;
        }
        fontAdapter.addAll(font_data);
        fontGallery.setOnItemClickListener(mOnFontItemClickListener);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);
        // Three cases: a "text_lines" extra gives mode 1 with font 0; extras without that key
        // leave mode 0 and the default typeface; no extras at all give mode 0 and request font
        // index 10. A failed font load is caught and the view keeps its current typeface.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("text_lines")) {
                text_lines = extras.getString("text_lines");


                Log.e(TAG, "file_path:" + text_lines);

                try {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(0).font);
                    textView.setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setText(text_lines);
                flagexttype = 1;
            }

        } else {
            text_lines = "Enter Your Text";
            try {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(10).font);
                textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            flagexttype = 0;


        }
        // Applied after every branch, so each mode starts with the primary color until the picker
        // changes it.
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));


    }

    /**
     * Shows a flower-style color wheel; the live selection callback is empty, so only the ok
     * button applies a color and cancel leaves the text unchanged.
     */
    private void ColorPICKER() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setFontColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Sets the color and requests a redraw so the preview updates at once.
     */
    private void setFontColor(int selectedColor) {
        textView.setTextColor(selectedColor);
        textView.invalidate();
    }

    /**
     * Dismisses the dialog only if it is showing, cancels it either way and clears the field, so
     * later calls do nothing; any exception is logged through Debug instead of being thrown.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Opens a single-line entry dialog pre-filled with the current preview text. Because it cannot
     * be cancelled by tapping outside, only ok or cancel closes it.
     */
    private void openEditTextFonts() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(R.string.enter_text);
            builder.setCancelable(false);
            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setHintTextColor(Color.BLACK);
            editText.setTextColor(Color.BLACK);
            editText.setText(textView.getText().toString());
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Whatever the box holds is copied to the preview, so an empty entry
                        // leaves the preview blank.
                        String value = editText.getText().toString();
                        try {
                            textView.setText(value);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            // Stored so that the next call to dismissAlertDialog can close this dialog.
            materialDialog = builder.create();
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private Typeface typeface;
    FontAdapter fontAdapter;
    /**
     * Clears every flag, marks the tapped index, hands the list to the adapter again and loads
     * that item's font from assets. The one-argument setTypeface does not take currentStyle into
     * account.
     */
    AdapterView.OnItemClickListener mOnFontItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            for (int i = 0; i < font_data.size(); i++) {
                font_data.get(i).isSelected = false;
            }
            font_data.get(index).isSelected = true;
            fontAdapter.addAll(font_data);
            typeface = Typeface.createFromAsset(getActivity().getAssets(), fontAdapter.getItem(index).font);
            textView.setTypeface(typeface);
            AdUtils.incrementAdCounter(getActivity());

        }
    };
    Gallery fontGallery;
    SeekBar seekBar;
    /**
     * The starting value only; the seek bar overwrites it with its progress.
     */
    int textSize = 25;

    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Progress is used directly as the text size in scaled pixels, so progress 40 gives
            // 40sp and progress 0 gives a size of 0.
            if (seekBar.getId() == R.id.seekBar) {
                textSize = progress;
                textView.setTextSize(textSize);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC are 0, 1, 2 and 3, the same as the style
     * dialog's item positions, so this value also serves as the dialog's checked item.
     */
    private int currentStyle = Typeface.NORMAL;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button is reset to the accent tint first, so only the one tapped below ends up
            // white.
            btn_font.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            btn_textColor.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            inputKet.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            btn_textStyle.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            btn_normal_bold_font.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.MULTIPLY);

            // The mode set in Init decides between returning a path and opening the editor.
            if (v == ll_next) {
                if (flagexttype == 0) {
                    // A fixed name, so each return in mode 0 overwrites the previous image.
                    outputFile = new File(getFilesDir(), "Nature_1.png");
                    Intent intent = new Intent();
                    // Runs synchronously on the UI thread before the result is set and the screen
                    // finishes.
                    String path = getTextBitmap();
                    intent.putExtra("text_path", path);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Arguments are (share, finish) = (true, false), which leads onPostExecute to
                    // open the editor after a successful save.
                    new SaveFilesTask(true, false).executeAsync(textviewLayout);

                }
            } else if (v == inputKet) {
                AdUtils.incrementAdCounter(getActivity());
                inputKet.setColorFilter(getActivity().getResources().getColor(R.color.white),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                openEditTextFonts();
            } else if (v == btn_font) {
                AdUtils.incrementAdCounter(getActivity());
                btn_font.setColorFilter(getActivity().getResources().getColor(R.color.white),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                // Hides both tool panels, then shows only the font gallery.
                resetLayouts();
                fontLayout.setVisibility(View.VISIBLE);

            } else if (v == btn_textColor) {
                AdUtils.incrementAdCounter(getActivity());
                btn_textColor.setColorFilter(getActivity().getResources().getColor(R.color.white),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                // Hides both panels without showing another, since the color tool is a dialog
                // rather than a panel.
                resetLayouts();
                ColorPICKER();
            } else if (v == btn_textStyle) {
                AdUtils.incrementAdCounter(getActivity());
                btn_textStyle.setColorFilter(getActivity().getResources().getColor(R.color.white),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                resetLayouts();
                ll_text_size.setVisibility(View.VISIBLE);
            } else if (v == btn_normal_bold_font) {
                AdUtils.incrementAdCounter(getActivity());
                btn_normal_bold_font.setColorFilter(getActivity().getResources().getColor(R.color.white),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
                showFontStyleDialog();
            }
        }
    };

    /**
     * A single-choice dialog with no buttons: tapping an item applies that style and closes the
     * dialog at once.
     */
    private void showFontStyleDialog() {

        try {
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(R.string.titlefontstyle);
            builder.setSingleChoiceItems(R.array.FontStyle, currentStyle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 3) {
                        currentStyle = Typeface.BOLD_ITALIC;
                        // The two-argument setTypeface derives the styled variant from the
                        // typeface the view currently has.
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                        textView.invalidate();
                    } else if (item == 2) {
                        currentStyle = Typeface.ITALIC;
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                        textView.invalidate();
                    } else if (item == 1) {
                        currentStyle = Typeface.BOLD;
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        textView.invalidate();
                    } else {
                        currentStyle = Typeface.NORMAL;
                        // Every other position, including 0, switches to the platform serif face
                        // instead of keeping the gallery font.
                        textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                        textView.invalidate();
                    }
                    dismissAlertDialog();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Quality and type are used only by SaveFilesTask when it saves the picture.
     */
    private int image_quality = 100;
    private String photo_type = "png";
    /**
     * Computed once when the activity object is created, as whole seconds since the epoch; for
     * example, 5000999 ms gives "PG_5000".
     */
    private String file_name = "PG_" + System.currentTimeMillis() / 1000;

    /**
     * Captures the container's drawing cache, writes it as PNG to outputFile and returns that
     * file's absolute path. If writing fails, the exception is logged and the path is still
     * returned.
     */
    private String getTextBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        // Without a layout pass the view has a dimension of 0,0 and the bitmap will be null
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        // The true argument asks for a cache scaled to the device density.
        Bitmap bmp = textviewLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            // Quality 100 has no effect for PNG because the format is lossless. The stream is
            // closed, and so written out, before the path is handed back.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Debug.PrintException(e);
        }

        Utils.refreshdeleteGallery(getActivity(), outputFile);


        Debug.e(TAG, "text_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();

    }

    /**
     * Background save of a layout; the parameter type is the container that is drawn and the
     * result is the saved path, or null. The two flags choose what happens after a successful
     * save.
     */
    private class SaveFilesTask extends AsyncTaskExecutor<RelativeLayout, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean share, boolean finish) {
            isShare = share;
            isFinish = finish;
        }

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(RelativeLayout... params) {
            String path = null;
            try {
                // A null bitmap skips saving, so the path stays null.
                Bitmap bitmap = Utils.getCacheBitMap(params[0]);
                if (bitmap != null) {
                    path = Utils.savePicture(getActivity(), bitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                // Any failure while saving also leaves the path null, and the null path is handled
                // in onPostExecute.
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;

        }

        @Override
        protected void onPostExecute(String path) {
            try {
                // With a null or empty path the screen stays open and says that the save failed.
                if (path != null && path.length() != 0) {
                    // isFinish takes priority over isShare; if both are false, a successful save
                    // leaves the screen as it is.
                    if (isFinish) {
                        getActivity().finish();
                    } else {
                        if (isShare) {
                            // The saved path is sent as the "image_uri" extra, and finishing this
                            // screen keeps it out of the back stack.
                            Intent intent = new Intent(getApplicationContext(), EditerActivity.class);
                            intent.putExtra("image_uri", path);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Performs the same forced layout and cache capture as getTextBitmap, but returns the bitmap
     * instead of writing it to a file.
     */
    private Bitmap getTextDrawingBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        // Without a layout pass the view has a dimension of 0,0 and the bitmap will be null
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        return textviewLayout.getDrawingCache(true);
    }

    /**
     * Hides the font and size panels; the font, color and size buttons call this so that at most
     * one panel is showing.
     */
    private void resetLayouts() {
        fontLayout.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
    }
}
