/*
 * Drives the ad paths of a screen, the splash and the application class with type codes and
 * intervals written through AdUtils, then reads the outcome from view visibility, listener
 * counters, the latest dialog and the app-open manager's loading flag. setUp writes defaults and
 * zeros before each test, so each test sets only the codes it needs. Ad answers posted to the main
 * looper run only when a test idles it, which lets the tests check that nothing is reported before
 * that.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HomeActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.MyApplication;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Privacy_policy;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Splash;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;

/** The ad rules of LocalActivity / MyApplication run against ad services that never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One-element arrays so the anonymous listener can count; JUnit builds a new instance per
     * test, so counts start at 0.
     */
    private final int[] loaded = new int[1];
    private final int[] failed = new int[1];
    private final AdUtils.InterstitialAdLoadingListener listener = new AdUtils.InterstitialAdLoadingListener() {
        @Override
        public void onAdLoaded() {
            loaded[0]++;
        }

        @Override
        public void onAdFailedToLoad() {
            failed[0]++;
        }
    };

    @Before
    public void setUp() {
        // As Splash stores a settings answer: defaults first, then the answer's values.
        AdUtils.resetDefaultAppData(app);
        // Interval 0 keeps the time rule from holding back any request.
        AdUtils.set_impressions_interval(app, 0);
        AdUtils.set_app_counter(app, 0);
        // Reports the network as connected for every test.
        TestSupport.setConnected(true);
    }

    private Privacy_policy openScreen() {
        // Runs the ad work the screen posted during setup.
        Privacy_policy screen = Robolectric.buildActivity(Privacy_policy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void mixedTypesTryBothNetworksThenReportFailureAndHideBanner() {
        // Type 4 banner / 3 interstitial: first network fails, the other is tried once, then give up.
        AdUtils.set_b_type_data(app, 4);
        AdUtils.set_i_type_data(app, 3);
        Privacy_policy screen = openScreen();

        assertEquals(View.GONE, screen.findViewById(R.id.layAdView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.frmAdProgress).getVisibility());
        // Count 1 % 2 != 0 picks AdX first; the AdMob fallback's view is the one left behind.
        ViewGroup frmAdView = screen.findViewById(R.id.frmAdView);
        assertEquals(View.GONE, frmAdView.getVisibility());
        // The banner slot still holds an AdView after it is hidden.
        assertTrue(frmAdView.getChildAt(0) instanceof AdView);

        screen.loadInterstitialAd(listener);
        // Nothing is reported synchronously.
        assertEquals(0, failed[0] + loaded[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed[0]);
        assertEquals(0, loaded[0]);
        // The latest dialog shown is closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typeZeroOrIntervalNotPassedMakesNoRequestAndGoesOn() {
        // With the defaults, no banner view is added and the interstitial load reports loaded at
        // once, with no idle needed.
        Privacy_policy screen = openScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.layAdView).getVisibility());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.frmAdView)).getChildCount());
        screen.loadInterstitialAd(listener);
        assertEquals(1, loaded[0]);

        AdUtils.set_i_type_data(app, 1);
        // Interval of 60 seconds with the last load just now, so the interval has not passed.
        AdUtils.set_impressions_interval(app, 60000L);
        AdUtils.set_previous_load_time_mills(app, System.currentTimeMillis());
        screen.loadInterstitialAd(listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Reported as loaded again, with no failure.
        assertEquals(2, loaded[0]);
        assertEquals(0, failed[0]);
    }

    @Test
    public void appOpenAdThatNeverFillsStillLetsSplashOpenHomeAndIsAskedAgainOnReturn() throws Exception {
        AdUtils.set_a_type_data(app, 4);
        // Registers the lifecycle content provider so the process lifecycle runs under
        // Robolectric; leaving and returning depends on it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        // Its settings request waits 100 ms on the paused clock: only the ad steps run here.
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // Calls the ad steps directly, idling after each so their answers land.
        splash.showAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        splash.onCallAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Leaving the app and coming back asks for an app-open ad; the no-fill answer ends the load.
        controller.pause().stop();
        // The process lifecycle reports the app as stopped only after a short delay, so the clock
        // moves one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        // Reads the private manager and its loading flag by reflection.
        Field manager = MyApplication.class.getDeclaredField("appOpenAdManager");
        manager.setAccessible(true);
        Field loading = manager.getType().getDeclaredField("isLoadingAd");
        loading.setAccessible(true);
        // Loading right after the return, before the looper delivers the no-fill answer.
        assertTrue(loading.getBoolean(manager.get(app)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.getBoolean(manager.get(app)));
        // The splash is still open after the return.
        assertFalse(splash.isFinishing());
    }
}
