/*
 * Static logging helpers, all empty except printStackTrace. printStackTrace renders an exception's
 * stack trace into a local string, and only when Utils.isInternetConnected reports a connection.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Debug {

    public static void printStackTrace(Context context, String className, Exception e) {
        if (Utils.isInternetConnected(context)) {
            // The trace is written through a PrintWriter into a StringWriter so that toString
            // returns it as text.
            StringWriter errors = new StringWriter();
            PrintWriter writer = new PrintWriter(errors);
            e.printStackTrace(writer);
            String stackTrace = errors.toString();
            writer.close();
        }
    }

    // Logging is disabled: the methods below do nothing.
    public static void PrintException(Exception exception) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void printException(Exception exception) {
    }

    public static void v(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }
}
