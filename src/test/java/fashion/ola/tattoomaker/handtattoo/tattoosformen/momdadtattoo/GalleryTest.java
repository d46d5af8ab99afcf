/*
 * Drives the My Work, Ideas and How to draw screens under Robolectric, starting each next screen
 * from the intent the previous one fired, so the extras handed between screens are checked as
 * well. The My Work test writes two files into the directory given by ChangeConstants.getDir_My,
 * opens the pager from the album grid, deletes one file, shares the other and then brings the
 * album back. The Ideas and How to draw tests start a SettingsServer and poll with
 * TestSupport.idleUntil until the lists fed by the network have filled. tearDown stops the server
 * whenever a test has started one.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.HowDrawList;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.HowDrawView;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.ImageListPager;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.MySatus;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.MyWorkAlbum;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;
import settingsserver.SettingsServer;

/** My Work, Ideas and How to draw through their real screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Only the tests that need network data set this; the others leave it null, which is why
     * tearDown checks it before stopping.
     */
    private SettingsServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Drains the main looper before the lookup so that adapter work posted during setup has run
     * and the grid holds its cells.
     */
    private static RecyclerView list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /** Taps the picture of the grid cell at the position; returns the screen it started. */
    private static Intent tap(Activity activity, RecyclerView rv, int position, int childId) {
        // A childId of 0 clicks the whole cell rather than a child view.
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so callers
        // only tap positions already on screen.
        View cell = rv.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? cell : cell.findViewById(childId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be read once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myWorkListsFilesAndPagerDeleteAfterYesLeavesOne() throws Exception {
        TestSupport.forgetFileProviderRoots();
        File dir = new File(ChangeConstants.getDir_My(RuntimeEnvironment.getApplication()));
        // Only the number of files matters here, so each file holds a single byte; the grid must
        // then show exactly these two.
        Files.write(new File(dir, "PG_1.png").toPath(), new byte[]{1});
        Files.write(new File(dir, "PG_2.png").toPath(), new byte[]{2});
        ActivityController<MyWorkAlbum> album = Robolectric.buildActivity(MyWorkAlbum.class).setup();
        RecyclerView rv = list(album.get(), R.id.rv_mywork);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Tapping cell 0's picture yields the pager intent. The My Work grid sends tabtype 2,
        // while the Ideas grid below sends 1.
        Intent open = tap(album.get(), rv, 0, R.id.img);
        assertEquals(2, open.getIntExtra("tabtype", 0));
        // The album is paused and stopped as it would be behind the pager, so that
        // restart().resume() at the end takes the real path back into the screen.
        album.pause().stop();
        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, open).setup().get();
        pager.findViewById(R.id.ll_delete).performClick();
        // Delete shows a confirmation, and only its positive button removes the file. Idling lets
        // the deletion run before the directory is counted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dir.listFiles().length);
        // Share then sends the picture now shown, not the deleted one.
        pager.findViewById(R.id.ll_share).performClick();
        // Share wraps the ACTION_SEND intent in a chooser, so the picture's Uri is read from the
        // intent inside EXTRA_INTENT.
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(dir.listFiles()[0].getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // Back must finish the pager.
        pager.onBackPressed();
        assertTrue(pager.isFinishing());

        album.restart().resume();
        // A count of 1 holds only if the album rebuilds its list from disk on return, rather than
        // keeping the list from its first load.
        assertEquals(1, list(album.get(), R.id.rv_mywork).getAdapter().getItemCount());
    }

    @Test
    public void ideasListServerPicturesAndPagerSaveWritesOwnPicture() throws Exception {
        server = TestSupport.startServer();
        Activity ideas = Robolectric.buildActivity(MySatus.class).setup().get();
        RecyclerView rv = ideas.findViewById(R.id.rv_status);
        // The Ideas grid fills from the test server, so the adapter count is polled until it
        // reaches the three pictures the server lists.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 5000);

        // Tapping cell 1 sends the whole list as imagepager. Its entry 1 must point at the test
        // server, and the pager's save fetches from there.
        Intent open = tap(ideas, rv, 1, R.id.img);
        assertEquals(1, open.getIntExtra("tabtype", 0));
        assertTrue(open.getStringArrayListExtra("imagepager").get(1).startsWith(server.url()));
        Activity pager = Robolectric.buildActivity(ImageListPager.class, open).setup().get();
        pager.findViewById(R.id.ll_save).performClick();
        // Save writes into the same My Work directory. The directory is polled until one non-empty
        // file appears.
        File dir = new File(ChangeConstants.getDir_My(pager));
        TestSupport.idleUntil(() -> dir.listFiles().length == 1, 5000);
        assertTrue(dir.listFiles()[0].length() > 0);

        // Another picture saved later is kept beside the first (names are in whole seconds).
        Thread.sleep(1000);
        ViewPager pages = pager.findViewById(R.id.pager);
        // setCurrentItem chooses which picture the next save takes. Page 2 is a different picture
        // from the one saved above.
        pages.setCurrentItem(2);
        pager.findViewById(R.id.ll_save).performClick();
        TestSupport.idleUntil(() -> dir.listFiles().length == 2, 5000);

        // A picture the server refuses is reported, and no file is written for it.
        server.refuse(open.getStringArrayListExtra("imagepager").get(0).substring(server.url().length()), 404);
        // The line above refuses page 0's path with a 404; stripping server.url() off the full URL
        // gives the path the server matches. A save of page 0 must therefore fail.
        pages.setCurrentItem(0);
        pager.findViewById(R.id.ll_save).performClick();
        String failed = pager.getString(R.string.failed_to_save);
        // The test waits for the failure toast rather than for a file count, because "still two
        // files" is already true before the save has finished.
        TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Both earlier files are still there and non-empty, so the failed save neither added a
        // partial file nor replaced an existing one.
        assertEquals(2, dir.listFiles().length);
        assertTrue(dir.listFiles()[0].length() > 0 && dir.listFiles()[1].length() > 0);
    }

    @Test
    public void ideasRefusedByServerSaysSoWithoutCrash() throws Exception {
        server = TestSupport.startServer();
        // The list request itself answers 500 before the screen starts, so the very first load
        // fails.
        server.refuse(DataUrls.getUrlStatusImagesList(), 500);
        Activity ideas = Robolectric.buildActivity(MySatus.class).setup().get();
        // The test polls until a dialog exists. It then requires the server-error message, an
        // empty grid, and the activity still open.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ideas.getString(R.string.msg_server_some_thing_wrong),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, ((RecyclerView) ideas.findViewById(R.id.rv_status)).getAdapter().getItemCount());
        assertFalse(ideas.isFinishing());
    }

    @Test
    public void howToDrawListsDrawingsAndPagesThroughSteps() throws Exception {
        server = TestSupport.startServer();
        Activity drawList = Robolectric.buildActivity(HowDrawList.class).setup().get();
        RecyclerView rv = drawList.findViewById(R.id.rv_drawlist);
        // The server supplies two drawings, and the test expects entry 1 to be named Heart.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 5000);
        // A further idle lets the view holders bind their names before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Heart", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.txt_drawname)).getText().toString());

        Intent open = tap(drawList, rv, 1, 0);
        Activity view = Robolectric.buildActivity(HowDrawView.class, open).setup().get();
        // ImageDrawList is static on HowDrawView, so it is read from the class once the view
        // screen has started. Heart has three steps, and index 1 is step2.png under draw/Heart/ on
        // the server.
        assertEquals(3, HowDrawView.ImageDrawList.size());
        assertEquals(server.url() + "draw/Heart/step2.png", HowDrawView.ImageDrawList.get(1));
        RecyclerView steps = list(view, R.id.rv_steps);
        assertEquals(3, steps.getAdapter().getItemCount());
        // scrollToPosition only records the target. Measuring and laying out at exactly 480 by 800
        // makes the layout manager place the items, so that step index 2 becomes the first fully
        // visible one.
        steps.scrollToPosition(2);
        steps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 480, 800);
        assertEquals(2, ((LinearLayoutManager) steps.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }
}
