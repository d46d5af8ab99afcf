/*
 * Walks the picture flow from picking a photo through cropping and editing to sharing, and pins
 * the matrices of ColorFilterGenerator to worked numbers. Helpers write single-colour PNGs into
 * the cache directory, click a view and idle the main looper, wait until a screen starts its next
 * activity, read a filter's matrix back, and send single-finger touch events. Work that finishes
 * off the main thread is awaited with TestSupport.idleUntil and a ten second limit.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Crop;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.EditerActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HomeActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.SharePhoto;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorAdjustment.ColorFilterGenerator;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorSeekBar.ColorSeekBar;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.stickerview.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A PNG of w x h in one colour. */
    private File png(String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Opaque colour fill, so a filter later has pixels to change.
        bitmap.eraseColor(0xFFC83214);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent waitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started intent; idleUntil stops when
        // it is found or after 10000 ms.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    private static float[] matrix(ColorFilter filter) {
        ColorMatrix cm = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(cm);
        // Twenty values, four rows of five: columns for red, green, blue, alpha and an added
        // offset.
        return cm.getArray();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer at (x, y), no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatching, rather than calling onTouchEvent, lets view groups route the touch to their
        // children as on a device.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void startPicksPictureCropsItAndOpensEditor() throws IOException {
        // Granted so the start button opens the picker without asking.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Cleared so waitStarted later sees only the crop screen.
        shadowOf(home).clearNextStartedActivities();

        Uri picked = Uri.parse("content://media/picked");
        // The content resolver now answers the picked URI with the 64 x 48 PNG.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(png("picked.png", 64, 48)));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = waitStarted(home);
        assertEquals(Crop.class.getName(), crop.getComponent().getClassName());
        int width = HomeActivity.EraseBitmap.getWidth();
        // The bitmap handed to the crop screen is no wider than 16:9 of its height.
        assertTrue(width <= 16 * HomeActivity.EraseBitmap.getHeight() / 9);

        // Rotate: each tap turns the picture a quarter clockwise, so its marked top-left pixel goes
        // round the corners and, after four taps, the picture is upright again.
        HomeActivity.EraseBitmap.setPixel(0, 0, Color.RED);
        Crop cropScreen = Robolectric.buildActivity(Crop.class, crop).setup().get();
        ImageView cropView = cropScreen.findViewById(R.id.cropimageview);
        // Where the marked pixel ends up after each tap, as fractions of width and height: top
        // right, bottom right, bottom left, then top left; eight taps check two full turns.
        int[][] corners = {{1, 0}, {1, 1}, {0, 1}, {0, 0}};
        for (int tap = 0; tap < 8; tap++) {
            cropScreen.findViewById(R.id.img_rotate).performClick();
            Bitmap turned = ((BitmapDrawable) cropView.getDrawable()).getBitmap();
            int[] corner = corners[tap % 4];
            // Each tap swaps width and height, so the last column and row are read from the turned
            // bitmap.
            assertEquals(Color.RED, turned.getPixel(corner[0] * (turned.getWidth() - 1), corner[1] * (turned.getHeight() - 1)));
        }

        // 16:9: the frame is the picture's full width and 9/16 of it high.
        cropScreen.findViewById(R.id.crop_169_btn).performClick();
        // Next saves the crop and starts the editor.
        cropScreen.findViewById(R.id.ll_next).performClick();
        Intent editor = waitStarted(cropScreen);
        assertEquals(EditerActivity.class.getName(), editor.getComponent().getClassName());
        String cropped = editor.getStringExtra("image_uri");
        assertTrue(cropped.endsWith(".png"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the size of the saved file.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertEquals(width, size.outWidth);
        // Example: width 64 gives height 64 * 9 / 16 = 36.
        assertEquals(Math.round(width * 9 / 16f), size.outHeight);
        // The crop screen closes itself after handing on.
        assertTrue(cropScreen.isFinishing());

        // Save writes the picture area, which has the cropped photo's shape.
        EditerActivity editorScreen = Robolectric.buildActivity(EditerActivity.class, editor).setup().get();
        ImageView photo = editorScreen.findViewById(R.id.img_main_background);
        // Waits until the photo is loaded and laid out, so save has an area to write.
        TestSupport.idleUntil(() -> photo.getDrawable() != null && photo.getHeight() > 0, 10000);
        editorScreen.findViewById(R.id.ll_next).performClick();
        BitmapFactory.decodeFile(waitStarted(editorScreen).getStringExtra("image_uri"), size);
        // Compares shape only, within 0.02, because the saved area is scaled to the view; for
        // width 64 the ratio is 64 / 36, about 1.78.
        assertEquals((float) width / Math.round(width * 9 / 16f), (float) size.outWidth / size.outHeight, 0.02f);
    }

    @Test
    public void colorMatricesAreIdentityAtZeroAndRealOtherwise() {
        // Identity matrix: every neutral input must give this.
        float[] identity = new ColorMatrix().getArray();
        for (ColorFilter f : new ColorFilter[]{ColorFilterGenerator.adjustBrightness(0), ColorFilterGenerator.adjustContrast(0),
                ColorFilterGenerator.adjustSaturation(0), ColorFilterGenerator.adjustExposure(0), ColorFilterGenerator.adjustHue(0),
                ColorFilterGenerator.adjustTemperature(255, 255, 255)}) {
            assertArrayEquals(identity, matrix(f), 1e-5f);
        }
        // 20 * 2.55 = 51 added to each colour channel.
        assertArrayEquals(new float[]{1, 0, 0, 0, 51, 0, 1, 0, 0, 51, 0, 0, 1, 0, 51, 0, 0, 0, 1, 0},
                matrix(ColorFilterGenerator.adjustBrightness(20)), 1e-4f);
        // Value 50: scale 1.5 and offset 128 * (1 - 1.5) = -64.
        assertArrayEquals(new float[]{1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0},
                matrix(ColorFilterGenerator.adjustContrast(50)), 1e-4f);
        // Value 100: 2 ^ (100 / 100) = 2 on each channel, no offset.
        assertArrayEquals(new float[]{2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0},
                matrix(ColorFilterGenerator.adjustExposure(100)), 1e-4f);
        // Saturation -100 is grey: every row holds the luminance weights.
        float[] grey = matrix(ColorFilterGenerator.adjustSaturation(-100));
        // Indices 10 to 12 are the blue row's colour weights.
        assertArrayEquals(new float[]{0.213f, 0.715f, 0.072f}, new float[]{grey[10], grey[11], grey[12]}, 1e-3f);
        // Hue 50 turns 90 degrees: cos 0, sin 1.
        assertArrayEquals(new float[]{0, 0, 1, 0, 0, 0.356f, 0.855f, -0.211f, 0, 0, -0.574f, 1.43f, 0.144f, 0, 0, 0, 0, 0, 1, 0},
                matrix(ColorFilterGenerator.adjustHue(50)), 1e-3f);
        // 153 / 255 = 0.6 and 51 / 255 = 0.2; red 255 leaves its channel at 1.
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 0, 0.6f, 0, 0, 0, 0, 0, 0.2f, 0, 0, 0, 0, 0, 1, 0},
                matrix(ColorFilterGenerator.adjustTemperature(255, 153, 51)), 1e-4f);
    }

    @Test
    public void editorAddsLayersAdjustsFiltersAndSavesForSharing() throws Exception {
        TestSupport.forgetFileProviderRoots();
        // A 200 x 200 photo passed by file path.
        Intent start = new Intent(app, EditerActivity.class).putExtra("image_uri", png("photo.png", 200, 200).getPath());
        EditerActivity editor = Robolectric.buildActivity(EditerActivity.class, start).setup().get();
        ImageView photo = editor.findViewById(R.id.img_main_background);
        RecyclerView strip = editor.findViewById(R.id.recyclerView_insta);
        // Waits until the filter strip has more than one item.
        TestSupport.idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 1, 10000);
        // Kept to compare against once a strip filter is applied.
        Bitmap original = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_menu).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_insta).getVisibility());

        // A frame (222), an overlay (666) and a sticker (333) from the picker.
        String sticker = png("sticker.png", 20, 20).getPath();
        ViewGroup canvas = editor.findViewById(R.id.canvasView);
        ImageView frame = editor.findViewById(R.id.frame), overlay = editor.findViewById(R.id.img_belanding);
        // Each button opens a picker, which answers with the same sticker path; the results fill
        // frame, overlay and sticker layer.
        for (int id : new int[]{R.id.ll_frame, R.id.ll_overly, R.id.ll_sticker}) {
            Intent picker = click(editor, id);
            shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("emoji_path", sticker));
        }
        // Waits for exactly one sticker view and both frame and overlay drawables.
        TestSupport.idleUntil(() -> canvas.getChildCount() == 1 && frame.getDrawable() != null && overlay.getDrawable() != null, 10000);
        StickerView stickerView = (StickerView) canvas.getChildAt(0);
        // The overlay bar sits at 255 once an overlay is added.
        assertEquals(255, ((SeekBar) editor.findViewById(R.id.seek_overlay)).getProgress());

        // Sticker: placed in the middle, its longer side half the canvas; a tap on the background
        // leaves edit mode, so the delete corner then only selects it, and a second tap deletes it.
        float w = stickerView.getWidth(), h = stickerView.getHeight(), side = Math.min(w, h) / 2;
        // Two pixels inside the sticker's top-left corner, within the delete cross's hit area.
        float left = (w - side) / 2 + 2, top = (h - side) / 2 + 2;
        // A tap at (1, 1) lands on the background.
        touch(canvas, MotionEvent.ACTION_DOWN, 1, 1);
        touch(canvas, MotionEvent.ACTION_UP, 1, 1);
        touch(canvas, MotionEvent.ACTION_DOWN, left, top);
        touch(canvas, MotionEvent.ACTION_UP, left, top);
        // The sticker stays after the first tap on its corner.
        assertEquals(1, canvas.getChildCount());
        touch(canvas, MotionEvent.ACTION_DOWN, left, top);
        // A second down on the corner removes it at once.
        assertEquals(0, canvas.getChildCount());

        // Each adjustment puts its colour matrix on the photo.
        SeekBar bar = editor.findViewById(R.id.seekbar_adjust);
        // Buttons and expected filters run in the same order.
        int[] buttons = {R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation, R.id.ll_img_exposure, R.id.ll_img_hue};
        ColorFilter[] expected = {ColorFilterGenerator.adjustBrightness(30), ColorFilterGenerator.adjustContrast(30),
                ColorFilterGenerator.adjustSaturation(30), ColorFilterGenerator.adjustExposure(30), ColorFilterGenerator.adjustHue(30)};
        editor.findViewById(R.id.ll_adjestment).performClick();
        for (int i = 0; i < buttons.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            // Progress 130 is expected to give value 30 for each adjustment.
            bar.setProgress(130);
            assertArrayEquals(matrix(expected[i]), matrix(photo.getColorFilter()), 1e-5f);
        }
        editor.findViewById(R.id.ll_img_temp).performClick();
        ((ColorSeekBar) editor.findViewById(R.id.seekbar_adjustTemp)).setColorBarPosition(100);
        float[] warm = matrix(photo.getColorFilter());
        // Index 0 is the red scale, kept at 1; index 12 the blue scale, below 1.
        assertTrue(warm[0] == 1 && warm[12] < 1);
        // Closes the adjustment panel.
        editor.findViewById(R.id.img_cancel).performClick();

        // A tap on a filter in the strip changes the photo's pixels.
        editor.findViewById(R.id.ll_insta).performClick();
        // Measured and laid out by hand so the strip has child views with positions to touch.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        // Touches the middle of item 1.
        View item = strip.getChildAt(1);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
        Bitmap filtered = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The filter changes the photo's first pixel.
        assertNotEquals(original.getPixel(0, 0), filtered.getPixel(0, 0));

        // Next saves the picture into the own folder and opens SharePhoto, which shares that file.
        editor.findViewById(R.id.ll_next).performClick();
        Intent share = waitStarted(editor);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("image_uri"));
        // Compared with a separator added, as getDir_My is expected to end with one.
        assertEquals(ChangeConstants.getDir_My(app), saved.getParent() + File.separator);
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);

        SharePhoto sharePhoto = Robolectric.buildActivity(SharePhoto.class, share).setup().get();
        // The share button starts a chooser wrapping a send intent.
        Intent chooser = click(sharePhoto, R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's last segment is the saved file's name.
        assertEquals(saved.getName(), stream.getLastPathSegment());
    }
}
