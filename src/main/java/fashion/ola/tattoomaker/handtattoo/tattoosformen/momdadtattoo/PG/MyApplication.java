/*
 * Sets up ad-data URLs, a stored user-agent string and a screen description at startup, and
 * manages app open ads for the whole process. initAppOpenManager must run first: it registers this
 * object for activity callbacks and process lifecycle events, creates the AppOpenAdManager and
 * records the starting activity. Until then, onActivityStarted and onMoveToForeground do nothing,
 * and showAdIfAvailable reports completion at once. currentActivity is shared state: it follows
 * each started activity while no ad is showing, and foreground ads are shown on it. The static
 * path lists and the gallery-scan helpers are separate from the ad flow.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.Algorithm;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so every class in the process reaches the same lists; this class only creates them.
     */
    public static ArrayList<Path> paths = new ArrayList<>();
    public static ArrayList<Path> undonePaths = new ArrayList<>();
    String TAG = "MyApplication";
    AppOpenAdManager appOpenAdManager;
    Activity currentActivity;
    /**
     * Gates both the automatic foreground show and the public showAdIfAvailable; true until
     * setShowAppOpenAd changes it.
     */
    private boolean isShowAppOpenAd = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files are
        // loadable by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Algorithm algorithm = new Algorithm();

        // The backup URL is stored as a one-element list converted to string form, while the
        // default URL is stored separately as the main one.
        ArrayList<String> alter_url = new ArrayList<>();
        alter_url.add(algorithm.data_backup_url());
        AdUtils.set_alternate_data_urls(getApplicationContext(), Utils.ArrayToStringData(alter_url));
        AdUtils.set_main_data_url(getApplicationContext(), algorithm.data_default_url());

        // Declared outside the try so both fallbacks can append it. For version code 12 and name
        // "1.2" it becomes "(12;1.2)"; if a version lookup throws first, the fallbacks append it
        // unchanged.
        String version_name_code = "";
        try {
            int version_code = AdUtils.getAppVersionCode(getApplicationContext());
            String version_name = AdUtils.getAppVersionName(getApplicationContext());
            version_name_code = "(" + version_code + ";" + version_name + ")";
            // A null http.agent property does not throw here; concatenation just yields the text
            // "null" before the suffix, so the fallback below runs only when something in this
            // block throws.
            String userAgent = System.getProperty("http.agent") + version_name_code;
            Utils.setPref(getApplicationContext(), "USER_AGENT", userAgent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Second choice is the WebView default user agent; if that also throws, only the
                // version suffix is stored under the same key.
                String userAgent = WebSettings.getDefaultUserAgent(getApplicationContext()) + version_name_code;
                Utils.setPref(getApplicationContext(), "USER_AGENT", userAgent);
            } catch (Exception e2) {
                e2.printStackTrace();
                e2.printStackTrace();
                Utils.setPref(getApplicationContext(), "USER_AGENT", version_name_code);
            }
        }

        try {
            // Uses the system display metrics, so no activity is needed. For example, 1080 by 2340
            // at 440 dpi is stored as " (1080 X 2340 Dpi-440)", including the leading space.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int dpi = displayMetrics.densityDpi;
            String screen_info = " (" + displayMetrics.widthPixels + " X " + displayMetrics.heightPixels + " Dpi-" + dpi + ")";
            Utils.setPref(getApplicationContext(), "screen_information", screen_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps the ad content rating at T for all requests before the SDK starts; the optional
     * listener receives the initialization status only when it is non-null.
     */
    public void initializeMobileAds(@Nullable OnInitializationCompleteListener onInitializationCompleteListener) {
        RequestConfiguration requestConfiguration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // Google Mobile Ads SDK initialization AdMob
        MobileAds.initialize(getApplicationContext(), initializationStatus -> {
            if (onInitializationCompleteListener != null)
                onInitializationCompleteListener.onInitializationComplete(initializationStatus);
        });
    }

    /**
     * Passes the application context to AudNetFBI, then clears any test devices registered with
     * AdSettings.
     */
    public void initFacebookMediationAd() {
        AudNetFBI.initialize(getApplicationContext());
        AdSettings.clearTestDevices();
    }

    /**
     * Turning this off stops onMoveToForeground from showing ads and makes showAdIfAvailable
     * report completion immediately.
     */
    public void setShowAppOpenAd(boolean showAppOpenAd) {
        isShowAppOpenAd = showAppOpenAd;
    }

    public boolean getShowAppOpenAd() {
        return isShowAppOpenAd;
    }

    /**
     * Each call creates a fresh AppOpenAdManager, dropping any ad the previous one held. The
     * immediate show attempt normally finds no ad yet, so it only starts a load whose result
     * serves a later show.
     */
    public void initAppOpenManager(Activity activity) {
        try {
            registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            appOpenAdManager = new AppOpenAdManager();
            currentActivity = activity;
            appOpenAdManager.showAdIfAvailable(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Does nothing until initAppOpenManager has created the manager. Tracks the latest started
     * activity for foreground shows, but freezes it while an ad is on screen, since isShowingAd is
     * set before the ad is presented.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAdManager == null) {
            return;
        }

        // Updating the currentActivity only when an ad is not showing.
        if (currentActivity != null) {
            if (!appOpenAdManager.isShowingAd) {
                currentActivity = activity;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Invoked through MyApplication_LifecycleAdapter when the process comes to the foreground.
     * Shows a fresh cached ad on currentActivity or, if none is ready, starts a load for the next
     * time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {

        if (appOpenAdManager != null) {
            if (currentActivity != null && getShowAppOpenAd()) {
                appOpenAdManager.showAdIfAvailable(currentActivity);

            }
        }
    }

    /**
     * Lets a caller wait for the ad. The listener fires at once when the manager isn't set up, no
     * activity is recorded or ads are switched off; otherwise the manager fires it on skip,
     * dismissal or show failure, but not when an ad is already on screen.
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        if (appOpenAdManager == null || currentActivity == null || !getShowAppOpenAd()) {
            onShowAdCompleteListener.onShowAdComplete();
        } else {
            appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
        }
    }


    /**
     * Inner class that loads and shows app open ads.
     */
    private static class AppOpenAdManager {


        private static final String LOG_TAG = "LocalBaseActivity";
        /**
         * True from just before show() until dismissal or show failure; it blocks a second show
         * and freezes currentActivity.
         */
        private boolean isShowingAd = false;
        /**
         * Holds at most one loaded, unshown ad; cleared when that ad is dismissed or fails to
         * show.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Set before a request and cleared in both load callbacks, so at most one request is in
         * flight.
         */
        private boolean isLoadingAd = false;
        /**
         * Epoch milliseconds of the last successful load; while appOpenAd is null, its value
         * doesn't matter.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        public void loadAppOpenAd(final Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable() || !Utils.isInternetConnected(context)) {
                return;
            }
            // The AdUtils type value picks the unit. Types 4 and 3 alternate by the load counter
            // modulo the stored percentage: with percentage 3 and counts 0 to 5, type 3 uses adx
            // at 0 and 3, and type 4 uses it at 1, 2, 4 and 5. Type 2 always uses adx, type 1
            // always AdMob, and other values load nothing. A percentage of 0 throws
            // ArithmeticException.
            if (AdUtils.get_a_type_data(context) == 4) {
                boolean is_adx = AdUtils.get_ad_count_app_open_loaded(context) % AdUtils.get_a_percentage_data(context) != 0;
                loadAd(context, true, is_adx);
            } else if (AdUtils.get_a_type_data(context) == 3) {
                boolean is_adx = AdUtils.get_ad_count_app_open_loaded(context) % AdUtils.get_a_percentage_data(context) == 0;
                loadAd(context, true, is_adx);
            } else if (AdUtils.get_a_type_data(context) == 2) {
                loadAd(context, true, true);
            } else if (AdUtils.get_a_type_data(context) == 1) {
                loadAd(context, true, false);
            }
        }

        /**
         * is_retry allows one fallback: on failure, types 3 and 4 retry once through the other
         * unit with is_retry false, so a second failure ends there. The counter advances only on
         * success, which shifts the alternation in loadAppOpenAd.
         */
        private void loadAd(final Context context, final boolean is_retry, boolean is_adx) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            // Set before the asynchronous request so the guard above rejects overlapping loads
            // until a callback clears it.
            isLoadingAd = true;
            if (is_adx) {
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                AppOpenAd.load(
                        context, AdUtils.get_a_adx_id_data(context), request,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // Called when an app open ad has loaded.
                                appOpenAd = ad;
                                isLoadingAd = false;
                                // Feeds the four-hour freshness check in isAdAvailable.
                                loadTime = (new Date()).getTime();
                                AdUtils.incrementAppOpenLoadingCounter(context);

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Called when an app open ad has failed to load.
                                Debug.e(LOG_TAG, "AppOpenAd AdManager onAdFailedToLoad:getCode::" + loadAdError.getCode());
                                Debug.e(LOG_TAG, "AppOpenAd AdManager onAdFailedToLoad::getMessage:" + loadAdError.getMessage());

                                isLoadingAd = false;
                                // The single fallback goes to the AdMob unit, with is_adx false.
                                if (is_retry) {
                                    if ((AdUtils.get_a_type_data(context) == 4) || (AdUtils.get_a_type_data(context) == 3)) {
                                        loadAd(context, false, false);
                                    }
                                }
                            }

                        });
            } else {
                // Uses a plain AdRequest with the AdMob unit id, where the branch above uses an
                // AdManagerAdRequest with the adx id.
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(
                        context, AdUtils.get_a_admob_id_data(context), request,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // Called when an app open ad has loaded.
                                appOpenAd = ad;
                                isLoadingAd = false;
                                loadTime = (new Date()).getTime();
                                AdUtils.incrementAppOpenLoadingCounter(context);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Called when an app open ad has failed to load.
                                Debug.e(LOG_TAG, "AppOpenAd AdMob onAdFailedToLoad:getCode::" + loadAdError.getCode());
                                Debug.e(LOG_TAG, "AppOpenAd AdMob onAdFailedToLoad::getMessage:" + loadAdError.getMessage());
                                isLoadingAd = false;
                                if (is_retry) {
                                    if ((AdUtils.get_a_type_data(context) == 4) || (AdUtils.get_a_type_data(context) == 3)) {
                                        // The single fallback goes to the adx unit.
                                        loadAd(context, false, true);
                                    }
                                }
                            }

                        });
            }
        }

        /**
         * An ad loaded 3.5 hours ago gives 12,600,000 ms, under the 14,400,000 ms limit, so it is
         * fresh; at exactly four hours it is stale.
         */
        private boolean wasLoadTimeLessThanNHoursAgo() {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (4 * numMilliSecondsPerHour));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }

        /**
         * Used for automatic shows where nothing waits on completion, so a no-op listener is
         * passed.
         */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            showAdIfAvailable(
                    activity,
                    () -> {
                    });
        }


        /**
         * Checks in order: return silently if an ad is showing; if no fresh ad exists, report
         * completion and start a load; otherwise show only when the AdUtils impression interval
         * allows it.
         */
        private void showAdIfAvailable(final Activity activity, @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                Debug.e(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Debug.e(LOG_TAG, "The app open ad is not ready yet.");
                // Completes first so the caller isn't held while the load runs; the loaded ad
                // serves the next show.
                onShowAdCompleteListener.onShowAdComplete();
                loadAppOpenAd(activity);
                return;
            }

            Debug.e(LOG_TAG, "Will show ad.");

            // When the interval check fails, the ad stays cached and the listener fires at once.
            if (AdUtils.canAdImpressionsInterval(activity)) {
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dropping the used ad makes isAdAvailable false, so the next show
                                // attempt triggers a new load.
                                appOpenAd = null;
                                isShowingAd = false;
                                Debug.e(LOG_TAG, "onAdDismissedFullScreenContent.");
                                onShowAdCompleteListener.onShowAdComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                appOpenAd = null;
                                isShowingAd = false;
                                Debug.e(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                                onShowAdCompleteListener.onShowAdComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Debug.e(LOG_TAG, "onAdShowedFullScreenContent.");
                            }
                        });
                // Set before show() so activity starts and foreground events during presentation
                // see an ad as showing.
                isShowingAd = true;
                // Done before show(), so these counters are updated even if the ad later fails to
                // show.
                AdUtils.resetAdCounter(activity);
                AdUtils.set_previous_load_time_mills(activity, System.currentTimeMillis());
                appOpenAd.show(activity);
            } else {
                onShowAdCompleteListener.onShowAdComplete();
            }

        }
    }

    /**
     * Lets a caller resume its flow once an app open ad has finished or been skipped.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Scans the file so the media store reports its entry, then deletes that entry by the returned
     * uri and broadcasts MEDIA_MOUNTED with it. With a null uri nothing is deleted; exceptions are
     * logged, not thrown.
     */
    public void refreshdeleteGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (path != null) {
                            Debug.e(TAG, "Gallery Refreshed path:" + path);
                        }
                        if (uri != null) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                            // The delete targets only the row addressed by this uri, since no
                            // selection is given.
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", uri));
                        }


                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Same scan as refreshdeleteGallery, but without deleting: it only logs the reported uri and
     * path.
     */
    public void refreshGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (uri != null) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                        }
                        if (path != null) {
                            Debug.e(TAG, "Gallery Refreshed path:" + path);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
