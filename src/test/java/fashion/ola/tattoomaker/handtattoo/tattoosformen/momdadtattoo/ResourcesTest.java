/*
 * Uses Robolectric to check two things against the app's real resources and activities. The first
 * test inflates each layout in LAYOUTS under the app theme. For every id listed, it asserts that a
 * view exists and is an instance of the class most recently named before that id in the same row.
 * The second test taps Start on HomeActivity and waits for the bundled sets to be unpacked into
 * the cache. It then builds EmojiActivity once per set, choosing the set through the EMOJI_TYPE
 * preference, and compares the visible category tabs and the grid size with an expected table.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.EmojiActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HomeActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorSeekBar.ColorSeekBar;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views.EraserView;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views.TattooMakerEraser;

/**
 * The Robolectric runner supplies the Android framework and the merged app resources on the JVM,
 * so R ids resolve and layouts inflate without a device or emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Per layout: the layout, then a type followed by the ids the code casts to it, and so on. */
    private static final Object[][] LAYOUTS = {
            {R.layout.splash, ProgressBar.class, R.id.custom_progress, Button.class, R.id.lay_lets_start},
            {R.layout.home, ImageView.class, R.id.ll_start, R.id.ll_share, R.id.ll_rateus, R.id.ll_my_work, R.id.ll_idea,
                    R.id.ll_how_to_draw, R.id.ll_pp, FrameLayout.class, R.id.layAdView, R.id.frmAdView,
                    LinearLayout.class, R.id.frmAdProgress},
            {R.layout.crop, TextView.class, R.id.header_name, CropImageView.class, R.id.cropimageview, ImageView.class,
                    R.id.img_rotate, LinearLayout.class, R.id.ll_back, R.id.ll_next, R.id.free_crop_btn, R.id.crop_11_btn,
                    R.id.crop_43_btn, R.id.crop_169_btn, R.id.crop_34_btn, R.id.crop_916_btn},
            {R.layout.activity_tattoo_crop, TextView.class, R.id.header_name, LinearLayout.class, R.id.ll_back, R.id.ll_next,
                    FrameLayout.class, R.id.helpscreen, TattooMakerEraser.class, R.id.tattooMakerEraser},
            {R.layout.activity_eraser, EraserView.class, R.id.eraserviewLayout, LinearLayout.class, R.id.ll_back, R.id.ll_next,
                    R.id.prop, R.id.ll_auto, R.id.ll_manual, R.id.ll_zoom, ImageView.class, R.id.img_auto, R.id.img_manual,
                    R.id.img_zoom, R.id.img_undo, R.id.img_redo, R.id.img_reset, TextView.class, R.id.header_name,
                    R.id.text_eraser_size, SeekBar.class, R.id.seekbar_cursor_offset, R.id.seekbar_eraser_size,
                    FrameLayout.class, R.id.layAdView},
            {R.layout.text_art, RelativeLayout.class, R.id.textviewLayout, TextView.class, R.id.header_name, R.id.textView,
                    LinearLayout.class, R.id.ll_back, R.id.ll_next, R.id.fontLayout, R.id.ll_text_size, ImageView.class,
                    R.id.inputKet, R.id.btn_font, R.id.btn_textColor, R.id.btn_textStyle, R.id.btn_normal_bold_font,
                    Gallery.class, R.id.fontGallery, SeekBar.class, R.id.seekBar, FrameLayout.class, R.id.layAdView},
            {R.layout.imagepager, ViewPager.class, R.id.pager, LinearLayout.class, R.id.ll_back, R.id.ll_next, R.id.ll_save,
                    R.id.ll_delete, R.id.ll_share, TextView.class, R.id.header_name, FrameLayout.class, R.id.layAdView},
            {R.layout.pager_list_item, ImageView.class, R.id.imageView},
            {R.layout.activity_sticker, RecyclerView.class, R.id.recyclerView_1, HorizontalScrollView.class,
                    R.id.sticker_horizontal, FrameLayout.class, R.id.sticker_frm_category_1, R.id.sticker_frm_category_20,
                    R.id.layAdView, ImageView.class, R.id.sticker_img_category_1, R.id.sticker_img_category_20,
                    TextView.class, R.id.header_name, R.id.sticker_txt_category_1, R.id.sticker_txt_category_20,
                    View.class, R.id.sticker_indicator_category_1, R.id.sticker_indicator_category_20},
            {R.layout.editor_screen, RelativeLayout.class, R.id.layout_main_frame, R.id.canvasView, ImageView.class,
                    R.id.img_main_background, R.id.frame, R.id.img_belanding, R.id.img_sticker, R.id.img_men, R.id.img_women,
                    R.id.img_tattoo, R.id.img_framings, R.id.img_textplus, R.id.img_adj, R.id.img_overly, R.id.img_insta,
                    R.id.img_brightness, R.id.img_contrast, R.id.img_saturation, R.id.img_exposure, R.id.img_hue,
                    R.id.img_temp, R.id.img_cancel, R.id.img_saveEffect, LinearLayout.class, R.id.ll_opacity_sticker,
                    R.id.ll_overlay, R.id.ll_back, R.id.ll_next, R.id.ll_sticker, R.id.ll_frame, R.id.ll_text,
                    R.id.ll_adjestment, R.id.ll_overly, R.id.ll_men, R.id.ll_women, R.id.ll_tattoo, R.id.ll_menu,
                    R.id.ll_insta, R.id.effects_hor, R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation,
                    R.id.ll_img_exposure, R.id.ll_img_hue, R.id.ll_img_temp, R.id.ll_adjustSeekbar, R.id.bottom_view_color,
                    R.id.ll_adj, SeekBar.class, R.id.seek_opacity, R.id.seek_hue, R.id.seek_overlay, R.id.seekbar_adjust,
                    ColorSeekBar.class, R.id.seekbar_adjustTemp, HorizontalScrollView.class, R.id.horizontal_scroll_view,
                    RecyclerView.class, R.id.recyclerView_insta, View.class, R.id.indicator_brightness,
                    R.id.indicator_contrast, R.id.indicator_saturation, R.id.indicator_exposure, R.id.indicator_hue,
                    R.id.indicator_temp, FrameLayout.class, R.id.layAdView},
            {R.layout.photo_item, ImageView.class, R.id.img, TextView.class, R.id.f_name},
            {R.layout.frames_item, ImageView.class, R.id.img},
            {R.layout.item_imges, ImageView.class, R.id.img, LinearLayout.class, R.id.ll_main, R.id.ll_share,
                    R.id.ll_download, R.id.ll_delete},
            {R.layout.item_pager_img, ImageView.class, R.id.img_thumb},
            {R.layout.row_item_text, TextView.class, R.id.txt_font_style, ImageView.class, R.id.iv_selected},
            {R.layout.row_item_color, ImageView.class, R.id.iv_color, R.id.iv_selected},
            {R.layout.downloadingdialog, TextView.class, R.id.txt_roung_pg_title, R.id.progress, ImageView.class,
                    R.id.imgClose, ProgressBar.class, R.id.roung_pg_bar},
            {R.layout.ad_unified, MediaView.class, R.id.ad_media, TextView.class, R.id.ad_headline, R.id.ad_body,
                    R.id.ad_store, R.id.ad_price, R.id.ad_advertiser, RatingBar.class, R.id.ad_stars, ImageView.class,
                    R.id.ad_app_icon, Button.class, R.id.ad_call_to_action},
    };

    /**
     * Walks LAYOUTS row by row, so one missing or retyped view fails with a message naming both
     * the layout and the id, such as "home/ll_start".
     */
    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() {
        // Wraps the application in AppTheme so theme attributes referenced from the layouts
        // resolve as they would inside a themed activity; inflating such layouts from an unthemed
        // context can fail.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (Object[] row : LAYOUTS) {
            // Item 0 of every row is the layout resource, boxed to Integer by the array
            // initializer, which is why it is cast back here; a null parent inflates the tree
            // without attaching it anywhere.
            View root = LayoutInflater.from(context).inflate((Integer) row[0], null);
            // Resolves the resource entry name, for example "crop", so failure messages read as
            // layout names instead of raw integers.
            String layout = context.getResources().getResourceEntryName((Integer) row[0]);
            // The type stays null until the first Class entry, so every row must put a class
            // directly after its layout; an id in that position would reach type.isInstance with
            // null and throw.
            Class<?> type = null;
            for (int i = 1; i < row.length; i++) {
                // A Class entry switches the expected type for every id after it until the next
                // Class entry. In the home row, ll_start through ll_pp must be ImageView,
                // layAdView and frmAdView FrameLayout, and frmAdProgress LinearLayout.
                if (row[i] instanceof Class) {
                    type = (Class<?>) row[i];
                    continue;
                }
                // findViewById searches the whole inflated tree, so a view is found however deeply
                // it is nested.
                View view = root.findViewById((Integer) row[i]);
                String what = layout + "/" + context.getResources().getResourceEntryName((Integer) row[i]);
                // A null result means the id is absent from this layout even though R defines it,
                // which the code would only discover as a crash when it looks the view up.
                assertNotNull(what, view);
                // isInstance accepts subclasses, so a view inflated as a subclass of the listed
                // type passes. The message carries the class actually inflated, so a mismatch
                // shows what the layout declares.
                assertTrue(what + " is " + view.getClass().getName(), type.isInstance(view));
            }
        }
        // The rows only check views found by id below the root, so the requirement that
        // ad_unified's root itself is a NativeAdView is asserted separately here.
        assertTrue(LayoutInflater.from(context).inflate(R.layout.ad_unified, null) instanceof NativeAdView);
    }

    /**
     * Needs a real Start tap because the sets the picker lists come from the bundled archive
     * unpacked into the cache, not from resources.
     */
    @Test
    public void startUnpacksTheSetsThatTheStickerPickerLists() {
        Context app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so its views and click
        // listeners exist before the tap.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_start).performClick();
        // Built with new File(cache, ...) below, so the result is joined without the test adding a
        // separator of its own.
        String cache = ChangeConstants.getCacheDirPath(app);
        // frames.zip is copied to the cache root, unpacked there and then deleted
        TestSupport.idleUntil(() -> new File(cache, "tattoo/00_My_Tattoo").isDirectory()
                && !new File(cache, "frames.zip").exists(), 10000);

        // set, grid items of its first category (its pictures + the download tile), first tab labels
        String[][] expected = {{"emojis", "4", "Smiley"}, {"MEN", "4", "Tribal"}, {"WOMEN", "4", "Flowers"},
                {"tattoo", "1", "My_Tattoo", "Symbols"}, {"frame", "3", "Classic"}, {"blend", "3", "Warm"}};
        // Each row holds the set name, the expected grid item count, and the expected leading tab
        // labels in order. For example, {"tattoo", "1", "My_Tattoo", "Symbols"} expects one grid
        // item and tabs beginning My_Tattoo, Symbols.
        for (String[] set : expected) {
            // The preference is written before each activity is built, so every new EmojiActivity
            // is created with that set selected.
            Utils.setPref(app, "EMOJI_TYPE", set[0]);
            EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class).setup().get();
            List<String> tabs = new ArrayList<>();
            // Looks the ids up by name for indexes 1 through 20, so every one must exist in
            // activity_sticker. A missing name yields identifier 0, findViewById returns null, and
            // getVisibility throws.
            for (int i = 1; i <= 20; i++) {
                int frm = app.getResources().getIdentifier("sticker_frm_category_" + i, "id", app.getPackageName());
                int txt = app.getResources().getIdentifier("sticker_txt_category_" + i, "id", app.getPackageName());
                // Only VISIBLE frames count as tabs, and they are collected in index order, so
                // tabs.get(0) is the leftmost shown category.
                if (picker.findViewById(frm).getVisibility() == View.VISIBLE) {
                    tabs.add(((TextView) picker.findViewById(txt)).getText().toString());
                }
            }
            // At least two tabs are required, which also keeps tabs.get(1) in range for the tattoo
            // row, the only row that names two labels.
            assertTrue(set[0] + " " + tabs, tabs.size() >= 2);
            // Matches set[i] against tabs[i - 2]; for the tattoo row, set[2] "My_Tattoo" is
            // compared with tabs.get(0) and set[3] "Symbols" with tabs.get(1).
            for (int i = 2; i < set.length; i++) {
                assertEquals(set[0] + " " + tabs, set[i], tabs.get(i - 2));
            }
            RecyclerView grid = picker.findViewById(R.id.recyclerView_1);
            // The grid shows the first category's items; the emojis row expects 4 of them.
            assertEquals(set[0], Integer.parseInt(set[1]), grid.getAdapter().getItemCount());
        }
    }
}
