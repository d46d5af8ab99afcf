/*
 * Drives the sticker picker in EmojiActivity, the DownloadEmojis pack downloader and the TextArt
 * screen under Robolectric. Before each test, setUp copies frames.zip from the assets into the
 * cache and unzips it there, so every picker starts from the bundled tattoo and frame sets. Tests
 * that download start a SettingsServer, which tearDown stops. The static helpers choose the set
 * through the EMOJI_TYPE preference, tap and count grid cells, and drain the main looper between
 * steps so clicks reach views that are laid out.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.EditerActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.EmojiActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.TextArt;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.DownloadData.DownloadEmojis;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.stickerview.StickerView;
import ir.mahdi.mzip.zip.ZipArchive;
import settingsserver.SettingsServer;

/** Sticker picker (tattoo set, pack download) and text art through their real screens. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * This stays null in the tests that make no downloads, so tearDown checks it.
     */
    private SettingsServer server;

    /** Unpacks the app's sticker data into the cache as HomeActivity does. */
    static void unpackData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The path is built by plain concatenation, so it relies on getCacheDirPath ending with a
        // separator. The same prefix is the target the zip is unpacked into.
        File zip = new File(ChangeConstants.getCacheDirPath(context) + "frames.zip");
        // REPLACE_EXISTING keeps the copy from failing when frames.zip is already in the cache.
        Files.copy(context.getAssets().open("frames/frames.zip"), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ZipArchive.unzip(zip.getPath(), ChangeConstants.getCacheDirPath(context), "");
    }

    /** The sticker picker on the tattoo set. */
    static EmojiActivity tattooPicker() {
        // The preference is set before the activity is built, so that setup reads the tattoo set.
        Utils.setPref(RuntimeEnvironment.getApplication(), "EMOJI_TYPE", "tattoo");
        EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Taps grid cell `position` (-1: the last one, the "more" tile). */
    static void tapCell(Activity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView_1);
        shadowOf(Looper.getMainLooper()).idle();
        // A position of -1 maps to the last index. For example, 4 cells give index 3, the "more"
        // tile.
        int p = position < 0 ? grid.getAdapter().getItemCount() - 1 : position;
        // Scrolling first brings the cell on screen, because findViewHolderForAdapterPosition
        // gives null for a cell that is not laid out.
        grid.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int cells(Activity picker) {
        return ((RecyclerView) picker.findViewById(R.id.recyclerView_1)).getAdapter().getItemCount();
    }

    /**
     * A depth-first search that returns the first EditText under the view, or null. It finds the
     * typing dialog's field without knowing its id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition makes any view that is not a group fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        unpackData();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void tattooSetListsCategoriesAndTapReturnsPicture() {
        EmojiActivity picker = tattooPicker();
        // The tab labels come from the unpacked tattoo folders. Frame 4 being visible and frame 5
        // being gone marks where the set's tabs end.
        assertEquals("My_Tattoo", ((TextView) picker.findViewById(R.id.sticker_txt_category_1)).getText().toString());
        assertEquals("Symbols", ((TextView) picker.findViewById(R.id.sticker_txt_category_2)).getText().toString());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.sticker_frm_category_4).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.sticker_frm_category_5).getVisibility());

        picker.findViewById(R.id.sticker_frm_category_2).performClick();
        assertEquals(4, cells(picker)); // three pictures and the "more" tile
        tapCell(picker, 0);
        assertTrue(picker.isFinishing());
        String path = shadowOf(picker).getResultIntent().getStringExtra("emoji_path");
        assertTrue(path, path.matches("file://.*/tattoo/01_Symbols/\\d\\.data"));
    }

    @Test
    public void moreTileDownloadsPackOrSaysNoConnection() throws Exception {
        server = TestSupport.startServer();
        EmojiActivity picker = tattooPicker();
        picker.findViewById(R.id.sticker_frm_category_2).performClick();

        // The "more" tile on Symbols asks whether to download. After yes, the set is rescanned,
        // and the pack's extra pictures take Symbols from three pictures to six.
        tapCell(picker, -1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> cells(picker) == 1, 10000); // the rescan selects the first tab
        picker.findViewById(R.id.sticker_frm_category_2).performClick();
        assertEquals(7, cells(picker)); // six pictures and the "more" tile

        // Once the connection is reported as down, the "more" tile on category 3 answers with the
        // no-connection dialog instead of downloading.
        TestSupport.setConnected(false);
        picker.findViewById(R.id.sticker_frm_category_3).performClick();
        tapCell(picker, -1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(picker.getString(R.string.msg_connection_not_available), message.getText().toString());
    }

    @Test
    public void setWithoutPicturesShowsOneTileThatAsksForItsCategorysPack() throws Exception {
        server = TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The frame set before its pictures are downloaded: category folders with thumbnails only.
        for (File category : new File(ChangeConstants.getCacheDirPath(context) + "frame").listFiles()) {
            for (File file : category.listFiles()) {
                assertTrue(file.getName().equals("thumb.data") || file.delete());
            }
        }
        Utils.setPref(context, "EMOJI_TYPE", "frame");
        EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class).setup().get();
        TestSupport.settle(500);
        // With no pictures, the grid shows one tile. Tapping it and answering yes must request the
        // first category's pack, 01_Classic.zip.
        assertEquals(1, cells(picker));

        tapCell(picker, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> server.requests("PGstudio/Data/01_Classic.zip") > 0, 10000);
    }

    @Test
    public void packDownloadReportsFailureWhenPackIsMissingOrNoArchive() throws Exception {
        server = TestSupport.startServer();
        EmojiActivity picker = tattooPicker();
        // A good pack, then a missing one and a picture in its place, into the same archive file.
        String[] packs = {"PGstudio/Data/01_Symbols.zip", "PGstudio/Data/99_None.zip", "ideas/idea_01.png"};
        for (String pack : packs) {
            // A one-element array lets the anonymous listener record the outcome from inside its
            // callbacks.
            String[] outcome = new String[1];
            new DownloadEmojis(picker, false, server.url() + pack, "pack.zip", "tattoo", new DownloadEmojis.OnTaskStateListner() {
                @Override
                public void onTaskStarted() {
                }

                @Override
                public void onTaskRunning() {
                }

                @Override
                public void onTaskCompleted() {
                    outcome[0] = "completed";
                }

                @Override
                public void onTaskFail() {
                    outcome[0] = "failed";
                }
            }).executeAsync();
            TestSupport.idleUntil(() -> outcome[0] != null, 10000);
            // pack == packs[0] compares references, and it is true only on the first pass because
            // the loop variable is the array element itself. The good pack must complete, and the
            // missing pack and the PNG must both fail.
            assertEquals(pack, pack == packs[0] ? "completed" : "failed", outcome[0]);
        }
    }

    @Test
    public void textArtReturnsPngThatEditorMakesASticker() throws Exception {
        EditerActivity editor = Robolectric.buildActivity(EditerActivity.class).setup().get();
        // The editor's text button must start TextArt, and the test then builds TextArt from that
        // intent.
        editor.findViewById(R.id.ll_text).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextArt.class.getName(), open.getComponent().getClassName());

        TextArt textArt = Robolectric.buildActivity(TextArt.class, open).setup().get();
        TextView text = textArt.findViewById(R.id.textView);
        text.performClick();
        AlertDialog typing = (AlertDialog) ShadowDialog.getLatestDialog();
        // The typing dialog has an EditText as its field, and its positive button copies the text
        // into the preview.
        editText(typing.getWindow().getDecorView()).setText("Mom Dad");
        typing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mom Dad", text.getText().toString());
        Typeface font = text.getTypeface();
        ((Gallery) textArt.findViewById(R.id.fontGallery)).performItemClick(null, 3, 3);
        assertNotSame(font, text.getTypeface());
        int colour = text.getCurrentTextColor();
        textArt.findViewById(R.id.btn_textColor).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(colour, text.getCurrentTextColor());

        // Next must write a picture and return its path as text_path. decodeFile gives null unless
        // the file is a readable image.
        textArt.findViewById(R.id.ll_next).performClick();
        Intent result = shadowOf(textArt).getResultIntent();
        String path = result.getStringExtra("text_path");
        assertNotNull(BitmapFactory.decodeFile(path));

        // Feeding that result back to the editor must add a StickerView as the last child of the
        // canvas.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, result);
        RelativeLayout canvas = editor.findViewById(R.id.canvasView);
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof StickerView);
    }
}
