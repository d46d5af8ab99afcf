/*
 * Gson model for the configuration block in MetaValuesData.data: account details, tokens, ad unit
 * ids and integer switches. Field initializers set the defaults, for example app_counter 5,
 * impressions_interval 40, each *_percentage 2 and each *_loader 1. Gson builds the object through
 * its no-arg constructor, so these defaults stay in place when the JSON omits a key.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddData implements Serializable {

    /**
     * The String fields have no initializer, so each stays null when its key is missing.
     */
    @SerializedName("account_name")
    public String account_name;
    @SerializedName("account_short_url")
    public String account_short_url;
    @SerializedName("account_email")
    public String account_email;
    @SerializedName("account_privacy_policy")
    public String account_privacy_policy;
    @SerializedName("app_token")
    public String app_token;
    @SerializedName("req_token")
    public String req_token;
    @SerializedName("srno")
    public String srno;
    /**
     * app_update has no initializer, so it stays 0 unless the JSON sets it.
     */
    @SerializedName("app_update")
    public int app_update;
    @SerializedName("app_counter")
    public int app_counter = 5;

    @SerializedName("impressions_interval")
    public int impressions_interval = 40;
    /**
     * Each of the prefixes a, b, n and i groups one slot's settings: an adx id and an admob id
     * here, plus a *_type and a *_percentage below. Only b, n and i also have a *_loader.
     */
    @SerializedName("a_adx_id")
    public String a_adx_id;
    @SerializedName("a_admob_id")
    public String a_admob_id;

    @SerializedName("b_adx_id")
    public String b_adx_id;
    @SerializedName("b_admob_id")
    public String b_admob_id;

    @SerializedName("n_adx_id")
    public String n_adx_id;
    @SerializedName("n_admob_id")
    public String n_admob_id;

    @SerializedName("i_adx_id")
    public String i_adx_id;
    @SerializedName("i_admob_id")
    public String i_admob_id;

    @SerializedName("a_type")
    public int a_type = 0;
    @SerializedName("a_percentage")
    public int a_percentage = 2;
    @SerializedName("b_type")
    public int b_type = 0;
    @SerializedName("b_percentage")
    public int b_percentage = 2;
    @SerializedName("b_loader")
    public int b_loader = 1;
    @SerializedName("n_type")
    public int n_type = 0;
    @SerializedName("n_percentage")
    public int n_percentage = 2;
    @SerializedName("n_loader")
    public int n_loader = 1;
    @SerializedName("i_type")
    public int i_type = 0;
    @SerializedName("i_percentage")
    public int i_percentage = 2;
    @SerializedName("i_loader")
    public int i_loader = 1;
    /**
     * For these int fields, a key sent as a non-numeric string makes Gson throw
     * JsonSyntaxException instead of keeping the default.
     */
    @SerializedName("mediation_fb")
    public int mediation_fb = 0;
    @SerializedName("rotate_data")
    public int rotate_data = 0;
    @SerializedName("show_consent")
    public int show_consent = 0;
    @SerializedName("show_ad_border")
    public int show_ad_border = 0;
    @SerializedName("show_ad_on_share")
    public int show_ad_on_share = 0;

    @SerializedName("direct_add")
    public int direct_add = 0;
    @SerializedName("direct_add_progress")
    public int direct_add_progress = 0;
    @SerializedName("update_ad_error")
    public int update_ad_error = 0;
    @SerializedName("retry_ad_error")
    public int retry_ad_error = 0;

}
