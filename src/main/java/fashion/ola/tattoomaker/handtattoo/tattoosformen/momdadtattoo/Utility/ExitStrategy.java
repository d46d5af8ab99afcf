package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.os.SystemClock;

/**
 * Back twice to exit: startExitDelay opens a window, canExit is true while it is open.
 */
public class ExitStrategy {

    private static long exitUntil = 0;

    public static boolean canExit() {
        // elapsedRealtime ignores wall-clock changes, so resetting the clock cannot stretch or
        // shorten the window.
        return SystemClock.elapsedRealtime() < exitUntil;
    }

    public static void startExitDelay(long delayMillis) {
        exitUntil = SystemClock.elapsedRealtime() + delayMillis;
    }
}
