package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts Facebook's Audience Network for mediation; MyApplication calls it when the settings ask
 * for Facebook mediation.
 */
public class AudNetFBI {

    /**
     * Hands the context straight to the Audience Network SDK; nothing here checks whether it
     * already started.
     */
    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
