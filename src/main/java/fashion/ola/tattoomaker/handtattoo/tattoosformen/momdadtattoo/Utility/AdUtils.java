/*
 * Stores and reads ad, account and app settings as keyed values through Utils.getPref and
 * Utils.setPref; each key has a getter that supplies a fallback default and a setter that
 * overwrites it. On top of these it derives a per-install id (a random UUID saved on first use),
 * an MD5 hex digest of ANDROID_ID, and the package version code and name. canAdImpressionsInterval
 * combines the stored impression interval, last load time, ad_count and App_counter into a
 * show-or-skip answer, while the increment and reset helpers move ad_count and the per-format
 * loaded counters. resetDefaultAppData rewrites the per-slot ad entries to their defaults.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AdUtils {

    /**
     * Tag passed to every Debug.e call in canAdImpressionsInterval; it is public and non-final, so
     * other classes can read or reassign it.
     */
    public static String TAG = "LocalBaseActivity";

    /**
     * Key under which getUniqueDeviceId keeps its generated UUID; writing anything else to this
     * key changes the id later calls return.
     */
    private static final String DEVICE_ID = "device_id";

    /**
     * Returns a per-install id. If the stored value is empty, a new random UUID (36 characters) is
     * generated and saved, so later calls return the same value until that entry is cleared. The
     * literal "No DeviceId" is returned only when something in the try block throws; the exception
     * is printed, not passed on.
     */
    public static String getUniqueDeviceId(Context context) {
        String deviceID = "No DeviceId";
        try {
            String id = Utils.getPref(context, DEVICE_ID, "");
            // An empty string is both the getter's fallback and the marker for "not generated
            // yet".
            if (id.length() == 0) {
                id = UUID.randomUUID().toString();
                Utils.setPref(context, DEVICE_ID, id);
            }
            if (id.length() != 0) {
                deviceID = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceID;
    }

    /**
     * Hashes the platform ANDROID_ID with MD5 and returns the 16 digest bytes as 32 lowercase hex
     * characters. If the algorithm or the charset named by R.string.lbl_utf8 is unavailable, the
     * exception is printed and an empty string is returned.
     */
    public static String getUniqueAndroidId(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes with a charset name is what can throw UnsupportedEncodingException, which
            // is why that exception is caught beside NoSuchAlgorithmException.
            byte[] bytes = md.digest(ANDROID_ID.getBytes(context.getString(R.string.lbl_utf8)));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing in 0x100 forces a three-digit hex string, so substring(1, 3) keeps a
                // zero-padded two-digit byte. For example, 0x0A gives "10a", then "0a"; the byte
                // -1 masks to 0xFF, gives "1ff", then "ff".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            deviceId = sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Reads this package's version code, or returns 0 if the package lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the version code comes as a long from getLongVersionCode and is narrowed
            // to int here; older releases read the versionCode field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pInfo.getLongVersionCode();
            } else {
                versionCode = pInfo.versionCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns this package's versionName, or "Undefined" if the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "Undefined";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Each key below pairs with a getter, whose last getPref argument is the value returned when
     * nothing is stored, and a setter that overwrites the stored value. App_update falls back to
     * 1.
     */
    private static final String AP_UPDATE = "App_update";

    public static int get_app_update_data(Context context) {
        return Utils.getPref(context, AP_UPDATE, 1);
    }

    public static void set_app_update_data(Context context, int app_update) {
        Utils.setPref(context, AP_UPDATE, app_update);
    }

    /**
     * Falls back to 0 and is set back to 0 by resetDefaultAppData.
     */
    private static final String Mediation_FB = "Mediation_FB";

    public static int get_mediation_fb_data(Context context) {
        return Utils.getPref(context, Mediation_FB, 0);
    }

    public static void set_mediation_fb_data(Context context, int mediation_fb) {
        Utils.setPref(context, Mediation_FB, mediation_fb);
    }

    /**
     * The A slot group (type, percentage, admob id, adx id) has no loader entry, unlike B, N and
     * I. Type falls back to 0, percentage to 2 and both ids to an empty string.
     */
    private static final String A_type = "A_type";

    public static int get_a_type_data(Context context) {
        return Utils.getPref(context, A_type, 0);
    }

    public static void set_a_type_data(Context context, int a_type_data) {
        Utils.setPref(context, A_type, a_type_data);
    }

    private static final String A_percentage = "A_percentage";

    public static int get_a_percentage_data(Context context) {
        return Utils.getPref(context, A_percentage, 2);
    }

    public static void set_a_percentage_data(Context context, int a_percentage_data) {
        Utils.setPref(context, A_percentage, a_percentage_data);
    }

    private static final String A_admob_id = "A_admob_id";

    public static String get_a_admob_id_data(Context context) {
        return Utils.getPref(context, A_admob_id, "");
    }

    public static void set_a_admob_id_data(Context context, String a_admob_id_data) {
        Utils.setPref(context, A_admob_id, a_admob_id_data);
    }

    private static final String A_adx_id = "A_adx_id";

    public static String get_a_adx_id_data(Context context) {
        return Utils.getPref(context, A_adx_id, "");
    }

    public static void set_a_adx_id_data(Context context, String a_adx_id_data) {
        Utils.setPref(context, A_adx_id, a_adx_id_data);
    }

    /**
     * B slot entries fall back to type 0, percentage 2, loader 1 and empty ids when unset.
     */
    private static final String B_type = "B_type";

    public static int get_b_type_data(Context context) {
        return Utils.getPref(context, B_type, 0);
    }

    public static void set_b_type_data(Context context, int b_type_data) {
        Utils.setPref(context, B_type, b_type_data);
    }

    private static final String B_percentage = "B_percentage";

    public static int get_b_percentage_data(Context context) {
        return Utils.getPref(context, B_percentage, 2);
    }

    public static void set_b_percentage_data(Context context, int b_percentage_data) {
        Utils.setPref(context, B_percentage, b_percentage_data);
    }

    private static final String B_loader = "B_loader";

    public static int get_b_loader_data(Context context) {
        return Utils.getPref(context, B_loader, 1);
    }

    public static void set_b_loader_data(Context context, int b_loader_data) {
        Utils.setPref(context, B_loader, b_loader_data);
    }

    private static final String B_admob_id = "B_admob_id";

    public static String get_b_admob_id_data(Context context) {
        return Utils.getPref(context, B_admob_id, "");
    }

    public static void set_b_admob_id_data(Context context, String b_admob_id_data) {
        Utils.setPref(context, B_admob_id, b_admob_id_data);
    }

    private static final String B_adx_id = "B_adx_id";

    public static String get_b_adx_id_data(Context context) {
        return Utils.getPref(context, B_adx_id, "");
    }

    public static void set_b_adx_id_data(Context context, String b_adx_id_data) {
        Utils.setPref(context, B_adx_id, b_adx_id_data);
    }

    /**
     * N slot entries share the B fallbacks: type 0, percentage 2, loader 1 and empty ids.
     */
    private static final String N_type = "N_type";

    public static int get_n_type_data(Context context) {
        return Utils.getPref(context, N_type, 0);
    }

    public static void set_n_type_data(Context context, int n_type_data) {
        Utils.setPref(context, N_type, n_type_data);
    }

    private static final String N_percentage = "N_percentage";

    public static int get_n_percentage_data(Context context) {
        return Utils.getPref(context, N_percentage, 2);
    }

    public static void set_n_percentage_data(Context context, int n_percentage_data) {
        Utils.setPref(context, N_percentage, n_percentage_data);
    }

    private static final String N_loader = "N_loader";

    public static int get_n_loader_data(Context context) {
        return Utils.getPref(context, N_loader, 1);
    }

    public static void set_n_loader_data(Context context, int n_loader_data) {
        Utils.setPref(context, N_loader, n_loader_data);
    }

    private static final String N_admob_id = "N_admob_id";

    public static String get_n_admob_id_data(Context context) {
        return Utils.getPref(context, N_admob_id, "");
    }

    public static void set_n_admob_id_data(Context context, String n_admob_id_data) {
        Utils.setPref(context, N_admob_id, n_admob_id_data);
    }

    private static final String N_adx_id = "N_adx_id";

    public static String get_n_adx_id_data(Context context) {
        return Utils.getPref(context, N_adx_id, "");
    }

    public static void set_n_adx_id_data(Context context, String n_adx_id_data) {
        Utils.setPref(context, N_adx_id, n_adx_id_data);
    }

    private static final String I_type = "I_type";

    public static int get_i_type_data(Context context) {
        return Utils.getPref(context, I_type, 0);
    }

    public static void set_i_type_data(Context context, int i_type_data) {
        Utils.setPref(context, I_type, i_type_data);
    }

    private static final String I_percentage = "I_percentage";

    public static int get_i_percentage_data(Context context) {
        return Utils.getPref(context, I_percentage, 2);
    }

    public static void set_i_percentage_data(Context context, int i_percentage_data) {
        Utils.setPref(context, I_percentage, i_percentage_data);
    }

    /**
     * I_loader falls back to 2 when nothing is stored.
     */
    private static final String I_loader = "I_loader";

    public static int get_i_loader_data(Context context) {
        return Utils.getPref(context, I_loader, 2);
    }

    public static void set_i_loader_data(Context context, int i_loader_data) {
        Utils.setPref(context, I_loader, i_loader_data);
    }

    private static final String I_admob_id = "I_admob_id";

    public static String get_i_admob_id_data(Context context) {
        return Utils.getPref(context, I_admob_id, "");
    }

    public static void set_i_admob_id_data(Context context, String i_admob_id_data) {
        Utils.setPref(context, I_admob_id, i_admob_id_data);
    }

    private static final String I_adx_id = "I_adx_id";

    public static String get_i_adx_id_data(Context context) {
        return Utils.getPref(context, I_adx_id, "");
    }

    public static void set_i_adx_id_data(Context context, String i_adx_id_data) {
        Utils.setPref(context, I_adx_id, i_adx_id_data);
    }

    /**
     * Threshold that canAdImpressionsInterval compares ad_count against. Its fallback of 0 lets
     * any positive ad_count pass the count gate until a threshold is stored.
     */
    private static final String App_counter = "App_counter";

    public static int get_app_counter(Context context) {
        return Utils.getPref(context, App_counter, 0);
    }

    public static void set_app_counter(Context context, int app_counter) {
        Utils.setPref(context, App_counter, app_counter);
    }

    /**
     * Falls back to 1, and resetAdCounter sets it back to 1, not 0; incrementAdCounter raises it
     * by one per call.
     */
    private static final String ad_count = "ad_count";

    public static int get_ad_count(Context context) {
        return Utils.getPref(context, ad_count, 1);
    }

    public static void set_ad_count(Context context, int ad_count_value) {
        Utils.setPref(context, ad_count, ad_count_value);
    }

    /**
     * The account text entries (short url, name, email, privacy policy) all fall back to an empty
     * string, so a caller cannot tell a stored empty value from one never stored.
     */
    private static final String ACCOUNT_SHORT_URL = "account_short_url";

    public static String get_account_short_url(Context context) {
        return Utils.getPref(context, ACCOUNT_SHORT_URL, "");
    }

    public static void set_account_short_url(Context context, String account_short_url) {
        Utils.setPref(context, ACCOUNT_SHORT_URL, account_short_url);
    }

    private static final String ACCOUNT_NAME = "account_name";

    public static String get_account_name(Context context) {
        return Utils.getPref(context, ACCOUNT_NAME, "");
    }

    public static void set_account_name(Context context, String account_name) {
        Utils.setPref(context, ACCOUNT_NAME, account_name);
    }

    private static final String ACCOUNT_EMAIL = "account_email";

    public static String get_account_email(Context context) {
        return Utils.getPref(context, ACCOUNT_EMAIL, "");
    }

    public static void set_account_email(Context context, String account_email) {
        Utils.setPref(context, ACCOUNT_EMAIL, account_email);
    }

    private static final String ACCOUNT_PRIVACY_POLICY = "account_privacy_policy";

    public static String get_account_privacy_policy(Context context) {
        return Utils.getPref(context, ACCOUNT_PRIVACY_POLICY, "");
    }

    public static void set_account_privacy_policy(Context context, String account_privacy_policy) {
        Utils.setPref(context, ACCOUNT_PRIVACY_POLICY, account_privacy_policy);
    }

    /**
     * The token and sr_no entries use the same empty-string fallback.
     */
    private static final String App_token = "App_token";

    public static String get_app_token(Context context) {
        return Utils.getPref(context, App_token, "");
    }

    public static void set_app_token(Context context, String app_token) {
        Utils.setPref(context, App_token, app_token);
    }

    private static final String Req_token = "Req_token";

    public static String get_req_token(Context context) {
        return Utils.getPref(context, Req_token, "");
    }

    public static void set_req_token(Context context, String req_token) {
        Utils.setPref(context, Req_token, req_token);
    }

    private static final String sr_no = "sr_no";

    public static String get_sr_no(Context context) {
        return Utils.getPref(context, sr_no, "");
    }

    public static void set_sr_no(Context context, String sr_no_data) {
        Utils.setPref(context, sr_no, sr_no_data);
    }


    /**
     * Time of the last load in System.currentTimeMillis milliseconds, read by
     * canAdImpressionsInterval. The fallback of 0 makes the elapsed time equal the current epoch
     * time, so an unset value counts as a very long gap.
     */
    private static final String PREVIOUS_LOAD_TIME_MILLS = "previous_load_time_mills";

    public static long get_previous_load_time_mills(Context context) {
        return Utils.getPref(context, PREVIOUS_LOAD_TIME_MILLS, (long) 0);
    }

    public static void set_previous_load_time_mills(Context context, long previous_load_time_mills) {
        Utils.setPref(context, PREVIOUS_LOAD_TIME_MILLS, previous_load_time_mills);
    }

    /**
     * Minimum gap between impressions, in the same milliseconds as the elapsed time it is compared
     * with. The fallback of 0 turns the time check off.
     */
    private static final String IMPRESSIONS_INTERVAL = "impressions_interval";

    public static long get_impressions_interval(Context context) {
        return Utils.getPref(context, IMPRESSIONS_INTERVAL, (long) 0);
    }

    public static void set_impressions_interval(Context context, long impressions_interval) {
        Utils.setPref(context, IMPRESSIONS_INTERVAL, impressions_interval);
    }


    /**
     * Per-format loaded counters for interstitial, app open, banner and native banner. Each falls
     * back to 1, and its reset helper writes 1.
     */
    private static final String ad_count_interstitial_loaded = "ad_count_interstitial_loaded";

    public static int get_ad_count_interstitial_loaded(Context context) {
        return Utils.getPref(context, ad_count_interstitial_loaded, 1);
    }

    public static void set_ad_count_interstitial_loaded(Context context, int previous_ad_count) {
        Utils.setPref(context, ad_count_interstitial_loaded, previous_ad_count);
    }

    private static final String ad_count_app_open_loaded = "ad_count_app_open_loaded";

    public static int get_ad_count_app_open_loaded(Context context) {
        return Utils.getPref(context, ad_count_app_open_loaded, 1);
    }

    public static void set_ad_count_app_open_loaded(Context context, int previous_ad_count) {
        Utils.setPref(context, ad_count_app_open_loaded, previous_ad_count);
    }

    private static final String ad_count_banner_loaded = "ad_count_banner_loaded";

    public static int get_ad_count_banner_loaded(Context context) {
        return Utils.getPref(context, ad_count_banner_loaded, 1);
    }

    public static void set_ad_count_banner_loaded(Context context, int previous_ad_count) {
        Utils.setPref(context, ad_count_banner_loaded, previous_ad_count);
    }

    private static final String ad_count_native_banner_loaded = "ad_count_native_banner_loaded";

    public static int get_ad_count_native_banner_loaded(Context context) {
        return Utils.getPref(context, ad_count_native_banner_loaded, 1);
    }

    public static void set_ad_count_native_banner_loaded(Context context, int previous_ad_count) {
        Utils.setPref(context, ad_count_native_banner_loaded, previous_ad_count);
    }


    /**
     * This flag and every boolean flag after it fall back to false when unset.
     */
    private static final String ROTATE_AD_DATA = "rotate_ad_data";

    public static boolean get_rotate_ad_data(Context context) {
        return Utils.getPref(context, ROTATE_AD_DATA, false);
    }

    public static void set_rotate_ad_data(Context context, boolean rotate_ad_data_value) {
        Utils.setPref(context, ROTATE_AD_DATA, rotate_ad_data_value);
    }

    private static final String SHOW_CONSENT = "show_consent";

    public static boolean get_show_consent(Context context) {
        return Utils.getPref(context, SHOW_CONSENT, false);
    }

    public static void set_show_consent(Context context, boolean show_consent_value) {
        Utils.setPref(context, SHOW_CONSENT, show_consent_value);
    }

    private static final String DIRECT_ADD = "direct_add";

    public static boolean get_direct_add(Context context) {
        return Utils.getPref(context, DIRECT_ADD, false);
    }

    public static void set_direct_add(Context context, boolean direct_add_value) {
        Utils.setPref(context, DIRECT_ADD, direct_add_value);
    }

    private static final String DIRECT_ADD_PROGRESS = "direct_add_progress";

    public static boolean get_direct_add_progress(Context context) {
        return Utils.getPref(context, DIRECT_ADD_PROGRESS, false);
    }

    public static void set_direct_add_progress(Context context, boolean direct_add_progress_value) {
        Utils.setPref(context, DIRECT_ADD_PROGRESS, direct_add_progress_value);
    }


    private static final String SHOW_AD_BORDER = "show_ad_border";

    public static boolean get_show_ad_border(Context context) {
        return Utils.getPref(context, SHOW_AD_BORDER, false);
    }

    public static void set_show_ad_border(Context context, boolean show_ad_border_value) {
        Utils.setPref(context, SHOW_AD_BORDER, show_ad_border_value);
    }


    private static final String SHOW_AD_ON_SHARE = "show_ad_on_share";

    public static boolean get_show_ad_on_share(Context context) {
        return Utils.getPref(context, SHOW_AD_ON_SHARE, false);
    }

    public static void set_show_ad_on_share(Context context, boolean show_ad_on_share_value) {
        Utils.setPref(context, SHOW_AD_ON_SHARE, show_ad_on_share_value);
    }

    private static final String UPDATE_AD_ERROR = "update_ad_error";

    public static boolean get_update_ad_error(Context context) {
        return Utils.getPref(context, UPDATE_AD_ERROR, false);
    }

    public static void set_update_ad_error(Context context, boolean update_ad_error_value) {
        Utils.setPref(context, UPDATE_AD_ERROR, update_ad_error_value);
    }

    private static final String RETRY_AD_ERROR = "retry_ad_error";

    public static boolean get_retry_ad_error(Context context) {
        return Utils.getPref(context, RETRY_AD_ERROR, false);
    }

    public static void set_retry_ad_error(Context context, boolean retry_ad_error_value) {
        Utils.setPref(context, RETRY_AD_ERROR, retry_ad_error_value);
    }

    /**
     * Unlike the other string getters, this one takes its fallback from the caller.
     */
    private static final String MAIN_DATA_URL = "main_data_url";

    public static String get_main_data_url(Context context, String defaultValue) {
        return Utils.getPref(context, MAIN_DATA_URL, defaultValue);
    }

    public static void set_main_data_url(Context context, String main_data_url) {
        Utils.setPref(context, MAIN_DATA_URL, main_data_url);
    }

    /**
     * Kept as one string; no splitting into separate URLs is done here.
     */
    private static final String ALTERNATE_DATA_URLS = "alternate_data_urls";

    public static String get_alternate_data_urls(Context context) {
        return Utils.getPref(context, ALTERNATE_DATA_URLS, "");
    }

    public static void set_alternate_data_urls(Context context, String alternative_data_urls) {
        Utils.setPref(context, ALTERNATE_DATA_URLS, alternative_data_urls);
    }

    private static final String LAST_RESPONSE_DATA = "last_response_data";

    public static String get_last_response_data(Context context) {
        return Utils.getPref(context, LAST_RESPONSE_DATA, "");
    }

    public static void set_last_response_data(Context context, String last_response_data) {
        Utils.setPref(context, LAST_RESPONSE_DATA, last_response_data);
    }

     private static final String REFERRAL_CODE = "referral_code";

    public static String get_referral_code(Context context) {
        return Utils.getPref(context, REFERRAL_CODE, "");
    }

    public static void set_referral_code(Context context, String referral_code) {
        Utils.setPref(context, REFERRAL_CODE, referral_code);
    }


    /**
     * Returns true only when both gates pass. The time gate passes if the stored interval is 0 or
     * at least that many milliseconds have passed since previous_load_time_mills; the count gate
     * passes if ad_count is at least App_counter. For example, an interval of 30000 with the last
     * load 10000 ms ago fails. An interval of 0 with ad_count 3 and App_counter 3 returns true.
     * This method only reads; callers update the load time and counters.
     */
    public static boolean canAdImpressionsInterval(Context context) {
        boolean can_interval = true;
        boolean can_ad_app_counter = false;
        long previous_ad_impressions_interval = AdUtils.get_previous_load_time_mills(context);
        long set_ad_impressions_interval = AdUtils.get_impressions_interval(context);

// Get elapsed time in milliseconds
        long difference = System.currentTimeMillis() - previous_ad_impressions_interval;
        int previous_ad_app_counter = AdUtils.get_ad_count(context);
        int set_ad_app_counter = AdUtils.get_app_counter(context);

        Debug.e(AdUtils.TAG, "*********** canAdImpressionsInterval *********");
        Debug.e(AdUtils.TAG, "canAdImpressionsInterval previous_ad_impressions_interval:" + previous_ad_impressions_interval);
        Debug.e(AdUtils.TAG, "canAdImpressionsInterval set_ad_impressions_interval:" + set_ad_impressions_interval);
        Debug.e(AdUtils.TAG, "canAdImpressionsInterval difference:" + difference);
        Debug.e(AdUtils.TAG, "canAdImpressionsInterval previous_ad_app_counter:" + previous_ad_app_counter);
        Debug.e(AdUtils.TAG, "canAdImpressionsInterval set_ad_app_counter:" + set_ad_app_counter);

        // The count gate is checked only when the time gate passes, so a failing interval returns
        // false whatever the counters hold.
        can_interval = set_ad_impressions_interval == 0 || (difference >= set_ad_impressions_interval);

        if (can_interval) {
            if (previous_ad_app_counter >= set_ad_app_counter)
                can_ad_app_counter = true;
        }

        Debug.e(AdUtils.TAG, "canAdImpressionsInterval can_ad_impression:" + can_ad_app_counter);
        Debug.e(AdUtils.TAG, "*********** canAdImpressionsInterval *********");

        return can_ad_app_counter;
    }

    /**
     * Adds one to ad_count, moving it toward the App_counter threshold. For example, with
     * App_counter 3, two increments after resetAdCounter (1, then 2, then 3) make the count gate
     * pass.
     */
    public static void incrementAdCounter(Context context) {
        set_ad_count(context, get_ad_count(context) + 1);
    }

    /**
     * Writes 1, the same value the getter falls back to, so a reset counter and a never-set
     * counter behave alike.
     */
    public static void resetAdCounter(Context context) {
        set_ad_count(context, 1);
    }


    /**
     * Each increment reads the stored count and writes it back plus one; each matching reset
     * writes 1.
     */
    public static void incrementInterstitialAdLoadingCounter(Context context) {
        set_ad_count_interstitial_loaded(context, get_ad_count_interstitial_loaded(context) + 1);
    }

    public static void resetInterstitialAdLoadingCounter(Context context) {
        set_ad_count_interstitial_loaded(context, 1);
    }

    public static void incrementAppOpenLoadingCounter(Context context) {
        set_ad_count_app_open_loaded(context, get_ad_count_app_open_loaded(context) + 1);
    }

    public static void resetAppOpenLoadingCounter(Context context) {
        set_ad_count_app_open_loaded(context, 1);
    }

    public static void incrementBannerAdLoadingCounter(Context context) {
        set_ad_count_banner_loaded(context, get_ad_count_banner_loaded(context) + 1);
    }

    public static void resetBannerAdLoadingCounter(Context context) {
        set_ad_count_banner_loaded(context, 1);
    }

    public static void incrementNativeAdvanceAdLoadingCounter(Context context) {
        set_ad_count_native_banner_loaded(context, get_ad_count_native_banner_loaded(context) + 1);
    }

    public static void resetNativeAdvanceAdLoadingCounter(Context context) {
        set_ad_count_native_banner_loaded(context, 1);
    }


    public static void resetDefaultAppData(Context context) {
        set_mediation_fb_data(context, 0);

        set_a_type_data(context, 0);
        set_a_percentage_data(context, 2);
        set_a_admob_id_data(context, "");
        set_a_adx_id_data(context, "");

        set_b_type_data(context, 0);
        set_b_loader_data(context, 1);
        set_b_percentage_data(context, 2);
        set_b_admob_id_data(context, "");
        set_b_adx_id_data(context, "");

        set_n_type_data(context, 0);
        set_n_loader_data(context, 1);
        set_n_percentage_data(context, 2);
        set_n_admob_id_data(context, "");
        set_n_adx_id_data(context, "");

        set_i_type_data(context, 0);
        set_i_loader_data(context, 1);
        set_i_percentage_data(context, 2);
        set_i_admob_id_data(context, "");
        set_i_adx_id_data(context, "");
    }


    /**
     * Callback pair for interstitial loading with no arguments, so a listener learns only whether
     * loading succeeded or failed.
     */
    public interface InterstitialAdLoadingListener {
        public void onAdLoaded();

        public void onAdFailedToLoad();
    }


}
