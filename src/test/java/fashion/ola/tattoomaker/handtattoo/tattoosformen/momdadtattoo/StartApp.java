package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import settingsserver.SettingsServer;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`; not run by `mvn test`, its name does
 * not end in Test). Robolectric is the phone: this class does the host's part only. It starts the
 * settings-server stand-in, reports Wi-Fi, starts the launcher intent, lets the app run until Home
 * is on screen, then taps Home's buttons one after another, printing each screen as a view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        SettingsServer server = TestSupport.startServer();
        try {
            // As Android does at launch, before the first screen: the lifecycle-process provider.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
            // The launch intent names the activity the manifest declares as launcher, so the run
            // starts where a real launch would.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);
            Activity home = open(waitStarted(splash));

            // The person grants the photo permission and picks a picture.
            shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
            home.findViewById(R.id.ll_start).performClick();
            // Lets the click's posted work run before the started activities are read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
            // The picker intent would otherwise still be queued, and waitStarted would take it for
            // the crop screen.
            shadowOf(home).clearNextStartedActivities();
            System.out.println("\n== Start opened the photo picker: " + pick.getAction() + " " + pick.getType());
            // This path is relative to the working directory, which is the project root when run
            // through Maven.
            File picture = new File("stubs/settingsserver/data/ideas/idea_01.png");
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Activity crop = open(waitStarted(home));
            crop.findViewById(R.id.ll_next).performClick();
            // The crop screen's Next opens one more screen, which is printed and then left with
            // back.
            back(open(waitStarted(crop)));

            // Every button is tapped on the same Home instance, so each opened screen is closed
            // with back before the next tap.
            for (int button : new int[]{R.id.ll_my_work, R.id.ll_idea, R.id.ll_how_to_draw, R.id.ll_pp}) {
                home.findViewById(button).performClick();
                back(open(waitStarted(home)));
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app run (clock and network) until the activity starts another one. */
    private static Intent waitStarted(Activity activity) {
        // Each round advances the looper clock by 100 ms and also sleeps 20 ms of real time so
        // background network threads can finish. 300 rounds give 30 s on the looper clock.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no screen");
    }

    /** Starts the screen the intent names, lets it load for a moment and prints it. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed so its extras reach the screen, as on a device.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // About 400 ms of real time is given for background loads to post back. The looper clock
        // is not advanced here, so delayed posts still wait.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        System.out.println("\n== " + type.getSimpleName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog on screen:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        return activity;
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Ids generated at runtime are also positive but are not resources, hence the try below.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id that is not a resource
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // A hidden view is printed with a marker, but its children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            System.out.println(line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)"));
            return;
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
