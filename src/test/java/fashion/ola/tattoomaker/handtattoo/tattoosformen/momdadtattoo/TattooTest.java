/*
 * Exercises the path from a photo to a saved tattoo. Tapping the picker tile opens the document
 * picker, and TattooCropActivity cuts out the outline drawn with a finger. EraserActivity then
 * erases, undoes and saves the result into 00_My_Tattoo, where the picker lists it. Touch input is
 * synthesised with stroke for one finger and fingers for multi-pointer events. Where the views
 * expose nothing public, the tests read private fields by reflection: EraserActivity.bitmap tells
 * when the picture has loaded, and EraserView.bmp gives the pixels. Each test gets a freshly
 * unpacked data set and a 100×100 solid red PNG.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.EmojiActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.EraserActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.MyApplication;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.TattooCropActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views.EraserView;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views.TattooMakerEraser;

/** Getting a tattoo from a photo: picker tile, TattooCropActivity, EraserActivity, back to the picker. */
@RunWith(RobolectricTestRunner.class)
public class TattooTest {
    /**
     * A 100×100 solid red PNG in the app's files directory, rewritten before each test. Pixel
     * assertions compare against Color.RED and Color.TRANSPARENT.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // The later tests need the unpacked sets; for example, the 13 copies are written into the
        // existing 00_My_Tattoo folder, and Files.copy throws if that folder is absent.
        PickerTest.unpackData();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A single solid colour makes any pixel inside the picture read Color.RED, so an erased or
        // cut-away pixel is told apart by being transparent.
        bitmap.eraseColor(Color.RED);
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument is ignored and the decoded pixels stay
            // exactly red.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One finger stroke through the points (view coordinates): down, moves, up. */
    private static void stroke(View view, float... xy) {
        // All events share the down time t, and event i gets time t + i.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last pair is UP, and any pairs between are MOVE. Four
            // points give DOWN, MOVE, MOVE, UP, and two identical points give DOWN then UP at one
            // spot. A single pair yields only DOWN, because the i == 0 test comes first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        // Runs whatever the view posted to the main looper while handling the stroke, so
        // assertions see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fingers at the points (view coordinates), in one event of the action. */
    private static void fingers(View view, int action, float... xy) {
        // The pointer count is half the number of coordinates. Pointer ids are 0, 1, … in argument
        // order, so the index packed into a POINTER_DOWN or POINTER_UP action refers to the
        // matching coordinate pair.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0. Each event gets its own down time equal to its event
        // time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** EraserActivity on the photo, once its picture has arrived. */
    private EraserActivity openEraser() throws Exception {
        // The image_uri extra carries a plain file path, not a URI string.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class).putExtra("image_uri", photo.getPath());
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, open).setup().get();
        // EraserView shows nothing public about its picture: wait for the activity's own field
        Field loaded = EraserActivity.class.getDeclaredField("bitmap");
        loaded.setAccessible(true);
        // The picture loads asynchronously, so the helper waits until the field is set. The
        // IllegalAccessException branch is kept only to satisfy the lambda's signature, since
        // setAccessible has already been called.
        TestSupport.idleUntil(() -> {
            try {
                return loaded.get(eraser) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 5000);
        return eraser;
    }

    /** The picture EraserView shows and erases. */
    private static Bitmap picture(EraserView view) throws Exception {
        // Reads the private field bmp at each call, so calling again after an erase or reset
        // returns whatever the field holds at that moment.
        Field bmp = EraserView.class.getDeclaredField("bmp");
        bmp.setAccessible(true);
        return (Bitmap) bmp.get(view);
    }

    /** Taps Save and returns the picture written for the tattoo set. */
    private static Bitmap next(EraserActivity eraser) {
        eraser.findViewById(R.id.ll_next).performClick();
        // Save runs asynchronously and ends by finishing the activity, so isFinishing marks the
        // point at which the result intent has been set.
        TestSupport.idleUntil(eraser::isFinishing, 5000);
        // Decodes the file named by the eraser_path extra of the result; it returns null if
        // nothing decodable was written there.
        return BitmapFactory.decodeFile(shadowOf(eraser).getResultIntent().getStringExtra("eraser_path"));
    }

    @Test
    public void myTattooTilePicksPhotoAndOutlineIsCutOutForEraser() throws Exception {
        // The photo permission is granted first so that tapping the tile can go straight to the
        // document picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        EmojiActivity picker = PickerTest.tattooPicker();
        PickerTest.tapCell(picker, -1); // 00_My_Tattoo's tile
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Delivers the photo's file URI as the picker's result, which makes the picker start
        // TattooCropActivity with it.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(TattooCropActivity.class.getName(), crop.getComponent().getClassName());

        TattooCropActivity cropper = Robolectric.buildActivity(TattooCropActivity.class, crop).setup().get();
        TattooMakerEraser outline = cropper.findViewById(R.id.tattooMakerEraser);
        // The outline view receives its picture asynchronously, so the test waits for a drawable
        // before touching it.
        TestSupport.idleUntil(() -> outline.getDrawable() != null, 5000);
        View help = cropper.findViewById(R.id.helpscreen);
        // The help overlay shows first, and a tap on it hides it, so it no longer sits over the
        // outline view.
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());

        // Next without any outline drawn must only show the toast and start no activity.
        cropper.findViewById(R.id.ll_next).performClick();
        assertEquals("Please Select Tattoo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cropper).getNextStartedActivity());

        // a diamond around the middle of the picture
        float cx = outline.getWidth() / 2f, cy = outline.getHeight() / 2f, d = Math.min(cx, cy) / 2;
        // The stroke goes top, right, bottom, left around the centre. For a 1000×800 view, cx =
        // 500, cy = 400 and d = 200, so it visits (500,200), (700,400), (500,600), (300,400).
        stroke(outline, cx, cy - d, cx + d, cy, cx, cy + d, cx - d, cy);
        cropper.findViewById(R.id.ll_next).performClick();
        // peek leaves the intent recorded, so the following getNextStartedActivity still returns
        // it.
        TestSupport.idleUntil(() -> shadowOf(cropper).peekNextStartedActivity() != null, 5000);
        Intent eraser = shadowOf(cropper).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        // The cut-out is written to a file whose path goes to EraserActivity as image_uri, the
        // same extra openEraser uses.
        Bitmap cut = BitmapFactory.decodeFile(eraser.getStringExtra("image_uri"));
        // Pixel (1,1) lies outside the diamond and must be cut away, while the centre lies inside
        // and keeps the photo's red.
        assertEquals(Color.TRANSPARENT, cut.getPixel(1, 1));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertTrue(cropper.isFinishing());
    }

    /**
     * EraserView erases by drawing strokes with a CLEAR paint on the Canvas; without native
     * graphics the pixels cannot be checked, so the strokes it keeps are.
     */
    @Test
    public void eraseStrokeUndoRedoResetThenNextSavesIntoMyTattooListedByPicker() throws Exception {
        // 13 tattoos made before: the tab still shows its tile, which picks a photo.
        File myTattoo = new File(ChangeConstants.getCacheDirPath(RuntimeEnvironment.getApplication()) + "tattoo/00_My_Tattoo");
        // Thirteen copies named AA_1.data through AA_13.data stand for earlier tattoos. Files.copy
        // throws if a target already exists, which the fresh setUp data set prevents.
        for (int i = 1; i <= 13; i++) {
            Files.copy(photo.toPath(), new File(myTattoo, "AA_" + i + ".data").toPath());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Utils.setPref(RuntimeEnvironment.getApplication(), "EMOJI_TYPE", "tattoo");
        ActivityController<EmojiActivity> picker = Robolectric.buildActivity(EmojiActivity.class).setup();
        // 13 saved pictures plus the tile that picks a photo make 14 cells.
        assertEquals(14, PickerTest.cells(picker.get()));
        PickerTest.tapCell(picker.get(), -1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(picker.get()).getNextStartedActivity().getAction());
        // Paused and stopped but not destroyed, so the same picker can be restarted at the end and
        // must refresh its list then.
        picker.pause().stop();

        EraserActivity eraser = openEraser();
        EraserView view = eraser.findViewById(R.id.eraserviewLayout);
        eraser.findViewById(R.id.ll_manual).performClick();
        // Three points give DOWN, MOVE, UP along y = 200, one manual-mode stroke.
        stroke(view, 20, 200, 60, 200, 100, 200);
        // MyApplication.paths holds the kept erase strokes, so the counts trace one stroke, undo
        // to 0, redo back to 1, and reset clearing it.
        assertEquals(1, MyApplication.paths.size());
        eraser.findViewById(R.id.img_undo).performClick();
        assertEquals(0, MyApplication.paths.size());
        eraser.findViewById(R.id.img_redo).performClick();
        assertEquals(1, MyApplication.paths.size());
        eraser.findViewById(R.id.img_reset).performClick();
        assertEquals(0, MyApplication.paths.size());

        eraser.findViewById(R.id.ll_next).performClick();
        TestSupport.idleUntil(eraser::isFinishing, 5000);
        File saved = new File(shadowOf(eraser).getResultIntent().getStringExtra("eraser_path"));
        assertEquals("00_My_Tattoo", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);

        // Restarting and resuming the kept picker must reread the folder, so the count rises from
        // 14 to 15 without a new activity.
        picker.restart().resume();
        assertEquals(15, PickerTest.cells(picker.get())); // the new tattoo joins them, the tile stays
    }

    @Test
    public void autoEraseThenResetBringsPictureBackAndSaveKeepsItsSize() throws Exception {
        EraserActivity eraser = openEraser();
        EraserView view = eraser.findViewById(R.id.eraserviewLayout);
        Bitmap shown = picture(view);
        // The centre of the shown picture; for the 100×100 photo shown unscaled that is (50,50).
        int x = shown.getWidth() / 2, y = shown.getHeight() / 2;
        eraser.findViewById(R.id.ll_auto).performClick();
        // A DOWN and UP at one point, 100 px below the target, touches nothing else.
        stroke(view, x, y + 100, x, y + 100); // the erase point is 100 px above the finger
        assertEquals(Color.TRANSPARENT, picture(view).getPixel(x, y));
        // Reset must restore the original pixel, so the centre reads red again.
        eraser.findViewById(R.id.img_reset).performClick();
        assertEquals(Color.RED, picture(view).getPixel(x, y));

        // Save without any zoom writes the picture at its own size, not the whole view.
        Bitmap saved = next(eraser);
        // With no zoom, the saved file must match the shown picture's size, 100×100 here, rather
        // than the view's size.
        assertEquals(shown.getWidth(), saved.getWidth());
        assertEquals(shown.getHeight(), saved.getHeight());
    }

    @Test
    public void autoEraseUndoRedoKeepPictureWhenHistoryCannotBeWritten() throws Exception {
        // .Temp is created as a plain file, so no history folder can be made at that path. The
        // non-short-circuit | runs both calls, and the assertion only needs one of them to have
        // created something.
        File history = new File(Environment.getExternalStorageDirectory(), ".Temp");
        assertTrue(history.getParentFile().mkdirs() | history.createNewFile()); // a file, not a folder
        // Without invalid image data, decoding a missing file returns null instead of a
        // placeholder bitmap, so the test sees what the code does when the history cannot be read
        // back.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null
        EraserActivity eraser = openEraser();
        EraserView view = eraser.findViewById(R.id.eraserviewLayout);
        int x = picture(view).getWidth() / 2, y = picture(view).getHeight() / 2;
        eraser.findViewById(R.id.ll_auto).performClick();
        stroke(view, x, y + 100, x, y + 100);
        eraser.findViewById(R.id.img_undo).performClick();
        eraser.findViewById(R.id.img_redo).performClick();
        // After undo and redo with unwritable history, the picture must still exist and still show
        // the erased centre as transparent.
        assertEquals(Color.TRANSPARENT, picture(view).getPixel(x, y));
    }

    @Test
    public void pinchZoomOutlastsLiftingOneFingerAndSaveTakesItsScale() throws Exception {
        EraserActivity eraser = openEraser();
        EraserView view = eraser.findViewById(R.id.eraserviewLayout);
        // Zoom is measured from scale 1, so the expected save width is exactly twice the picture's
        // width.
        view.ResizeBitmap(); // back to scale 1 before any touch has set a scale
        shadowOf(Looper.getMainLooper()).idle();
        eraser.findViewById(R.id.ll_zoom).performClick();
        fingers(view, MotionEvent.ACTION_DOWN, 100, 200);
        // The pointer index is packed into the action: ACTION_POINTER_DOWN is 5 and the shift is
        // 8, giving 5 | 256 = 261 for the second finger.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        // The fingers go from 100 px apart (100 to 200) to 200 px apart (50 to 250), a scale
        // factor of 2.
        fingers(view, MotionEvent.ACTION_MOVE, 50, 200, 250, 200); // twice as far apart
        // The second finger lifts (ACTION_POINTER_UP is 6, giving 262). The remaining finger then
        // moves and lifts on its own, and the scale of 2 must survive.
        fingers(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 250, 200);
        fingers(view, MotionEvent.ACTION_MOVE, 70, 220);
        fingers(view, MotionEvent.ACTION_UP, 70, 220);
        // The saved width must be twice the picture's width, showing that Save applies the pinch
        // scale.
        assertEquals(2 * picture(view).getWidth(), next(eraser).getWidth());
    }
}
