/*
 * Drives the real Splash activity against a local settings server that is started before each test
 * and stopped after it. Each test launches Splash through startSplash, which advances the paused
 * main looper just far enough for the connection check. The test then waits with
 * TestSupport.idleUntil for network-driven results. It covers storing a good answer and opening
 * Home, dropping the answer after back is pressed, the maintenance and server-alert dialogs, and
 * the no-connection dialog that sends no request.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HomeActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Splash;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;
import settingsserver.SettingsServer;

/** The start request through the real Splash, against the settings-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Initialised on each test instance, so it is the application Robolectric created for the
     * current test; the AdUtils getters read their stored values from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsServer server;

    @Before
    public void setUp() throws Exception {
        // Each test runs against a server started here and stopped in tearDown, so request counts
        // such as the one in the Try-again test are counted from this test only.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts Splash and runs its 100 ms connection check. */
    private Splash startSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Robolectric's paused main looper runs only tasks due within the advanced time. Later
        // delayed steps, such as the 5 s app-open step, stay pending until a test advances the
        // clock further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    private static AlertDialog dialog() {
        // Returns the most recent dialog or null when none was shown; the cast assumes Splash
        // builds its dialogs with the androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogTitle() {
        // The title view exists only after the dialog has been shown, so callers first wait until
        // dialog().isShowing() or, with no connection, rely on the check having run synchronously
        // in startSplash.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void goodAnswerStoresSettingsAndOpensHome() {
        Splash splash = startSplash();
        // An impressions interval of 0 is the state before any answer is stored, so the wait ends
        // as soon as Splash has written the parsed settings.
        TestSupport.idleUntil(() -> AdUtils.get_impressions_interval(app) != 0, 10000);

        assertEquals(30000L, AdUtils.get_impressions_interval(app));
        assertEquals(2, AdUtils.get_b_type_data(app));
        assertEquals(3, AdUtils.get_i_type_data(app));
        assertEquals(server.url() + "privacy.html", AdUtils.get_account_privacy_policy(app));

        // consent and ad set-up done, the app-open step follows after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity consumes the recorded intent; it is null if Splash has not
        // started anything yet.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backWhileAskingDropsTheLateAnswer() {
        Splash splash = startSplash();
        // Back is pressed right after the connection check, before the server's answer can arrive.
        splash.onBackPressed();
        TestSupport.settle(500);
        // Advancing 6 s passes the 5 s app-open delay seen in the good-answer test, so Home would
        // have been started had the late answer still been used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0L, AdUtils.get_impressions_interval(app));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void errorStatusShowsMaintenanceAndTryAgainAsksAgain() {
        String path = DataUrls.getUrlCallAppsData();
        // Makes the server answer the settings path with status 503 instead of the settings.
        server.refuse(path, 503);
        startSplash();
        TestSupport.idleUntil(() -> dialog() != null && dialog().isShowing(), 10000);
        assertEquals(app.getString(R.string.title_server_maintenance), dialogTitle());

        // The negative button is the one the test name calls Try again; the 100 ms idle reruns the
        // connection check, and a second request to the path proves a new attempt was made.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.idleUntil(() -> server.requests(path) == 2, 10000);
    }

    @Test
    public void unknownPackageShowsServerAlert() {
        // Removes this app's package from the server's known packages, which Splash reports with
        // the server-alert title.
        server.forget(app.getPackageName());
        startSplash();
        TestSupport.idleUntil(() -> dialog() != null && dialog().isShowing(), 10000);
        assertEquals(app.getString(R.string.server_alert), dialogTitle());
    }

    @Test
    public void noConnectionShowsNoInternetDialogAndAsksNothing() {
        // With no connection reported, the check inside startSplash shows the dialog
        // synchronously, so no wait is needed, and the server must have counted zero requests.
        TestSupport.setConnected(false);
        startSplash();
        assertNotNull(dialog());
        assertEquals(app.getString(R.string.title_connection), dialogTitle());
        assertEquals(0, server.requests(DataUrls.getUrlCallAppsData()));
    }
}
