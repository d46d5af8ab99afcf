/*
 * Gson model for a photo set reply: a top-level stat string and a PhotoSet that holds paging
 * values and a list of Photo entries. Most values, page counts included, stay strings; only total
 * is parsed as an int. photoList starts as an empty list, so it is non-null when the photo key is
 * absent.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageListResponse {

    @SerializedName("photoset")
    public PhotoSet photoset;
    @SerializedName("stat")
    public String stat;

    public static class PhotoSet {

        @SerializedName("id")
        public String id;
        @SerializedName("primary")
        public String primary;
        @SerializedName("owner")
        public String owner;
        @SerializedName("ownername")
        public String ownername;
        @SerializedName("photo")
        public ArrayList<Photo> photoList = new ArrayList<>();
        @SerializedName("page")
        public String page;
        /**
         * per_page and perpage are both mapped, so each key spelling lands in its own field and
         * either may be null.
         */
        @SerializedName("per_page")
        public String per_page;

        @SerializedName("perpage")
        public String perpage;
        @SerializedName("pages")
        public String pages;
        /**
         * total is an int, so it reads as 0 when the key is absent, and a non-numeric value makes
         * Gson throw.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("title")
        public String title;

        /**
         * Photo is a non-static inner class, so creating one with new needs an enclosing PhotoSet
         * instance.
         */
        public class Photo {


            @SerializedName("id")
            public String id;
            @SerializedName("secret")
            public String secret;
            @SerializedName("server")
            public String server;
            @SerializedName("farm")
            public String farm;
            @SerializedName("title")
            public String title;
            @SerializedName("isprimary")
            public String isprimary;
            @SerializedName("ispublic")
            public String ispublic;
            @SerializedName("isfriend")
            public String isfriend;
            @SerializedName("isfamily")
            public String isfamily;
            @SerializedName("url_m")
            public String url_m;
            @SerializedName("url_o")
            public String url_o;
            /**
             * The height and width are kept as strings and must be parsed before any numeric use.
             */
            @SerializedName("height_o")
            public String height_o;
            @SerializedName("width_o")
            public String width_o;

        }
    }
}
