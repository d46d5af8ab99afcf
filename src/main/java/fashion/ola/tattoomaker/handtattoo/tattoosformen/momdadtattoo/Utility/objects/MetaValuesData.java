/*
 * Gson model for a reply with a status code, a message and, under data, the AddData configuration.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.objects;

import com.google.gson.annotations.SerializedName;

public class MetaValuesData {

    @SerializedName("statuscode")
    public int statuscode;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public AddData addDatas;

}
