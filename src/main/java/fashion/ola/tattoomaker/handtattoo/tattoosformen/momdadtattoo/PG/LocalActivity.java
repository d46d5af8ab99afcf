/*
 * Base activity for screens that pick an image from the device and show AdMob or Ad Manager (Adx)
 * ads. The interstitial, banner and native loaders read a type, a percentage, a loader flag and
 * unit ids from AdUtils. For types 3 and 4 they alternate between the two sources and retry once
 * on the other source after a failure. Banner and native ads share the layAdView, frmAdView and
 * frmAdProgress containers, which are looked up by id from the current content view, so
 * setContentView must already have run with a layout holding those ids. The lifecycle overrides
 * pause, resume and destroy the ad objects held in fields.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

import java.lang.ref.WeakReference;

public class LocalActivity extends AppCompatActivity {
    /**
     * Log tag that every ad error below passes to Debug.e; it is public and not final, so a
     * subclass can replace it.
     */
    public String TAG = "LocalBaseActivity";
    /**
     * Last loaded AdMob interstitial. It is set in onAdLoaded and cleared on a show failure, on
     * dismissal, on a load failure and in onDestroy.
     */
    private InterstitialAd interstitialAdmob;
    /**
     * Adx counterpart of interstitialAdmob, with the same set and clear points.
     */
    private AdManagerInterstitialAd interstitialAdx;
    /**
     * Native ad currently shown in frmAdView. It is destroyed before a newer ad replaces it, when
     * a load fails, and in onDestroy.
     */
    private NativeAd nativeAds;
    /**
     * Most recently created AdMob banner view. Each banner load makes a new view, and only this
     * latest one is paused, resumed and destroyed by the lifecycle overrides.
     */
    private AdView admobBAdView;
    /**
     * Most recently created Ad Manager banner view, handled the same way as admobBAdView.
     */
    private AdManagerAdView adManagerView;

    /**
     * layAdView is the outer wrapper whose background is styled, frmAdView holds the ad view
     * itself, and frmAdProgress is the loading indicator. All three stay null until first found by
     * id.
     */
    private FrameLayout frmAdView, layAdView;
    private LinearLayout frmAdProgress;
    /**
     * Created lazily on the first showAdProgress(true) with the context getActivity returned at
     * that moment, then reused for every later interstitial.
     */
    private ProgressDialog adProgressDialog;
    /**
     * Weak reference, so registering another activity through updateActivity does not keep that
     * activity reachable from this one.
     */
    private WeakReference<AppCompatActivity> mActivityRef;

    /**
     * Returns the activity registered through updateActivity while it is still reachable,
     * otherwise this activity. Every permission, ad-load and AdUtils call here uses it as the
     * context.
     */
    public AppCompatActivity getActivity()
    {
        return (mActivityRef != null && mActivityRef.get() != null) ? mActivityRef.get() : this;
    }

    /**
     * Replaces any earlier registration; passing null makes getActivity fall back to this
     * activity, because get() then returns null.
     */
    public void updateActivity(AppCompatActivity activity)
    {
        this.mActivityRef = new WeakReference<>(activity);
    }


    /**
     * The photo picker (Home's Start, the sticker picker's own tattoo folder); the launcher gets the
     * picked picture.
     */
    public void Image_From_Gallery(ActivityResultLauncher<Intent> launcher) {
        // Permission
        if (Build.VERSION.SDK_INT >= 33) {

            // On API 33 and above, the Permissions library requests READ_MEDIA_IMAGES with custom
            // dialog titles. This handler overrides only onGranted, so the picker opens only once
            // the permission is granted. Below API 33 no runtime permission is asked for here.
            Permissions.check(getActivity(), new String[]{
                            "android.permission.READ_MEDIA_IMAGES"},
                    "Storage permissions are required because...",
                    new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            PickImage(launcher);
                        }
                    });
        } else {
            PickImage(launcher);
        }

    }

    /**
     * Builds the pick intent and hands it to the caller's launcher; the chosen image arrives in
     * that launcher's result callback, not in this class.
     */
    private void PickImage(ActivityResultLauncher<Intent> launcher) {

        // Clears the application's app-open-ad flag through setShowAppOpenAd(false) before leaving
        // for the picker. This happens only when the application object is a MyApplication.
        Application application = getApplication();
        if (application instanceof MyApplication) {
            ((MyApplication) application).setShowAppOpenAd(false);
        }

        // Only API level 33 exactly uses ACTION_PICK_IMAGES. Every other level, including those
        // above 33, uses ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, which limits results to
        // documents whose content can be opened as a stream.
        Intent intent;
        if (Build.VERSION.SDK_INT == 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");

        launcher.launch(
                intent);

    }

    /**
     * Interstitial entry point. Every path ends in exactly one listener call: onAdLoaded once an
     * ad is on screen or when no ad is attempted, or onAdFailedToLoad after a final failure.
     * Callers can therefore treat onAdLoaded as "continue". The first attempt always passes
     * isRetry true, which allows one fallback to the other source for types 3 and 4.
     */
    public void loadInterstitialAd(AdUtils.InterstitialAdLoadingListener interstitialAdLoadingListener) {
        // Counts every request, including those the interval gate below then turns away; the
        // counter is reset after an interstitial loads.
        AdUtils.incrementAdCounter(getActivity());
        if (AdUtils.canAdImpressionsInterval(getActivity())) {
            if (Utils.isInternetConnected(getActivity())) {
                // Source table, read again on each call. Type 1 uses AdMob only and type 2 uses
                // Adx only. Type 4 uses Adx unless the loaded count is a multiple of the
                // percentage value, and type 3 is the reverse. Any other type shows nothing. The
                // percentage value is a divisor, so it must be nonzero.
                if (AdUtils.get_i_type_data(getActivity()) == 4) {
                    // Example for type 4 with percentage 3: loaded counts 1 and 2 give Adx, and
                    // count 3 gives AdMob. The count rises only in onAdLoaded, so the split
                    // follows successful loads rather than requests.
                    if (!((AdUtils.get_ad_count_interstitial_loaded(getActivity()) % AdUtils.get_i_percentage_data(getActivity())) == 0)) {
                        LoadAdxFull(true, interstitialAdLoadingListener);
                    } else {
                        LoadAdmobFull(true, interstitialAdLoadingListener);
                    }
                } else if (AdUtils.get_i_type_data(getActivity()) == 3) {
                    if (!((AdUtils.get_ad_count_interstitial_loaded(getActivity()) % AdUtils.get_i_percentage_data(getActivity())) == 0)) {
                        LoadAdmobFull(true, interstitialAdLoadingListener);
                    } else {
                        LoadAdxFull(true, interstitialAdLoadingListener);
                    }
                } else if (AdUtils.get_i_type_data(getActivity()) == 2) {
                    LoadAdxFull(true, interstitialAdLoadingListener);
                } else if (AdUtils.get_i_type_data(getActivity()) == 1) {
                    LoadAdmobFull(true, interstitialAdLoadingListener);
                } else {
                    // No ad is tried for an unrecognised type, but the caller still gets
                    // onAdLoaded so its flow carries on.
                    interstitialAdLoadingListener.onAdLoaded();
                }
            } else {
                // Without a connection the ad is skipped, and the caller is told to carry on in
                // the same way.
                interstitialAdLoadingListener.onAdLoaded();
            }
        } else {
            // Reached when AdUtils says the impression interval has not yet allowed another
            // interstitial.
            interstitialAdLoadingListener.onAdLoaded();
        }

    }

    /**
     * Picks the native source with the same type rules as loadInterstitialAd. It passes the choice
     * as the isAdx flag instead of calling separate loaders, and it has no interval gate and no
     * request counter.
     */
    public void loadNativeAd() {

        if (Utils.isInternetConnected(getActivity())) {
            // Type 4 gives isAdx true when the count is not a multiple of the percentage value.
            // For example, with percentage 5, count 7 loads Adx and count 10 loads AdMob.
            if (AdUtils.get_n_type_data(getActivity()) == 4) {
                LoadNativeAdvanceAd(true, !((AdUtils.get_ad_count_native_banner_loaded(getActivity()) % AdUtils.get_n_percentage_data(getActivity())) == 0));
            } else if (AdUtils.get_n_type_data(getActivity()) == 3) {
                // Type 3 is the mirror image: Adx only on multiples of the percentage value, so
                // with percentage 5, count 10 loads Adx.
                LoadNativeAdvanceAd(true, (AdUtils.get_ad_count_native_banner_loaded(getActivity()) % AdUtils.get_n_percentage_data(getActivity())) == 0);
            } else if (AdUtils.get_n_type_data(getActivity()) == 2) {
                LoadNativeAdvanceAd(true, true);
            } else if (AdUtils.get_n_type_data(getActivity()) == 1) {
                LoadNativeAdvanceAd(true, false);
            } else {
                noBannerAdd();
            }
        } else {
            noBannerAdd();
        }
    }



    /**
     * Banner counterpart of loadNativeAd. Any type or connectivity case that does not load an ad
     * hides the shared ad containers through noBannerAdd.
     */
    public void loadBannerAd() {
        if (Utils.isInternetConnected(getActivity())) {
            if (AdUtils.get_b_type_data(getActivity()) == 4) {

                // For type 4, a banner count that is a multiple of the percentage value loads
                // AdMob, and anything else loads Adx. With percentage 4, count 8 gives AdMob and
                // count 9 gives Adx, so under type 4 Adx serves most loads, as it does for
                // interstitials.
                if ((AdUtils.get_ad_count_banner_loaded(getActivity()) % AdUtils.get_b_percentage_data(getActivity())) == 0) {
                    LoadAdmobBanner(true);
                } else {
                    LoadAdxBanner(true);
                }

            } else if (AdUtils.get_b_type_data(getActivity()) == 3) {
                if ((AdUtils.get_ad_count_banner_loaded(getActivity()) % AdUtils.get_b_percentage_data(getActivity())) == 0) {
                    LoadAdxBanner(true);
                } else {
                    LoadAdmobBanner(true);
                }
            } else if (AdUtils.get_b_type_data(getActivity()) == 2) {
                LoadAdxBanner(true);
            } else if (AdUtils.get_b_type_data(getActivity()) == 1) {
                LoadAdmobBanner(true);
            } else {
                noBannerAdd();
            }
        } else {
            noBannerAdd();
        }
    }


    /**
     * Shows or hides the single interstitial loading dialog. Exceptions from creating, showing or
     * cancelling it are passed to Debug.printException instead of propagating into the ad
     * callbacks.
     */
    private void showAdProgress(boolean value) {
        if (value) {
            try {
                // The dialog is built once and reused. Later calls keep its first context even if
                // updateActivity has registered a different activity since.
                if (this.adProgressDialog == null) {
                    adProgressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
                    adProgressDialog.setMessage(getString(R.string.loading_ad_attribution));
                    adProgressDialog.setTitle("");
                    adProgressDialog.setIndeterminate(true);
                    // Being cancelable, the dialog can be dismissed by the user while the ad
                    // request carries on; the ad still shows when it loads.
                    adProgressDialog.setCancelable(true);
                }

                // The isShowing check keeps repeat calls, such as a fallback load right after a
                // failure, from showing the dialog twice.
                if (!adProgressDialog.isShowing()) {
                    adProgressDialog.show();
                }

            } catch (Exception e) {
                try {
                    Debug.printException(e);
                } catch (Exception e2) {
                    Debug.printException(e2);

                }
            }
        } else {
            // A null or already hidden dialog is left alone, so calling this before any ad load is
            // harmless.
            try {
                if (adProgressDialog != null) {
                    if (adProgressDialog.isShowing()) {
                        adProgressDialog.cancel();
                        adProgressDialog.hide();
                    }
                }
            } catch (Exception e) {
                try {
                    Debug.printException(e);
                } catch (Exception e2) {
                    Debug.printException(e2);

                }

            }
        }
    }

    /**
     * Loads an Ad Manager interstitial and shows it as soon as it arrives. isRetry true marks a
     * first attempt that may fall back to AdMob once. false marks the fallback itself, whose
     * failure is final.
     */
    private void LoadAdxFull(final boolean isRetry, final AdUtils.InterstitialAdLoadingListener interstitialAdLoadingListener) {
        // The blocking dialog appears only when the interstitial loader value is 1; otherwise the
        // load runs with no visible indicator.
        if (AdUtils.get_i_loader_data(getActivity()) == 1) {
            showAdProgress(true);
        }

        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        // The load is asynchronous. The result arrives in exactly one of the two callbacks below,
        // and this method returns before it does.
        AdManagerInterstitialAd.load(getActivity(), AdUtils.get_i_adx_id_data(getActivity()), request,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        // The ad is kept in a field so the full-screen callbacks and onDestroy can
                        // clear it.
                        interstitialAdx = interstitialAd;
                        // The caller's listener is driven from these show callbacks, not from the
                        // load itself. onAdLoaded fires when the ad appears on screen, not when
                        // the user closes it.
                        interstitialAdx.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Debug.e(TAG, "AdManagerInterstitialAd onAdFailedToShowFullScreenContent:getCode::" + adError.getCode());
                                Debug.e(TAG, "AdManagerInterstitialAd onAdFailedToShowFullScreenContent::getMessage:" + adError.getMessage());

                                if (interstitialAdx != null) {
                                    interstitialAdx = null;
                                }
                                showAdProgress(false);

                                // A show failure is reported to the caller as a load failure and
                                // is not retried on the other source.
                                interstitialAdLoadingListener.onAdFailedToLoad();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                showAdProgress(false);

                                interstitialAdLoadingListener.onAdLoaded();

                            }


                            // Dismissal only drops the reference; the caller already received
                            // onAdLoaded when the ad was shown.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (interstitialAdx != null) {
                                    interstitialAdx = null;

                                }

                            }

                        });
                        // Bookkeeping runs before show, so a load counts for source alternation,
                        // resets the request counter and stamps the last-load time even if the
                        // show then fails.
                        AdUtils.incrementInterstitialAdLoadingCounter(getActivity());
                        AdUtils.resetAdCounter(getActivity());
                        AdUtils.set_previous_load_time_mills(getActivity(), System.currentTimeMillis());
                        // Showing straight from the load callback means the ad appears over
                        // whichever activity getActivity returns at that moment.
                        interstitialAdx.show(getActivity());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Debug.e(TAG, "AdManagerInterstitialAd onAdFailedToLoad:getCode::" + loadAdError.getCode());
                        Debug.e(TAG, "AdManagerInterstitialAd onAdFailedToLoad::getMessage:" + loadAdError.getMessage());

                        showAdProgress(false);

                        if (interstitialAdx != null) {
                            interstitialAdx = null;
                        }
                        // Fallback rule. On a first attempt under type 3 or 4, AdMob is tried once
                        // with isRetry false. Under types 1 and 2, or on the second attempt, the
                        // caller gets onAdFailedToLoad. A single loadInterstitialAd call therefore
                        // makes at most two requests.
                        if (isRetry) {

                            // The type is read again here, so a change in AdUtils while the
                            // request was in flight decides whether the fallback happens.
                            if (AdUtils.get_i_type_data(getActivity()) != 4 && AdUtils.get_i_type_data(getActivity()) != 3) {

                                interstitialAdLoadingListener.onAdFailedToLoad();


                            } else {
                                LoadAdmobFull(false, interstitialAdLoadingListener);

                            }
                        } else {

                            interstitialAdLoadingListener.onAdFailedToLoad();

                        }
                    }
                });

    }

    /**
     * AdMob mirror of LoadAdxFull, with the same dialog, show and counter handling; its fallback
     * target is LoadAdxFull.
     */
    private void LoadAdmobFull(final boolean isRetry, final AdUtils.InterstitialAdLoadingListener interstitialAdLoadingListener) {
        if (AdUtils.get_i_loader_data(getActivity()) == 1) {
            showAdProgress(true);
        }

        AdRequest request = new AdRequest.Builder().build();
        String AdMob_interstitial_id = AdUtils.get_i_admob_id_data(getActivity());
        InterstitialAd.load(getActivity(), AdMob_interstitial_id, request,
                new InterstitialAdLoadCallback() {
                    // As in the Adx path, the ad is stored, given its full-screen callback,
                    // counted, and shown immediately.
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAdmob = interstitialAd;
                        interstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Debug.e(TAG, "InterstitialAd onAdFailedToShowFullScreenContent:getCode::" + adError.getCode());
                                Debug.e(TAG, "InterstitialAd onAdFailedToShowFullScreenContent::getMessage:" + adError.getMessage());
                                if (interstitialAdmob != null) {
                                    interstitialAdmob = null;
                                }
                                showAdProgress(false);

                                // A show failure ends the flow with onAdFailedToLoad and no switch
                                // to Adx.
                                interstitialAdLoadingListener.onAdFailedToLoad();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                showAdProgress(false);

                                interstitialAdLoadingListener.onAdLoaded();

                            }


                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (interstitialAdmob != null) {
                                    interstitialAdmob = null;
                                }
                            }

                        });
                        // The same three counter updates as the Adx path, so both sources share
                        // one alternation count and one last-load time.
                        AdUtils.incrementInterstitialAdLoadingCounter(getActivity());
                        AdUtils.resetAdCounter(getActivity());
                        AdUtils.set_previous_load_time_mills(getActivity(), System.currentTimeMillis());
                        interstitialAdmob.show(getActivity());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Debug.e(TAG, "InterstitialAd onAdFailedToLoad:getCode::" + loadAdError.getCode());
                        Debug.e(TAG, "InterstitialAd onAdFailedToLoad::getMessage:" + loadAdError.getMessage());
                        showAdProgress(false);

                        if (interstitialAdmob != null) {
                            interstitialAdmob = null;
                        }

                        // The fallback mirrors the Adx rule: the first failure under type 3 or 4
                        // tries Adx once with isRetry false, and anything else reports failure.
                        if (isRetry) {

                            if (AdUtils.get_i_type_data(getActivity()) != 4 && AdUtils.get_i_type_data(getActivity()) != 3) {

                                interstitialAdLoadingListener.onAdFailedToLoad();


                            } else {
                                LoadAdxFull(false, interstitialAdLoadingListener);

                            }
                        } else {

                            interstitialAdLoadingListener.onAdFailedToLoad();

                        }
                    }
                });

    }

    /**
     * Hides the wrapper, the ad frame and the spinner. It is the end state for no connection, an
     * unrecognised banner or native type, and a final banner or native failure. The views are
     * found by id on first use, so the layout must contain all three ids.
     */
    private void noBannerAdd() {
        if (layAdView == null) {
            layAdView = findViewById(R.id.layAdView);
        }
        if (layAdView.getVisibility() == View.VISIBLE) {
            layAdView.setVisibility(View.GONE);
        }
        if (frmAdView == null) {
            frmAdView = findViewById(R.id.frmAdView);
        }
        if (frmAdView.getVisibility() == View.VISIBLE) {
            frmAdView.setVisibility(View.GONE);
        }
        if (frmAdProgress == null) {
            frmAdProgress = findViewById(R.id.frmAdProgress);
        }
        if (frmAdProgress.getVisibility() == View.VISIBLE) {
            frmAdProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh Ad Manager banner inside frmAdView. isRetry has the same meaning as for
     * interstitials: true allows one fallback to AdMob.
     */
    private void LoadAdxBanner(final boolean isRetry) {
        if (layAdView == null) {
            layAdView = findViewById(R.id.layAdView);
        }
        if (layAdView.getVisibility() == View.GONE) {
            layAdView.setVisibility(View.VISIBLE);
        }
        if (frmAdView == null) {
            frmAdView = findViewById(R.id.frmAdView);
        }
        if (frmAdView.getVisibility() == View.GONE) {
            frmAdView.setVisibility(View.VISIBLE);
        }
        if (frmAdProgress == null) {
            frmAdProgress = findViewById(R.id.frmAdProgress);

        }
        // The in-frame spinner is shown only when the banner loader value is 1. It is hidden again
        // by a successful load or by noBannerAdd.
        if (AdUtils.get_b_loader_data(getActivity()) == 1) {
            if (frmAdProgress.getVisibility() == View.GONE) {
                frmAdProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (frmAdProgress.getVisibility() == View.VISIBLE) {
                frmAdProgress.setVisibility(View.GONE);
            }
        }


        // Clears whatever banner or native view the frame held before, so only the new ad view is
        // inside it.
        frmAdView.removeAllViews();
        // Reserves 60dp so the frame has height before the ad arrives. applyDimension gives
        // 165.0px at density 2.75, which the cast keeps as 165, and 120px at density 2.0.
        float desiredHeightInDp = 60;
        int pixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                desiredHeightInDp,
                getResources().getDisplayMetrics()
        );
        frmAdView.setMinimumHeight(pixels);

        // When border display is on, the wrapper gets the outline drawable; otherwise it gets the
        // plain ad background colour.
        if (AdUtils.get_show_ad_border(getActivity())) {
            layAdView.setBackgroundResource(R.drawable.ad_unified_background_outline_shape);
        } else {
            layAdView.setBackgroundColor(getResources().getColor(R.color.ad_unified_background_color));
        }
        String AdxBannerId = AdUtils.get_b_adx_id_data(getActivity());
        // The new view replaces the field, so the lifecycle overrides act on this banner from now
        // on.
        adManagerView = new AdManagerAdView(getActivity());
        adManagerView.setAdUnitId(AdxBannerId);
        adManagerView.setAdSize(getAdSize());
        frmAdView.addView(adManagerView);

        // The listener is attached before loadAd below, so no callback from this request can
        // arrive without it.
        adManagerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (frmAdProgress.getVisibility() == View.VISIBLE) {
                    frmAdProgress.setVisibility(View.GONE);
                }
                // A success increments the banner count, which moves the type 3 and 4 alternation
                // in loadBannerAd forward on the next call.
                AdUtils.incrementBannerAdLoadingCounter(getActivity());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Debug.e(TAG, "AdManagerAdView onAdFailedToLoad:getCode::" + adError.getCode());
                Debug.e(TAG, "AdManagerAdView onAdFailedToLoad::getMessage:" + adError.getMessage());

                // Same fallback shape as the interstitials: the first failure under type 3 or 4
                // rebuilds the frame with an AdMob banner with isRetry false. Anything else hides
                // the containers.
                if (isRetry) {
                    if (AdUtils.get_b_type_data(getActivity()) != 4 && AdUtils.get_b_type_data(getActivity()) != 3) {
                        noBannerAdd();

                    } else {
                        LoadAdmobBanner(false);

                    }
                } else {

                    noBannerAdd();
                }
            }
        });

        // Uses an Ad Manager request, matching the AdManagerAdView it is sent through.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adManagerView.loadAd(adRequest);


    }

    /**
     * AdMob mirror of LoadAdxBanner, with identical container, spinner, height and border
     * handling. Its fallback target is LoadAdxBanner.
     */
    private void LoadAdmobBanner(final boolean isRetry) {
        if (layAdView == null) {
            layAdView = findViewById(R.id.layAdView);
        }
        if (layAdView.getVisibility() == View.GONE) {
            layAdView.setVisibility(View.VISIBLE);
        }
        if (frmAdView == null) {
            frmAdView = findViewById(R.id.frmAdView);
        }
        if (frmAdView.getVisibility() == View.GONE) {
            frmAdView.setVisibility(View.VISIBLE);
        }
        if (frmAdProgress == null) {
            frmAdProgress = findViewById(R.id.frmAdProgress);

        }

        if (AdUtils.get_b_loader_data(getActivity()) == 1) {
            if (frmAdProgress.getVisibility() == View.GONE) {
                frmAdProgress.setVisibility(View.VISIBLE);

            }
        } else {
            if (frmAdProgress.getVisibility() == View.VISIBLE) {
                frmAdProgress.setVisibility(View.GONE);

            }
        }

        // Removing old views here also drops an Adx banner left in the frame by a failed first
        // attempt before this fallback.
        frmAdView.removeAllViews();
        float desiredHeightInDp = 60;
        int pixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                desiredHeightInDp,
                getResources().getDisplayMetrics()
        );
        frmAdView.setMinimumHeight(pixels);

        // The same border rule as the Adx banner, so a fallback keeps the wrapper's look.
        if (AdUtils.get_show_ad_border(getActivity())) {
            layAdView.setBackgroundResource(R.drawable.ad_unified_background_outline_shape);
        } else {
            layAdView.setBackgroundColor(getResources().getColor(R.color.ad_unified_background_color));
        }
        String AdMobBannerId = AdUtils.get_b_admob_id_data(getActivity());
        admobBAdView = new AdView(getActivity());
        admobBAdView.setAdUnitId(AdMobBannerId);
        admobBAdView.setAdSize(getAdSize());
        frmAdView.addView(admobBAdView);

        // The success and failure handling match the Adx banner, with the source swapped in the
        // fallback.
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (frmAdProgress.getVisibility() == View.VISIBLE) {
                    frmAdProgress.setVisibility(View.GONE);

                }
                AdUtils.incrementBannerAdLoadingCounter(getActivity());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Debug.e(TAG, "AdView onAdFailedToLoad:getCode::" + adError.getCode());
                Debug.e(TAG, "AdView onAdFailedToLoad::getMessage:" + adError.getMessage());
                // A first failure under type 3 or 4 falls back to Adx once; otherwise the ad area
                // is hidden.
                if (isRetry) {


                    if (AdUtils.get_b_type_data(getActivity()) != 4 && AdUtils.get_b_type_data(getActivity()) != 3) {
                        noBannerAdd();

                    } else {
                        LoadAdxBanner(false);

                    }
                } else {

                    noBannerAdd();
                }


            }
        });

        // Uses a plain AdRequest, matching the AdMob AdView.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);

    }

    /**
     * Computes the adaptive banner size from the whole physical screen width, not from the frame's
     * measured width. Both banner loaders use it.
     */
    private AdSize getAdSize() {
        // Use the full screen width in dp as the ad width.
        float widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Resources.getSystem gives the system-wide display metrics. This works before any layout
        // pass, but ignores window size in multi-window mode.
        float density = Resources.getSystem().getDisplayMetrics().density;

        // Converts pixels to dp and truncates. For example, 1080px at density 2.75 is 392.7, which
        // gives 392dp.
        int adWidth = (int) (widthPixels / density);

        // Calculate the adaptive ad size.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads one native ad into frmAdView. isAdx selects both the unit id and the request class,
     * and isRetry allows one fallback with the source flipped.
     */
    private void LoadNativeAdvanceAd(final boolean isRetry, final boolean isAdx) {
        if (layAdView == null) {
            layAdView = findViewById(R.id.layAdView);
        }
        if (layAdView.getVisibility() == View.GONE) {
            layAdView.setVisibility(View.VISIBLE);
        }
        if (frmAdView == null) {
            frmAdView = findViewById(R.id.frmAdView);
        }
        if (frmAdView.getVisibility() == View.GONE) {
            frmAdView.setVisibility(View.VISIBLE);
        }
        if (frmAdProgress == null) {
            frmAdProgress = findViewById(R.id.frmAdProgress);

        }
        if (AdUtils.get_n_loader_data(getActivity()) == 1) {
            if (frmAdProgress.getVisibility() == View.GONE) {
                frmAdProgress.setVisibility(View.VISIBLE);

            }
        } else {
            if (frmAdProgress.getVisibility() == View.VISIBLE) {
                frmAdProgress.setVisibility(View.GONE);

            }
        }

        frmAdView.removeAllViews();
        // Native ads reserve 200dp, which is 600px at density 3.0, because the inflated ad_unified
        // view is taller than a banner.
        float desiredHeightInDp = 200;
        int pixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                desiredHeightInDp,
                getResources().getDisplayMetrics()
        );
        frmAdView.setMinimumHeight(pixels);

        if (AdUtils.get_show_ad_border(getActivity())) {
            layAdView.setBackgroundResource(R.drawable.ad_unified_background_outline_shape);
        } else {
            layAdView.setBackgroundColor(getResources().getColor(R.color.ad_unified_background_color));
        }
        // The unit id must belong to the same source as the request built at the end of this
        // method.
        String ad_unit_id;
        if (isAdx) {
            ad_unit_id = AdUtils.get_n_adx_id_data(getActivity());
        } else {
            ad_unit_id = AdUtils.get_n_admob_id_data(getActivity());

        }
        // The builder collects the success callback, options and listener, and build() then makes
        // a one-shot loader.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ad_unit_id);
        builder.forNativeAd(
                nativeAd -> {
                    // Discard the ad if the activity is going away.
                    if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                        nativeAd.destroy();
                        return;
                    }
                    // Release the previously shown ad before replacing it.
                    if (nativeAds != null) {
                        nativeAds.destroy();
                    }
                    nativeAds = nativeAd;
                    // The ad layout is inflated without a parent and only attached after it is
                    // fully populated, so the frame never shows a half-filled ad.
                    NativeAdView adView =
                            (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_unified, null);
                    populateUnifiedNativeAdView(nativeAds, adView);
                    if (frmAdView != null) {
                        frmAdView.removeAllViews();
                        frmAdView.addView(adView);
                        if (frmAdView.getVisibility() == View.GONE) {
                            frmAdView.setVisibility(View.VISIBLE);

                        }
                    }
                });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // This listener handles failure and load accounting; the view itself is attached in the
        // forNativeAd callback above.
        AdLoader adLoader =
                builder
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                if (isAdx) {
                                    Debug.e(TAG, "NativeAd AdManager onAdFailedToLoad:getCode::" + adError.getCode());
                                    Debug.e(TAG, "NativeAd AdManager onAdFailedToLoad::getMessage:" + adError.getMessage());
                                } else {
                                    Debug.e(TAG, "NativeAd Admob onAdFailedToLoad:getCode::" + adError.getCode());
                                    Debug.e(TAG, "NativeAd Admob onAdFailedToLoad::getMessage:" + adError.getMessage());
                                }

                                // Destroys and clears any earlier native ad, so onDestroy does not
                                // destroy it a second time.
                                if (nativeAds != null) {
                                    nativeAds.destroy();
                                    nativeAds = null;

                                }

                                if (frmAdProgress != null) {
                                    // This hides the progress layout and keeps its spinner, which
                                    // the retry below shows again when its loader value is 1.
                                    frmAdProgress.setVisibility(View.GONE);
                                }

                                // Example: type 4, percentage 5, count 5 gives isAdx false, so
                                // AdMob is tried first. A failure retries with isAdx true and
                                // isRetry false, and a second failure calls noBannerAdd.
                                if (isRetry) {

                                    if (AdUtils.get_n_type_data(getActivity()) != 4 && AdUtils.get_n_type_data(getActivity()) != 3) {
                                        noBannerAdd();

                                    } else {
                                        // Passing !isAdx flips the source while reusing the same
                                        // container setup.
                                        LoadNativeAdvanceAd(false, !isAdx);

                                    }
                                } else {

                                    noBannerAdd();
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (frmAdProgress.getVisibility() == View.VISIBLE) {
                                    frmAdProgress.setVisibility(View.GONE);

                                }
                                AdUtils.incrementNativeAdvanceAdLoadingCounter(getActivity());
                            }
                        })
                        .build();
        // Ad Manager units get an AdManagerAdRequest and AdMob units a plain AdRequest, chosen by
        // the same flag that picked the unit id.
        if (isAdx) {
            adLoader.loadAd(new AdManagerAdRequest.Builder().build());
        } else {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Registers each asset view only if the inflated layout contains its id. For each registered
     * view, it fills and shows the view when the ad supplies that asset, and hides it otherwise.
     * The casts expect a TextView, RatingBar, ImageView or AppCompatButton for the matching ids.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        if (adView.findViewById(R.id.ad_media) != null) {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }

        // Set other ad assets.
        if (adView.findViewById(R.id.ad_headline) != null) {
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        }
        if (adView.findViewById(R.id.ad_body) != null) {
            adView.setBodyView(adView.findViewById(R.id.ad_body));
        }
        if (adView.findViewById(R.id.ad_store) != null) {
            adView.setStoreView(adView.findViewById(R.id.ad_store));
        }
        if (adView.findViewById(R.id.ad_price) != null) {
            adView.setPriceView(adView.findViewById(R.id.ad_price));
        }
        if (adView.findViewById(R.id.ad_advertiser) != null) {
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
        if (adView.findViewById(R.id.ad_stars) != null) {
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        }
        if (adView.findViewById(R.id.ad_app_icon) != null) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
        if (adView.findViewById(R.id.ad_call_to_action) != null) {
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        }


        // Views are registered first so the getters below return the layout's views. A missing id
        // leaves its getter null, and the whole asset block is then skipped.
        if (adView.getMediaView() != null) {
            if (nativeAd.getMediaContent() != null) {
                adView.getMediaView().setVisibility(View.VISIBLE);
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            } else {
                adView.getMediaView().setVisibility(View.GONE);
            }
        }

        if (adView.getHeadlineView() != null) {
            if (nativeAd.getHeadline() != null) {
                adView.getHeadlineView().setVisibility(View.VISIBLE);
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            } else {
                adView.getHeadlineView().setVisibility(View.GONE);

            }
        }

        if (adView.getBodyView() != null) {
            if (nativeAd.getBody() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            } else {
                adView.getBodyView().setVisibility(View.GONE);
            }
        }

        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() != null) {
                adView.getStoreView().setVisibility(View.VISIBLE);

                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            } else {
                adView.getStoreView().setVisibility(View.GONE);
            }
        }

        // Price is shown for "FREE" in any letter case, or for a whole number above zero. "0" is
        // hidden, and "1.99" or "$2" throw NumberFormatException and are hidden too.
        if (adView.getPriceView() != null) {
            if (nativeAd.getPrice() != null && nativeAd.getPrice().length() > 0) {
                try {
                    // The literal check runs first because Integer.parseInt would reject "FREE".
                    if (nativeAd.getPrice().equalsIgnoreCase("FREE")) {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    } else {
                        // Only plain integers parse, so any currency symbol or decimal point sends
                        // the price to the catch block.
                        int price = Integer.parseInt(nativeAd.getPrice());
                        if (price > 0) {
                            adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                        } else {
                            adView.getPriceView().setVisibility(View.GONE);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    adView.getPriceView().setVisibility(View.GONE);
                }

            } else {
                adView.getPriceView().setVisibility(View.GONE);
            }
        }

        if (adView.getAdvertiserView() != null) {

            if (nativeAd.getAdvertiser() != null) {
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            } else {
                adView.getAdvertiserView().setVisibility(View.GONE);
            }
        }

        // The star rating is a Double that may be null, so it is converted with floatValue only
        // after the null check.
        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() != null) {
                adView.getStarRatingView().setVisibility(View.VISIBLE);
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            } else {
                adView.getStarRatingView().setVisibility(View.GONE);

            }
        }

        // The icon drawable comes from the ad's image object; if the ad has no icon, its view is
        // hidden rather than left with stale content.
        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() != null) {
                adView.getIconView().setVisibility(View.VISIBLE);
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
            } else {
                adView.getIconView().setVisibility(View.GONE);

            }
        }


        // The call-to-action cast needs an AppCompatButton in the layout, not just any TextView.
        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((AppCompatButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            } else {
                adView.getCallToActionView().setVisibility(View.GONE);
            }
        }

        // Bind the native ad to its populated view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Pauses only the latest banner views held in the fields before the activity pauses; native
     * and interstitial ads are not touched.
     */
    @Override
    public void onPause() {
        if (admobBAdView != null) {
            admobBAdView.pause();

        }
        if (adManagerView != null) {
            adManagerView.pause();

        }
        super.onPause();
    }

    /**
     * Resumes those banner views after the activity itself has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();

        }
        if (adManagerView != null) {
            adManagerView.resume();
        }

    }

    /**
     * Releases the held banner views and native ad and drops both interstitial references. Any
     * exception is printed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        // Banners are destroyed before the native ad, and both are null-checked because the fields
        // are only set once a load has started.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();

            }
            if (adManagerView != null) {
                adManagerView.destroy();
            }
            if (nativeAds != null) {
                nativeAds.destroy();
            }
            if (interstitialAdx != null) {
                interstitialAdx = null;
            }
            if (interstitialAdmob != null) {
                interstitialAdmob = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
