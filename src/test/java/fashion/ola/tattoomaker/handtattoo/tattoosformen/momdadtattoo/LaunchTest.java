/*
 * Resolves the app's launcher intent through the package manager and checks that it targets
 * Splash. It then starts that class with the same intent, and checks that the layout shown on
 * launch contains the progress view and the start button.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Splash;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentStartsSplashWithItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the resolved component name rather than from Splash.class, so
        // the screen started is the one the launcher entry names.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertNotNull(splash.findViewById(R.id.custom_progress));
        assertNotNull(splash.findViewById(R.id.lay_lets_start));
    }
}
