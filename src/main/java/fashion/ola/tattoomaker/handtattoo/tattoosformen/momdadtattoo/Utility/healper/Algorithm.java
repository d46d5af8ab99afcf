/*
 * Turns the byte arrays in DataConstant and ChangeConstants into text. Each accessor builds a
 * String from one array and passes it through decrypt, which lowers every char code by 4. DataUrls
 * uses the results as addresses, paths and request parameter keys. data_main_url is the exception:
 * it hands the decoded default address and a Context to AdUtils.get_main_data_url and returns
 * whatever that gives back. No state is kept, so instances can be created per call and the methods
 * used in any order.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper;

import android.content.Context;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;

public class Algorithm {

    // Shifts every character of the encoded text back by 4
    private String decrypt(String encoded) {
        // A null argument makes length() throw, and the catch turns that into an empty string, so
        // callers get "" instead of an exception.
        try {
            int i;
            char[] chars = new char[encoded.length()];
            for (i = 0; i < encoded.length(); i++) {
                // Example: a char with code 72 becomes code 68. A code below 4 would wrap to a
                // value near 65535, because the char cast keeps only the low 16 bits.
                chars[i] = (char) (encoded.charAt(i) - 4);
            }
            return String.valueOf(chars);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String data_default_url() {
        // new String(byte[]) decodes the array with the platform default charset first, and the
        // shift then works on the resulting chars.
        return decrypt(new String(DataConstant.data_default_url));
    }

    public String data_backup_url() {
        return decrypt(new String(DataConstant.data_backup_url));
    }

    public String data_main_url(Context context) {
        // The decoded default address is only passed in as an argument; AdUtils decides which
        // address is returned.
        return AdUtils.get_main_data_url(context, this.data_default_url());
    }

    public String data_get_call_app_data() {
        return decrypt(new String(DataConstant.data_get_call_app_data));
    }

    public String data_get_status_images_list() {
        return decrypt(new String(DataConstant.data_get_status_images_list));
    }

    public String data_get_status_videos_list() {
        return decrypt(new String(DataConstant.data_get_status_videos_list));
    }

    /**
     * This accessor is package-private, unlike its siblings, so only classes in this package, such
     * as DataUrls, can call it.
     */
    String data_get_status_text_list() {
        return decrypt(new String(DataConstant.data_get_status_text_list));
    }

    public String data_key_auth_token() {
        return decrypt(new String(DataConstant.data_key_auth_token));
    }

    public String data_pack_token_values() {
        // It reads from ChangeConstants instead of DataConstant but goes through the same shift.
        return decrypt(new String(ChangeConstants.DATA_PACK_REQUEST_TOKEN_VALUES));
    }

    public String data_key_request_token() {
        return decrypt(new String(DataConstant.data_key_request_token));
    }

    public String data_key_device_id() {
        return decrypt(new String(DataConstant.data_key_device_id));
    }

    public String data_key_package_name() {
        return decrypt(new String(DataConstant.data_key_package_name));
    }

    public String data_key_app_version() {
        return decrypt(new String(DataConstant.data_key_app_version));
    }

    public String data_key_version_code() {
        return decrypt(new String(DataConstant.data_key_version_code));
    }

    public String data_key_category_id() {
        return decrypt(new String(DataConstant.data_key_category_id));
    }

    public String data_key_device_token() {
        return decrypt(new String(DataConstant.data_key_device_token));
    }
}
