package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.os.Environment;

public class Constant {

    // Define a URI for external storage to be able to access the content as a file
    public static final String SCHEME_EXTERNAL_STORAGE = "content://com.android.externalstorage.documents/tree/primary";

    /**
     * 300000 ms, which is 5 minutes.
     */
    public static final int TIMEOUT = 300000;
    public static final String USER_AGENT = "USER_AGENT";
    public static final String SCREEN_INFORMATION = "screen_information";
    public static final String firstTimeNotificationPermission = "firstTimeNotificationPermission";
    public static final String DEVICE_ID = "device_id";
    public static String fcm_token = "fcm_token";
    public static String success = "success";
    public static final String SEND_PUSH = "send_push";
    public static final String NOTIFY_OPEN = "notify_open";

    // Get the path to external storage directory
    public static final String DIR_EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getPath();

    // Get the path to the folder "Downloads"
    public static final String DIR_MY_DOWNLOADS = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "PG" + "/";

    /**
     * These request codes are not final and can be changed at runtime; keep each value unique
     * among the request codes here.
     */
    public static int READ_WRITE_PERMISSION_NOTIFICATION = 146;
    public static int READ_WRITE_PERMISSION = 363;


    /** Request Code for settings */
    public static final int REQ_CODE_SETTING = 362;

    /** General intent request code */
    public static final int DEFAULT_INTENT = 361;


    /** Request Code for Delete File */
    public static final int REQ_CODE_DELETE = 364;

    public static int SHARE_REQUEST_CODE = 365;

    public static final int REQ_CODE_FINISH = 366;


}
