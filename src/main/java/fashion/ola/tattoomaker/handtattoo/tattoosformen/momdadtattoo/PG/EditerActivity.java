/*
 * Runs the photo editor screen. It loads one image from the "image_uri" extra with Glide, shows it
 * as the background and builds a strip of photofilters thumbnails on a worker thread. The user
 * layers stickers, text bitmaps, a frame and a blend overlay on top, either by launching picker
 * screens for a result or through an ACTION_DASH broadcast. Each sticker becomes a StickerView
 * kept in mViews, and mCurrentView is the one the opacity and hue bars act on. Colour adjustments
 * are previewed as colour filters on the background and baked into its bitmap on save. Next
 * captures layout_main_frame off the UI thread, writes it as a PNG and opens the share or album
 * screen according to the "editor_type" preference.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter.AdpInsta;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ZoomViews.MyTouchListener;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorAdjustment.ColorFilterGenerator;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorSeekBar.ColorSeekBar;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.stickerview.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main tool bar is dispatched through onClick below. The adjustment panel's buttons go to the
 * separate mOnClickListener, so the two sets of buttons never share a switch.
 */
public class EditerActivity extends LocalActivity implements View.OnClickListener {
    RelativeLayout layout_main_frame;
    ImageView img_sticker, img_men, img_women, img_tattoo, img_framings, img_textplus, img_adj, img_insta, img_overly,
            img_main_background, frame, img_belanding;
    HorizontalScrollView horizontal_scroll_view;
    RecyclerView recyclerView_insta;
    LinearLayout ll_back, ll_next, ll_menu, ll_sticker, ll_frame, ll_text, ll_adjestment, ll_overly, ll_men, ll_women, ll_tattoo, ll_adj,
            ll_overlay, ll_insta, effects_hor, ll_opacity_sticker;
    SeekBar seek_opacity, seek_hue, seek_overlay;
    /**
     * Stickers in the order they were added. The seek-bar handlers check this list for emptiness
     * before touching mCurrentView, and a deleted sticker is removed from it.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * The sticker that the opacity and hue bars change and that shows its edit frame. It stays
     * null until the first sticker is added through setCurrentEdit.
     */
    private StickerView mCurrentView;
    /**
     * Set true when a sticker is added or selected or the canvas is touched, and set back to false
     * only after a successful save.
     */
    boolean isEditChange = false;
    /**
     * The bitmap exactly as Glide delivered it. Filter taps copy it, so every filter starts from
     * this image rather than from what is currently shown.
     */
    private Bitmap original_img;
    LinearLayoutManager HorizontalLayoutINSTA;
    /**
     * Rebuilt by each SetInstaFiter run. The tap handler indexes it by adapter position, which
     * relies on the adapter showing the items in the same order as this list.
     */
    List<ThumbnailItem> thumbnailItemList;
    AdpInsta adpInsta;

    RelativeLayout mContentRootView;

    ImageView img_cancel, img_saveEffect, img_brightness, img_contrast, img_saturation, img_exposure, img_hue, img_temp;
    SeekBar seekbar_adjust_color;
    ColorSeekBar seekbar_adjustTemp;
    LinearLayout ll_img_brightness, ll_img_contrast, ll_img_saturation, ll_img_exposure, ll_img_hue, ll_img_temp, bottom_view_color,
            ll_adjustSeekbar;
    View indicator_brightness, indicator_contrast, indicator_saturation, indicator_exposure, indicator_hue, indicator_temp;
    /**
     * Stays null when the launching intent has no "image_uri" extra.
     */
    String file_path;

    // -----Main Editor-----
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_screen);
        updateActivity(EditerActivity.this);
        // Must come after setContentView because Init looks up every view, registers the receiver
        // and starts the image load that fills those views.
        Init();
        // Both callbacks are empty, so the screen works the same whether or not the ad loads.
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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("image_uri")) {
                file_path = extras.getString("image_uri");
                Log.e(TAG, "file_path:" + file_path);
            }
        }
        // The views are bound before the Glide request starts, because its callback writes
        // img_main_background, effects_hor and ll_menu.
        initViews();
        // Registered here and unregistered in onDestroy, so stickers can arrive by broadcast for
        // the whole life of the screen.
        initBC();
        // Glide delivers the bitmap on the main thread. For that reason the callback can set views
        // directly, but it hands the thumbnail work to a background thread.
        Glide.with(getActivity()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                original_img = resource;
                img_main_background.setImageBitmap(resource);
                // Thumbnails are built from the full loaded bitmap, not from a scaled-down copy.
                SetInstaFiter(resource);
                // A missing preference counts as "Simple", which shows the tool menu. Any other
                // value opens straight onto the filter strip.
                if (Utils.getPref(getActivity(), "editor_type", "Simple").equals("Simple")) {
                    effects_hor.setVisibility(View.GONE);
                    ll_menu.setVisibility(View.VISIBLE);
                } else {
                    ll_menu.setVisibility(View.GONE);
                    effects_hor.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Builds one "Normal" item plus one item per filter in FilterPack on a new thread, renders
     * them through ThumbnailsManager, and then fills the RecyclerView on the UI thread. Each call
     * starts another thread and replaces thumbnailItemList.
     */
    private void SetInstaFiter(final Bitmap thumbImage) {
        final Runnable r = new Runnable() {
            public void run() {
                // ThumbnailsManager holds its queue in static state, so it is cleared first and
                // only this run's items get processed.
                ThumbnailsManager.clearThumbs();
                thumbnailItemList = new ArrayList<ThumbnailItem>();
                thumbnailItemList.clear();
                // Added first so it sits at position 0 of the strip. No filter is assigned to it
                // here.
                ThumbnailItem normalThumbnail = new ThumbnailItem();
                normalThumbnail.image = thumbImage;
                normalThumbnail.filterName = "Normal";
                ThumbnailsManager.addThumb(normalThumbnail);

                List<Filter> filters = FilterPack.getFilterPack(getActivity());

                for (Filter filter : filters) {
                    ThumbnailItem filterThumbnail = new ThumbnailItem();
                    // Every item gets the same source bitmap. processThumbs makes the per-filter
                    // preview from it.
                    filterThumbnail.image = thumbImage;
                    filterThumbnail.filter = filter;
                    filterThumbnail.filterName = filter.getName();
                    ThumbnailsManager.addThumb(filterThumbnail);
                }
                // processThumbs applies every filter, which is the slow part, so it stays on the
                // worker thread.
                thumbnailItemList.addAll(ThumbnailsManager.processThumbs(getActivity()));
                // runOnUiThread Start
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        recycleImgListInsta();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    /**
     * Runs on the UI thread after the thumbnails are ready. It attaches a fresh horizontal layout
     * manager and adapter each time, and also adds one more touch listener on each call.
     */
    private void recycleImgListInsta() {
        recyclerView_insta = findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);
        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // Only a completed single tap makes onTouchEvent return true, so a scroll or
                    // fling across the strip does not apply a filter.
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionevent) {
                // The child under the finger and its adapter position are kept in fields. If the
                // touch is between items the child is null and nothing happens.
                ChildViewINSTA = view.findChildViewUnder(motionevent.getX(), motionevent.getY());
                if (ChildViewINSTA != null && gestureDetectorIntsta.onTouchEvent(motionevent)) {
                    rvimPositionInsta = view.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionGPU-------->" + rvimPositionInsta);
                    ThumbnailItem thumbnailItem = thumbnailItemList.get(rvimPositionInsta);
                    // Filtering a mutable ARGB_8888 copy leaves original_img untouched. For
                    // example, tapping filter 3 and then filter 5 gives filter 5 alone, not both.
                    // This also replaces any adjustment that was baked into the background
                    // earlier.
                    final Bitmap zomatoImage = original_img.copy(Bitmap.Config.ARGB_8888, true);
                    img_main_background.setImageBitmap(thumbnailItem.filter.processFilter(zomatoImage));
                }
                // Returning false never steals the gesture, so the RecyclerView keeps scrolling
                // normally even when a tap applies a filter.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * The last child view found under a touch in the filter strip, and below it that child's
     * adapter position.
     */
    View ChildViewINSTA;
    int rvimPositionInsta;

    // ---Initiaze---
    private void initViews() {
        layout_main_frame = findViewById(R.id.layout_main_frame);
        mContentRootView = findViewById(R.id.canvasView);
        // A touch on the empty canvas reaches myTouchListener, which drops the edit frame of the
        // current sticker.
        mContentRootView.setOnTouchListener(myTouchListener);

        img_main_background = findViewById(R.id.img_main_background);
        frame = findViewById(R.id.frame);
        img_belanding = findViewById(R.id.img_belanding);
        img_sticker = findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);

        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_overlay = findViewById(R.id.ll_overlay);
        seek_opacity = findViewById(R.id.seek_opacity);
        seek_hue = findViewById(R.id.seek_hue);
        seek_overlay = findViewById(R.id.seek_overlay);
        // Must run after the three bars above are found, because it attaches listeners to them.
        seekChange();

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_frame = findViewById(R.id.ll_frame);
        ll_text = findViewById(R.id.ll_text);
        ll_adjestment = findViewById(R.id.ll_adjestment);
        ll_overly = findViewById(R.id.ll_overly);

        ll_men = findViewById(R.id.ll_men);
        ll_women = findViewById(R.id.ll_women);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);

        ll_menu = findViewById(R.id.ll_menu);
        ll_insta = findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);
        effects_hor = findViewById(R.id.effects_hor);
        horizontal_scroll_view = findViewById(R.id.horizontal_scroll_view);

        // -----Image Adjestment-----
        img_brightness = findViewById(R.id.img_brightness);
        img_contrast = findViewById(R.id.img_contrast);
        img_saturation = findViewById(R.id.img_saturation);
        img_exposure = findViewById(R.id.img_exposure);
        img_hue = findViewById(R.id.img_hue);
        img_temp = findViewById(R.id.img_temp);
        img_cancel = findViewById(R.id.img_cancel);
        // The adjustment panel uses mOnClickListener, not this activity's onClick. Its clicks
        // therefore do not reset the tool bar tints or hide ll_adj.
        img_cancel.setOnClickListener(mOnClickListener);
        img_saveEffect = findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);
        seekbar_adjust_color = findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);
        // The plain slider drives brightness, contrast, saturation, exposure and hue. The colour
        // bar on the next line drives only temperature.
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);
        ll_img_brightness = findViewById(R.id.ll_img_brightness);
        ll_img_contrast = findViewById(R.id.ll_img_contrast);
        ll_img_saturation = findViewById(R.id.ll_img_saturation);
        ll_img_exposure = findViewById(R.id.ll_img_exposure);
        ll_img_hue = findViewById(R.id.ll_img_hue);
        ll_img_temp = findViewById(R.id.ll_img_temp);
        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);
        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);
        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = findViewById(R.id.bottom_view_color);
        ll_adj = findViewById(R.id.ll_adj);

    }

    // ---Change SeekBar---
    private void seekChange() {

        // Changes the alpha of the current sticker. If no sticker exists yet, the opacity panel
        // hides itself instead.
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    // Progress maps linearly onto alpha. For example, 255 gives 1.0 (opaque), 128
                    // gives about 0.5, and 0 makes the sticker invisible.
                    float opacity = progress / 255f;
                    mCurrentView.setAlpha(opacity);
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }
        });

        // Uses the same progress/255 mapping on the blend image. It needs no sticker, so it works
        // as soon as an overlay is loaded.
        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float opacity = progress / 255f;
                img_belanding.setAlpha(opacity);
            }
        });

        // Tints the current sticker by shifting its hue. The bar is centred so that a progress of
        // 100 means no change.
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    // Both branches compute progress minus 100. For example, 100 gives 0, 160
                    // gives 60, and 30 gives -70.
                    int newprogress;
                    if (progress == 100) {
                        newprogress = progress;
                        newprogress = newprogress - 100;
                    } else {
                        newprogress = progress;
                        newprogress = newprogress - 100;
                    }
                    Debug.v(TAG, "Hue Adjust Seekbar size" + newprogress);
                    // Each move replaces the sticker's colour filter, so the hue shift is absolute
                    // and not added to the previous one.
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(newprogress));
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }

            }
        });
    }

    // ---Click Events---
    @Override
    public void onClick(View v) {
        // Every tool-bar click first drops the sticker edit frame, hides the adjustment and filter
        // panels, and tints the tool icons with the accent colour. The matching case below then
        // turns its own icon white.
        resetFocousofStiker();
        ll_adj.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        img_tattoo.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_textplus.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_sticker.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_framings.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_adj.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_insta.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        switch (v.getId()) {
            case R.id.img_men:
            case R.id.ll_men:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                // Request code 333 is the sticker route: the men, women, tattoo and emoji pickers
                // all return an "emoji_path" handled as a new sticker. "EMOJI_TYPE" is stored as a
                // preference before launch so the shared picker screen can tell which set was
                // asked for.
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), 333);
                break;
            case R.id.img_women:
            case R.id.ll_women:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "WOMEN");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), 333);
                break;
            case R.id.img_tattoo:
            case R.id.ll_tattoo:
                img_tattoo.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), 333);
                break;
            case R.id.img_sticker:
            case R.id.ll_sticker:
                img_sticker.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), 333);
                break;
            case R.id.img_framings:
            case R.id.ll_frame:
                img_framings.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                // Request code 222 sends the chosen image to the frame view instead of making a
                // sticker.
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), 222);
                break;
            case R.id.img_textplus:
            case R.id.ll_text:
                img_textplus.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                // Request code 444 expects a "text_path" to a rendered text image. That image is
                // then added as a sticker.
                startActivityForResult(new Intent(getActivity(), TextArt.class), 444);
                break;
            case R.id.img_adj:
            case R.id.ll_adjestment:
                AdUtils.incrementAdCounter(getActivity());
                img_adj.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                // Adjustments open an in-screen panel and start no other screen.
                ll_adj.setVisibility(View.VISIBLE);
                break;
            case R.id.img_overly:
            case R.id.ll_overly:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                // Request code 666 loads the chosen image into the blend overlay view.
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), 666);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:

                // The whole composition (background, frame, overlay and stickers inside
                // layout_main_frame) is captured and saved on a background task.
                SaveFilesTask saveFilesTask = new SaveFilesTask(true, false);
                saveFilesTask.executeAsync(layout_main_frame);

                break;
            case R.id.img_insta:
            case R.id.ll_insta:
                AdUtils.incrementAdCounter(getActivity());
                img_insta.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                // This is set after the reset above, which hid effects_hor, so the filter strip
                // ends up visible.
                effects_hor.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is matched to its result handler. A cancelled result, missing extras
        // or an empty path are all ignored without any message.
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emojis_path = data.getStringExtra("emoji_path");
                            if (emojis_path != null && emojis_path.length() != 0) {
                                Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                                loadBitmapofStickerPhoto(emojis_path);
                                // The opacity and hue bars only apply once a sticker exists, so
                                // their panel is shown here.
                                ll_opacity_sticker.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emojis_path = data.getStringExtra("emoji_path");
                            if (emojis_path != null && emojis_path.length() != 0) {
                                // Loading a new frame replaces the previous one. It is never added
                                // as a sticker.
                                Glide.with(getActivity()).load(emojis_path).into(frame);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 444) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("text_path")) {
                            String text_path = data.getStringExtra("text_path");
                            if (text_path != null && text_path.length() != 0) {
                                try {
                                    // The file is decoded synchronously on the UI thread.
                                    // decodeFile returns null when the file cannot be decoded, and
                                    // in that case no sticker is added.
                                    Bitmap resource = BitmapFactory.decodeFile(text_path);
                                    if (resource != null) {
                                        Debug.e(TAG, "decodeFile getHeight is " + resource.getHeight());
                                        Debug.e(TAG, "decodeFile getHeight is " + resource.getWidth());
                                        initBitmapofStiker(resource);
                                    }
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 666) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emojis_path = data.getStringExtra("emoji_path");
                            if (emojis_path != null && emojis_path.length() != 0) {
                                Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                                // The overlay image replaces any earlier one. Its bar is set to
                                // 255, so through the overlay listener it starts fully opaque.
                                Glide.with(getActivity()).load(emojis_path).into(img_belanding);
                                ll_overlay.setVisibility(View.VISIBLE);
                                seek_overlay.setProgress(255);
                            }
                        }
                    }
                }
            }
        }
    }

    // Image Path From Activity
    private void loadBitmapofStickerPhoto(String emojis_path) {
        Debug.e(TAG, "emojis_path::" + emojis_path);
        // Loads the sticker bitmap asynchronously with Glide and adds it on the main thread when
        // it is ready. It is shared by picker results and broadcast stickers.
        Glide.with(getActivity()).asBitmap().load(emojis_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                initBitmapofStiker(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Wraps a bitmap in a new StickerView that fills the canvas. It records the sticker in mViews,
     * makes it the current sticker, and wires delete and edit callbacks so selection follows the
     * user's taps. A null bitmap is ignored.
     */
    public void initBitmapofStiker(Bitmap imgBitmapOnline) {
        if (imgBitmapOnline != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(imgBitmapOnline);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Delete removes the sticker from both the tracking list and the canvas,
                        // so the seek-bar checks on mViews stay in step with what is on screen.
                        // The seek bars then act on the last sticker left.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        if (mCurrentView == stickerView && !mViews.isEmpty()) {
                            mCurrentView = (StickerView) mViews.get(mViews.size() - 1);
                        }
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is not null here, because adding a sticker always makes it
                        // current before any tap can reach it.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                // Each sticker view covers the whole canvas and is centred. The StickerView draws
                // and moves its own bitmap inside that area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, params);
                // The sticker is added to the list before it becomes current, so the seek-bar
                // handlers see a non-empty list while mCurrentView points at it.
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Exactly one sticker shows its edit frame: the previous one is switched off first, then the
     * new one is switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Hides the edit frame of the current sticker but keeps it as the target of the opacity and
     * hue bars.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Only ACTION_DOWN on the canvas does anything. It marks the composition as changed and hides
     * the current sticker's frame.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            }
        }
    };

    BroadcastReceiver bc = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter below admits only ACTION_DASH, and the broadcast must carry
            // "sticker_path" to add a sticker.
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("sticker_path")) {
                        String path = extras.getString("sticker_path");
                        Debug.e(TAG, "sticker_path:--NEW sticker_path");
                        loadBitmapofStickerPhoto(path);
                    }
                }
            }
        }
    };

    /**
     * Failures during registration are only printed, so the editor still opens without broadcast
     * stickers.
     */
    private void initBC() {
        try {
            IntentFilter filter = new IntentFilter("ACTION_DASH");
            registerReceiver(bc, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are caught so that unregistering a receiver that was never registered does not
     * crash onDestroy.
     */
    private void destroyBC() {
        try {
            unregisterReceiver(bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // save cache bitmap
    private class SaveFilesTask extends AsyncTaskExecutor<RelativeLayout, String> {
        /**
         * Passed in by the caller. The Next button creates the task with true and false.
         */
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(final boolean isShare, final boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(final RelativeLayout... frames) {
            String resultPath = null;
            try {
                // Renders the given layout into a bitmap. A null capture or any exception leaves
                // resultPath null, which onPostExecute reports as a failed save.
                Bitmap bitmap = Utils.getCacheBitMap(frames[0]);
                if (bitmap != null) {
                    // Uses the activity-wide name, quality and format set below. The returned path
                    // is what the share screen receives.
                    resultPath = Utils.savePicture(getActivity(), bitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(EditerActivity.this.getActivity(), "SaveFilesTask", e);
            }
            return resultPath;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                // A null or empty path means the save did not happen. The user then stays on this
                // screen and is told so.
                if (result != null && result.length() != 0) {
                    // This runs only on the UI-thread callback after a real path came back. Simple
                    // mode then passes that path to the share screen, while other modes go to the
                    // album screen without it. Both close the editor.
                    isEditChange = false;
                    if (Utils.getPref(getActivity(), "editor_type", "Simple").equals("Simple")) {
                        Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                        intent.putExtra("image_uri", result);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MyWorkAlbum.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(EditerActivity.this.getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } catch (final Exception e) {
                Toast.makeText(EditerActivity.this.getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

    /**
     * PNG is lossless, so the quality of 100 fixes only the value passed along.
     */
    private int image_quality = 100;
    private String photo_type = "png";

    /**
     * Seconds since the epoch, taken once when the activity is created. For example, 1234567 ms
     * gives "PG_1234", so every save from one editor instance reuses the same name.
     */
    private String file_name = "PG_" + System.currentTimeMillis() / 1000;

    @Override
    public void onDestroy() {
        try {
            // The receiver is removed before super.onDestroy, and a failure here is logged so
            // teardown still finishes.
            destroyBC();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    // -----Photo Affects-----
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // The tool is chosen by whichever indicator is visible, checked in the order brightness,
        // contrast, saturation, exposure, hue. The bar is centred at 100 with a max of 200, so the
        // value sent runs from -100 to 100. For example, progress 40 gives -60. fromUser is not
        // checked, so resets done in code also reapply a filter.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int seekBarValue;
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                if (progress == 100) {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                } else {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                }
                // Each call replaces the view's colour filter. Only one adjustment is previewed at
                // a time until it is baked by the save button.
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(seekBarValue));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");
                if (progress == 100) {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                } else {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(seekBarValue));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                if (progress == 100) {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                } else {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(seekBarValue));
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                if (progress == 100) {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                } else {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(seekBarValue));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                if (progress == 100) {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                } else {
                    seekBarValue = progress;
                    seekBarValue = seekBarValue - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(seekBarValue));
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                // The colour under the bar's thumb is split into its red, green and blue parts,
                // and these drive the temperature filter. The temperature indicator alone routes
                // here.
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), (Color.blue(color))));
            }
        }
    };

    /**
     * Selecting an adjustment tool follows a fixed order: clear all indicators, show one, reset
     * the slider, swap the plain slider and the colour bar, then open the panel.
     * adjustSeekbarMaxAndProgress reads the indicator visibility, so it must come after the
     * indicator is shown.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (v == ll_img_brightness) {
                resetMainIndicatorView();
                indicator_brightness.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
                // Resetting the progress to 100 fires the listener when the value changes, which
                // applies the new tool at zero strength.
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_contrast) {
                resetMainIndicatorView();
                indicator_contrast.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_contrast, indicator_contrast);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_saturation) {
                resetMainIndicatorView();
                indicator_saturation.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_saturation, indicator_saturation);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_exposure) {
                resetMainIndicatorView();
                indicator_exposure.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_exposure, indicator_exposure);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_hue) {
                resetMainIndicatorView();
                indicator_hue.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_hue, indicator_hue);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == ll_img_temp) {
                resetMainIndicatorView();
                indicator_temp.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_temp, indicator_temp);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.VISIBLE);
                seekbar_adjust_color.setVisibility(View.GONE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (v == img_cancel) {
                // Cancel removes the live preview and closes the panel. Effects already baked into
                // the bitmap stay.
                img_main_background.setColorFilter(0);
                hideViewWithAnimation(ll_adjustSeekbar);

                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    // The slider is reset to its centre while the indicator is still visible, so
                    // the next drag starts from no change.
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(70);
                }

            } else if (v == img_saveEffect) {
                // Bakes the previewed effect. The view is captured with its filter, then the
                // filter is cleared and the capture becomes the new image, so the next adjustment
                // builds on this one.
                if (bottom_view_color.getVisibility() == View.VISIBLE) {
                    if (indicator_brightness.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap_effect = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap_effect);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap_effect = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap_effect);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap_effect = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap_effect);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap_effect = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap_effect);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap_effect = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap_effect);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap_effect = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(bitmap_effect);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    }

                }
            }
        }
    };

    /**
     * INVISIBLE keeps each indicator's space in the layout, so the tool buttons do not shift when
     * the selection changes.
     */
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the first visible indicator is handled, and nothing happens when none is visible. The
     * five slider tools get a 0 to 200 range with 100 as the neutral centre.
     */
    public void adjustSeekbarMaxAndProgress() {
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(100 + 100);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(100 + 100);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(100 + 100);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(100 + 100);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(100 + 100);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            // The temperature tool resets only its colour bar position and leaves the plain slider
            // untouched.
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    /**
     * Visibility is changed directly and no animation runs.
     */
    private void showViewWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideViewWithAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    private AlertDialog materialDialog;

    /**
     * Dismisses the dialog if it is showing, cancels it, and drops the reference so the next call
     * does nothing. Errors are logged and not rethrown.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

}
