/*
 * Static helpers that supply the server addresses and start-up request parameters for network
 * calls. Each helper creates a new Algorithm and reads one decoded value, so nothing is cached and
 * every call decodes again. getRequestParamsStart collects device and app details into a loopj
 * RequestParams, keyed by decoded parameter names.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Constant;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

public class DataUrls {

    public static String getUrlMainServer(Context context) {
        return new Algorithm().data_main_url(context);

    }

    public static String getUrlCallAppsData() {
        return new Algorithm().data_get_call_app_data();
    }

    public static String getUrlStatusImagesList() {
        return new Algorithm().data_get_status_images_list();
    }

    public static String getUrlStatusVideosList() {
        return new Algorithm().data_get_status_videos_list();
    }

    public static String getUrlStatusTextList() {
        return new Algorithm().data_get_status_text_list();
    }

    /**
     * Absolute http or https paths pass through unchanged. Any other path is appended to the main
     * address with no separator added, so "X/" plus "img/a.png" gives "X/img/a.png". A null path
     * throws at startsWith.
     */
    public static String getUrlDirectoryImages(Context context, String path) {
        Algorithm new_algo = new Algorithm();
        if (path.startsWith("https://") || path.startsWith("http://")) {
            return path;
        } else {
            return new_algo.data_main_url(context) + path;
        }
    }

    public static RequestParams getRequestParamsStart(Context context) {
        Algorithm algo = new Algorithm();
        RequestParams requestParams = new RequestParams();
        requestParams.put(algo.data_key_device_id(), AdUtils.getUniqueDeviceId(context));
        requestParams.put(algo.data_key_package_name(), context.getPackageName());
        requestParams.put(algo.data_key_app_version(), AdUtils.getAppVersionName(context));
        requestParams.put(algo.data_key_version_code(), AdUtils.getAppVersionCode(context));
        // The device token is read from preferences under Constant.fcm_token, with "" given as the
        // default value.
        requestParams.put(algo.data_key_device_token(), Utils.getPref(context, Constant.fcm_token, ""));
        return requestParams;
    }
}
