/*
 * Static helpers for a drawing app: typed key-value preferences, a connectivity check, bitmap
 * capture from views, and several ways of writing bitmaps to shared pictures, an app directory or
 * a cache directory. All preference methods use one private preferences file named after the
 * package, so every setPref and getPref overload and delAllStorePrefData share the same keys. The
 * save methods encode bitmaps as PNG or JPEG and report success by returning a path or Uri, or
 * null. Two of them also notify the gallery, one through MediaScannerConnection and one through
 * the MyApplication instance behind the application context.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Writes asynchronously with apply(), so the method returns before the value reaches disk. A
     * reader in the same process still sees it at once. Any exception, for example from a null
     * context, is printed and swallowed, so the caller gets no signal that the write failed.
     */
    public static void setPref(final Context context, final String key, final String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The third argument is the default returned when the key is absent. The key must hold a
     * String: SharedPreferences throws ClassCastException when a key written as another type is
     * read here, and this getter does not catch it.
     */
    public static String getPref(final Context context, final String key, final String value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, value);
    }

    /**
     * Same storage and error handling as the String overload. An int and a long written under the
     * same key replace each other, and each must be read back with its own getter.
     */
    public static void setPref(final Context context, final String key, final int value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the default when the key is absent. Unlike the setters, exceptions from a wrong
     * stored type or a null context reach the caller.
     */
    public static int getPref(final Context context, final String key, final int value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(key, value);
    }

    /**
     * Long overload. A call such as setPref(ctx, "k", 5) resolves to the int overload, so storing
     * a long needs a long argument such as 5L.
     */
    public static void setPref(final Context context, final String key, final long value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be paired with the long setter. Reading a key written with the int overload throws
     * ClassCastException, and nothing here catches it.
     */
    public static long getPref(final Context context, final String key, final long value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getLong(key, value);
    }

    /**
     * The parameter is a boxed Boolean. A null value fails when putBoolean unboxes it, and that
     * exception is caught and printed here.
     */
    public static void setPref(final Context context, final String key, final Boolean value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null default fails on unboxing as well. In this getter that exception is not caught.
     */
    public static boolean getPref(final Context context, final String key, final Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(key, value);
    }

    /**
     * Clears the whole shared preferences file but keeps the device id and the FCM token.
     */
    public static void delAllStorePrefData(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            // Both values are read before clear() runs, because they could not be recovered
            // afterwards.
            String device_id = prefs.getString("device_id", "");
            Debug.e(TAG, "delAllStorePrefData device_id:" + device_id);
            String fcm_token = prefs.getString(Constant.fcm_token, "");
            Debug.e(TAG, "delAllStorePrefData fcm_token:" + fcm_token);

            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();

            // Values are restored only when non-empty, so a key that was missing or held "" stays
            // absent after the reset.
            if (device_id.length() != 0) {
                editor.putString("device_id", device_id);
                editor.apply();
            }
            if (fcm_token.length() != 0) {
                editor.putString(Constant.fcm_token, fcm_token);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the active network is Wi-Fi or cellular. Ethernet, VPN-only and other
     * transports give false, and so does any exception.
     */
    public static boolean isInternetConnected(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Before API 23 getActiveNetwork is unavailable, so the older NetworkInfo type
                // check is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        return ni.isConnected() &&
                                (ni.getType() == ConnectivityManager.TYPE_WIFI
                                        || ni.getType() == ConnectivityManager.TYPE_MOBILE);
                    }
                } else {
                    Network network = cm.getActiveNetwork();
                    if (network != null) {
                        // getNetworkCapabilities can return null for a network that has just gone
                        // away. The resulting exception lands in the catch below, and false is
                        // returned.
                        NetworkCapabilities nwc = cm.getNetworkCapabilities(network);

                        // Only the transport is tested, not whether the network is validated. A
                        // Wi-Fi link with no internet access still returns true.
                        return nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Joins trimmed elements with commas and no spaces; [" a", "b "] gives "a,b". A null list
     * throws. An element that contains a comma cannot be told apart after StringToArrayData splits
     * the string again.
     */
    public static String ArrayToStringData(ArrayList<String> selected) {
        StringBuilder result = new StringBuilder();
        for (String index : selected) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(index.trim());
        }
        String data = result.toString();
        Debug.e(TAG, "ArrayToStringData:" + data);
        return data;
    }

    /**
     * Inverse of ArrayToStringData. String.split drops trailing empty pieces, so "a,b," gives [a,
     * b], while "" gives a list holding one empty string rather than an empty list. A null
     * argument throws.
     */
    public static ArrayList<String> StringToArrayData(String data) {
        ArrayList<String> selected = new ArrayList<>();
        String[] parts = data.split(",");
        Collections.addAll(selected, parts);
        Debug.e(TAG, "StringToArrayData:" + Arrays.toString(parts));

        return selected;
    }

    /**
     * A context that is the application context itself has no screen name, so "unknown" is
     * returned for it.
     */
    public static String getActivityName(Context context) {
        return (context == context.getApplicationContext()) ? "unknown" : context.getClass().getSimpleName();
    }

    /**
     * Returns only a path; no file is created. The name is the current epoch time in milliseconds
     * plus .jpg, for example 1700000000000.jpg. null is returned when the PG directory can neither
     * be found nor created, or when any exception occurs.
     */
    public static File getOutputMediaFile() {
        try {
            File file;
            // When external storage is not mounted, the system root directory is used instead.
            // That directory is normally read-only, so mkdirs fails there and null comes back.
            if (isSDcardMounted())
                file = new File(Environment.getExternalStorageDirectory(), "PG");
            else
                file = new File(Environment.getRootDirectory(), "PG");
            if (!file.exists() && !file.mkdirs()) {
                return null;
            }
            return new File(file.getPath() + File.separator + new Date().getTime() + ".jpg");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSDcardMounted() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps the activity in the Holo light dialog theme without an action bar, so dialogs built
     * from this context use that theme whatever the activity's own theme is.
     */
    public static ContextThemeWrapper GetDialogContext(Activity context) {
        return new ContextThemeWrapper(context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    /**
     * Saves a PNG under Pictures/folder_name and returns its Uri. Failures are thrown as
     * IOException, not returned as null.
     */
    public static Uri saveImage(Context context, Bitmap finalBitmap, String folder_name, String image_name) throws IOException {

        File file = null;

        OutputStream fos = null;
        Uri imageUri = null;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, image_name);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder_name);

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                fos = resolver.openOutputStream(imageUri);

            } else {
                // Older releases write directly to the public Pictures directory and add .png to
                // the name themselves. mkdir creates only the last directory level, and its result
                // is not checked.
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + folder_name;

                File newDir = new File(imagesDir);
                if (!newDir.exists()) {
                    newDir.mkdir();
                }
                file = new File(newDir, image_name + ".png");
                fos = new FileOutputStream(file);
            }

            // For PNG the quality value is ignored because the format is lossless.
            if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Failed to save bitmap.");
            }

            fos.flush();
        } finally {
            // The stream is closed even when compress or flush throws. The exception still reaches
            // the caller after the close.
            if (fos != null) fos.close();
        }
        // file is set only on the pre-Q branch. There the media scanner must be told about the new
        // file, whereas a MediaStore insert already indexes it.
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Renders the layout into its drawing cache and copies it into a new Bitmap before the cache
     * is destroyed. Disabling the cache afterwards leaves the view as it was. A view with no size
     * can yield a null cache; the exception that follows is logged, and null is returned.
     */
    public static Bitmap getCacheBitMap(RelativeLayout mLayout) {
        Bitmap mCrossBitmap = null;
        try {
            mLayout.setDrawingCacheEnabled(true);
            mLayout.buildDrawingCache();
            mCrossBitmap = Bitmap.createBitmap(mLayout.getDrawingCache());
            mLayout.destroyDrawingCache();
            mLayout.setDrawingCacheEnabled(false);
        } catch (Exception ex) {
            Debug.PrintException(ex);
            mCrossBitmap = null;
        }
        return mCrossBitmap;
    }

    /**
     * Same capture sequence for a FrameLayout.
     */
    public static Bitmap getCacheBitMap(FrameLayout mLayout) {
        Bitmap mCrossBitmap = null;
        try {
            mLayout.setDrawingCacheEnabled(true);
            mLayout.buildDrawingCache();
            mCrossBitmap = Bitmap.createBitmap(mLayout.getDrawingCache());
            mLayout.destroyDrawingCache();
            mLayout.setDrawingCacheEnabled(false);
        } catch (Exception ex) {
            Debug.PrintException(ex);
            mCrossBitmap = null;
        }
        return mCrossBitmap;
    }

    /**
     * Writes the bitmap to the app directory from ChangeConstants as name.format and returns the
     * full path, or null on any failure. "jpg" in any case selects JPEG, where quality applies;
     * "png" and every other value select PNG, keeping the caller's extension even then.
     */
    public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String format) {
        File path = new File(ChangeConstants.getDir_My(context));
        Debug.e("savePicture", path + " is success");

        File file = new File(path, name + "." + format);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream ostream = new FileOutputStream(file);
            try {
                boolean written;
                if (format.equalsIgnoreCase("png"))
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, quality, ostream);
                else if (format.equalsIgnoreCase("jpg"))
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, ostream);
                else
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, quality, ostream);
                // compress returns false when the encoder fails. Turning that into an exception
                // sends it to the catch, which returns null rather than a path.
                if (!written) {
                    throw new IOException("the picture could not be encoded");
                }
                // The gallery is refreshed only after the file is fully written and closed.
                ostream.close();

                refreshGallery(context, file);

            } catch (Exception e) {
                Debug.e("savePicture", "cannot save picture");
                Debug.printStackTrace(context, "savePicture", e);
                return null;
            } finally {
                // FileOutputStream.close is a no-op on an already closed stream, so this second
                // close is harmless after the one above.
                ostream.close();
            }
        } catch (IOException e1) {
            Debug.e("savePicture", "cannot save picture");
            Debug.printStackTrace(context, "savePicture", e1);
            return null;
        }

        return file.toString();
    }

    /**
     * Hands the file to MyApplication so the gallery learns about it. If the application context
     * is not a MyApplication, the cast throws, and the exception is logged without reaching the
     * caller.
     */
    public static void refreshGallery(Context context, File tempFile) {
        // notify about new file
        try {
            ((MyApplication) context.getApplicationContext()).refreshGallery(tempFile);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Counterpart for deleted files, with the same cast and the same swallowed failure.
     */
    public static void refreshdeleteGallery(Context context, File deletetempFile) {
        // notify about deleted file
        try {
            ((MyApplication) context.getApplicationContext()).refreshdeleteGallery(deletetempFile);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Points the intent at the first installed activity whose lower-cased package name starts with
     * PackageName. The prefix is not lower-cased, so it must be given in lower case to match. With
     * no match the intent is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent, String PackageName) {
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            Debug.e("packageName:", "" + info.activityInfo.packageName.toLowerCase());
            // Prefix matching lets a short prefix such as "com.example" match any package that
            // begins with it. The first match in the order returned by queryIntentActivities wins.
            if (info.activityInfo.packageName.toLowerCase().startsWith(PackageName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * A package counts as installed exactly when getPackageInfo does not throw
     * NameNotFoundException. Other exceptions propagate to the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Same drawing-cache capture for an ImageView.
     */
    public static Bitmap getCacheBitMap(ImageView id_image_main) {
        Bitmap mCrossBitmap = null;
        try {
            id_image_main.setDrawingCacheEnabled(true);
            id_image_main.buildDrawingCache();
            mCrossBitmap = Bitmap.createBitmap(id_image_main.getDrawingCache());
            id_image_main.destroyDrawingCache();
            id_image_main.setDrawingCacheEnabled(false);
        } catch (Exception ex) {
            Debug.PrintException(ex);
            mCrossBitmap = null;
        }
        return mCrossBitmap;
    }

    /**
     * checkCallingOrSelfPermission also grants when this app holds the permission itself, not only
     * a calling process.
     */
    public static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Formats epoch milliseconds with the default locale and time zone. An exception during
     * formatting is logged, and an empty string is returned.
     */
    public static String format(long date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        String dateStr = "";
        try {
            dateStr = formatter.format(new Date(date));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return dateStr;
    }

    /**
     * Loads the regular typeface from assets each time it is called. null is returned when the
     * asset cannot be loaded, so callers must handle a null Typeface.
     */
    public static Typeface getNormal(Context context) {

        try {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/font18.ttf");
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    /**
     * Bold counterpart, loaded from a different asset file, also returning null on failure.
     */
    public static Typeface getBold(Context context) {

        try {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/font17.ttf");
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    /**
     * Width in pixels of the current display metrics, which follows orientation. 480 is used only
     * if reading the metrics throws.
     */
    public static int getDeviceWidth(Context mContext) {
        int width;
        try {

            width = mContext.getResources().getDisplayMetrics().widthPixels;

        } catch (Exception e) {
            Debug.PrintException(e);
            width = 480;
        }
        return width;
    }

    /**
     * Multiplies before dividing so integer division loses little; 1080 wide at 33 percent gives
     * 35640 / 100 = 356.
     */
    public static int getDeviceWidth(Context mContext, int percentage) {
        return getDeviceWidth(mContext) * percentage / 100;
    }

    /**
     * Height counterpart, also falling back to 480.
     */
    public static int getDeviceHeight(Context mContext) {
        int height;
        try {

            height = mContext.getResources().getDisplayMetrics().heightPixels;

        } catch (Exception e) {
            Debug.PrintException(e);
            height = 480;
        }
        return height;
    }

    /**
     * Same integer arithmetic as the width version; 1920 at 50 percent gives 960.
     */
    public static int getDeviceHeight(Context mContext, int percentage) {
        return getDeviceHeight(mContext) * percentage / 100;
    }

    /**
     * Overwrites any earlier file with the same name.
     */
    public static String saveCropTattooTemp(Context context, Bitmap bitmap, String name) {
        File path = new File(ChangeConstants.getCacheDirPath(context));
        if (path.exists()) {
            // The content is PNG despite the .data extension. null means that the cache directory
            // does not exist or that writing failed.
            String file_path = path.getPath() + "/" + name + ".data";
            try (FileOutputStream fOut = new FileOutputStream(file_path)) {
                // compress's boolean result is not checked, so an encoding failure that throws
                // nothing still returns the path.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (FileNotFoundException ex) {
                Debug.PrintException(ex);
                Debug.e(TAG, "FileNotFoundException " + ex.getMessage());
                return null;
            } catch (IOException ex) {
                Debug.PrintException(ex);
                Debug.e(TAG, "IOException " + ex.getMessage());
                return null;
            }
            return file_path;
        }
        return null;

    }

    /**
     * The subdirectory name is appended straight to the cache path with no separator, so the cache
     * path must already end with one. Files are written only when that directory already exists;
     * it is not created here.
     */
    public static String saveCropTattoo(Context context, Bitmap bitmap) {
        File path = new File(ChangeConstants.getCacheDirPath(context) + "tattoo/00_My_Tattoo");
        if (path.exists()) {
            // The name uses whole seconds, for example AA_1700000000.data, so two saves in the
            // same second overwrite each other. null is returned if the write threw.
            String file_path = path.getPath() + "/AA_" + System.currentTimeMillis() / 1000 + ".data";
            Debug.e(TAG, "file_path: " + file_path);
            try (FileOutputStream fOut = new FileOutputStream(file_path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (FileNotFoundException ex) {
                Debug.PrintException(ex);
                Debug.e(TAG, "FileNotFoundException " + ex.getMessage());
                return null;
            } catch (IOException ex) {
                Debug.PrintException(ex);
                Debug.e(TAG, "IOException " + ex.getMessage());
                return null;
            }
            return file_path;
        }
        return null;

    }
}
