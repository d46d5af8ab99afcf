package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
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
