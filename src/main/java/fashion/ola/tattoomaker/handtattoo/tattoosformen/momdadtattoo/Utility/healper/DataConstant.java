/*
 * Holds encoded addresses, endpoint paths and request parameter keys as byte arrays. The bytes are
 * never used directly: Algorithm turns each array into a String and lowers every character by 4,
 * so each stored code is 4 above the character it yields. The fields are static arrays whose
 * elements can be written, so changing an element changes what Algorithm returns for the rest of
 * the process.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper;

public class DataConstant {
    /**
     * This field is package-private and is read by Algorithm.data_default_url, whose result feeds
     * data_main_url and DataUrls.getUrlDirectoryImages.
     */
    static byte[] data_default_url = new byte[]{108, 120, 120, 116, 119, 62, 51, 51, 116, 107, 119, 101, 116, 109, 50, 116, 108, 115, 120, 115, 119, 107, 101, 112, 112, 105, 118, 125, 119, 120, 121, 104, 109, 115, 50, 103, 115, 113};
    public static byte[] data_backup_url = new byte[]{108, 120, 120, 116, 119, 62, 51, 51, 106, 101, 119, 108, 109, 115, 114, 115, 122, 105, 118, 116, 109, 103, 119, 50, 103, 115, 113};

    /**
     * The four endpoint arrays share the same leading run of bytes, so their decoded paths share a
     * common prefix.
     */
    static byte[] data_get_call_app_data = new byte[]{51, 104, 109, 107, 109, 120, 101, 112, 116, 115, 119, 120, 105, 118, 51, 101, 116, 109, 51, 69, 116, 116, 119, 51, 103, 101, 112, 112, 69, 116, 116, 119, 69, 116, 109};
    static byte[] data_get_status_images_list = new byte[]{51, 104, 109, 107, 109, 120, 101, 112, 116, 115, 119, 120, 105, 118, 51, 101, 116, 109, 51, 87, 120, 101, 120, 121, 119, 77, 113, 101, 107, 105, 119, 51, 107, 105, 120, 77, 113, 101, 107, 105, 119};
    static byte[] data_get_status_videos_list = new byte[]{51, 104, 109, 107, 109, 120, 101, 112, 116, 115, 119, 120, 105, 118, 51, 101, 116, 109, 51, 87, 120, 101, 120, 121, 119, 90, 109, 104, 105, 115, 51, 107, 105, 120, 90, 109, 104, 105, 115, 119};
    static byte[] data_get_status_text_list = new byte[]{51, 104, 109, 107, 109, 120, 101, 112, 116, 115, 119, 120, 105, 118, 51, 101, 116, 109, 51, 87, 120, 101, 120, 121, 119, 88, 105, 124, 120, 51, 107, 105, 120, 88, 105, 124, 120};

    public static byte[] data_key_auth_token = new byte[]{69, 121, 120, 108, 49, 120, 115, 111, 105, 114};
    static byte[] data_key_request_token = new byte[]{86, 105, 117, 121, 105, 119, 120, 49, 88, 115, 111, 105, 114};

    /**
     * Five of the key arrays are decoded into parameter names by DataUrls.getRequestParamsStart:
     * device id, package name, app version, version code and device token.
     */
    public static byte[] data_key_device_id = new byte[]{104, 105, 122, 109, 103, 105, 99, 109, 104};
    public static byte[] data_key_package_name = new byte[]{116, 101, 103, 111, 101, 107, 105, 99, 114, 101, 113, 105};
    public static byte[] data_key_app_version = new byte[]{101, 116, 116, 99, 122, 105, 118, 119, 109, 115, 114};
    public static byte[] data_key_version_code = new byte[]{122, 105, 118, 119, 109, 115, 114, 99, 103, 115, 104, 105};
    static byte[] data_key_category_id = new byte[]{103, 101, 120, 105, 107, 115, 118, 125, 99, 109, 104};
    /**
     * final only stops the field from being reassigned; its elements can still be changed.
     */
    static final byte[] data_key_device_token = new byte[]{104, 105, 122, 109, 103, 105, 99, 120, 115, 111, 105, 114};


}
