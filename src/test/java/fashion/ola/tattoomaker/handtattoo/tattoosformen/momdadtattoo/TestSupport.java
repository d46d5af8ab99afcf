package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import settingsserver.SettingsServer;

/** Shared by the tests: runs the paused main looper while background work is on its way. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper, with short sleeps, until the condition holds; fails after the timeout. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling before reading the condition lets work already posted to the main looper run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                // The sleep gives background threads time to run; what they post to the paused
                // main looper runs only on the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the test runner still sees the
                // interrupt.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * FileProvider keeps the file roots it first saw for the whole JVM, while each Robolectric test
     * has its own folders: a test that shares a file forgets them first, as a new app process would.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The private field is looked up by name, so this throws NoSuchFieldException if
        // FileProvider has no field of that name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Idles the main looper, with short sleeps, for the given time: background work may post back meanwhile. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The extra second keeps the timeout from firing first: settle(200) waits about 200 ms and
        // would fail only after 1200 ms.
        idleUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /**
     * Starts the settings-server stand-in, points the app at it (after MyApplication.onCreate has
     * written the built-in address) and reports a Wi-Fi connection. Stop it in @After.
     */
    public static SettingsServer startServer() throws IOException {
        SettingsServer server = SettingsServer.start();
        AdUtils.set_main_data_url(RuntimeEnvironment.getApplication(), server.url());
        setConnected(true);
        return server;
    }

    /** Utils.isInternetConnected then sees a Wi-Fi network (true) or no network at all (false). */
    public static void setConnected(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (connected) {
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }
}
