/*
 * Presses HomeActivity's buttons and the back key under Robolectric, and checks the intents each
 * one starts rather than what the target apps do. startHome and click drain the main looper after
 * each step, so posted work and dialogs are in place before any assert. Several tests first store
 * values that HomeActivity reads when it starts: the frame file count that decides whether the
 * frame data is unpacked again, the privacy link handed on to Privacy_policy, and the update
 * version that raises a dialog.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HomeActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Privacy_policy;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store deep link is built from the application id. Both rate-us and the update dialog
     * must open exactly this Uri.
     */
    private final String market = "market://details?id=" + BuildConfig.APPLICATION_ID;

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsStoreLinkAndRateUsOpensStore() {
        HomeActivity home = startHome();
        // Share goes through a chooser. The wrapped ACTION_SEND must carry the store web page for
        // this package somewhere in its text.
        Intent chooser = click(home, R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));

        Intent rate = click(home, R.id.ll_rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(market), rate.getData());

        // With no store app to take market://, the store's web page opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // This third tap must fall back to the web page, because the market link now has no
        // handler.
        assertEquals(web.getData(), click(home, R.id.ll_rateus).getData());
    }

    @Test
    public void startAgainLeavesFramesAloneWhileTheirCountIsUnchanged() throws Exception {
        File frames = new File(app.getCacheDir(), "frames");
        assertTrue(frames.mkdirs() && new File(frames, "1.data").createNewFile());
        // One cached frame file matches a stored count of 1.
        Utils.setPref(app, "frame_file_total_count", 1); // the count an earlier start stored
        HomeActivity home = startHome();
        // Start is tapped twice. After the settle, neither the copied zip nor the tattoo folder
        // may exist, so neither tap unpacked the data again.
        home.findViewById(R.id.ll_start).performClick();
        home.findViewById(R.id.ll_start).performClick();
        TestSupport.settle(500);
        assertFalse(new File(app.getCacheDir(), "frames.zip").exists() || new File(app.getCacheDir(), "tattoo").exists());
    }

    @Test
    public void privacyOpensScreenLoadingStoredLink() {
        // The link is stored through AdUtils before Home starts, and the policy screen must load
        // exactly that URL into its WebView.
        AdUtils.set_account_privacy_policy(app, "https://example.com/privacy.html");
        Intent next = click(startHome(), R.id.ll_pp);
        assertEquals(Privacy_policy.class.getName(), next.getComponent().getClassName());

        Privacy_policy policy = Robolectric.buildActivity(Privacy_policy.class, next).setup().get();
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("https://example.com/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // The back button must finish the policy screen.
        policy.findViewById(R.id.ll_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backTwiceWithinDelayMovesTaskBack() {
        HomeActivity home = startHome();
        // The first press only shows the toast and leaves the task where it is.
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        assertEquals("Press Back twice to Exit", ShadowToast.getTextOfLatestToast());

        // 2900 ms is still inside the window, so the second press moves the task back with
        // RESULT_OK, and the toast count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertEquals(1, ShadowToast.shownToastCount());

        // After the delay, a single press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // The 3100 ms wait is past the window, so this press shows a second toast and the activity
        // stays open.
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void newerStoredVersionShowsUpdateDialogOpeningStore() {
        // A stored version of 6 raises no dialog, while 7 raises one. Its positive button must
        // dismiss it and open the market link.
        AdUtils.set_app_update_data(app, 6);
        startHome();
        assertNull(ShadowDialog.getLatestDialog());

        AdUtils.set_app_update_data(app, 7);
        HomeActivity home = startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse(market), shadowOf(home).getNextStartedActivity().getData());
    }
}
