package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;

import java.io.File;

public class ChangeConstants {

    /**
     * Read only by Algorithm.data_pack_token_values(), which nothing calls; left empty.
     */
    public static final byte[] DATA_PACK_REQUEST_TOKEN_VALUES = new byte[]{};

    /**
     * The app's cache folder; callers append names directly, so it ends with a separator.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * The app's own pictures folder (under the external files root that the FileProvider shares),
     * created when missing; ends with a separator.
     */
    public static String getDir_My(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The server base joined to the path with one separator (the built-in base has none at its end,
     * the request paths start with one).
     */
    public static String getServerUrlPath(Context context, String path) {
        String base = DataUrls.getUrlMainServer(context);
        // Example: base "s" with path "p" gives "s/p"; base "s/" with "p" also gives "s/p".
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private static String getStoreWebUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static void shareAppUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the app name, a newline, then the store web link for this package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + getStoreWebUrl(activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    /**
     * Opens the store app on the package's page, or the store's web page when no store app takes it.
     */
    public static void openMarketLink(Context context, String packageName) {
        try {
            // NEW_TASK is needed because the context may not be an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Browser fallback; if nothing handles this either, the exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreWebUrl(packageName)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static Intent getImageShareIntent(Activity activity, String path) {
        // The authority must match the provider in the manifest, package name plus ".provider";
        // files outside its shared paths make this throw.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void ShareImage(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(getImageShareIntent(activity, path), activity.getString(R.string.app_name)));
    }

    /**
     * Shares the picture to the one app whose package name is given, when it is installed.
     */
    public static void shareImageDialog(Activity activity, String path, String packageName) {
        // Checked first so a missing app gives a toast instead of starting an intent nothing can
        // handle.
        if (Utils.isAppInstalled(activity, packageName)) {
            Intent intent = getImageShareIntent(activity, path);
            Utils.filterByPackageName(activity, intent, packageName);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "App not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
