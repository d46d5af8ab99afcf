/*
 * Splash screen that checks the network, downloads the app's remote settings, stores them through
 * AdUtils, runs a consent check and ad initialisation, then opens HomeActivity, possibly after an
 * app-open ad. onCreate posts checkConnection, which calls WebserviceCall on a successful
 * connectivity check or shows a settings dialog otherwise. A successful response stores every
 * setting and calls initializeConsentSDK; its callback starts the ad SDKs and posts
 * startApplication five seconds later, which runs onCallAppOpenAd and then startMainActivity.
 * Every step is queued on one main-looper Handler, so retries re-post checkConnection, and back or
 * destroy cancel both runnables and the pending request.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.ump.FormError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ConsentSDK;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Constant;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog.AlertDialogManager;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.OnServerMaintenanceClickListener;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.RequestHandler;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.RequestListener;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.objects.MetaValuesData;

import java.lang.reflect.Type;

/**
 * Both runnables below are posted to and cancelled on the same Handler, so each delayed step runs
 * on the main thread and removeCallbacks can drop it before it fires.
 */
public class Splash extends AppCompatActivity {
    /**
     * Evaluates to "Splash" and is used as the log tag by every Debug and Log call here.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * One manager is reused for every error, maintenance and no-internet dialog this screen shows.
     */
    private final AlertDialogManager alert = new AlertDialogManager();
    /**
     * Created in onCreate; every later removeCallbacks and postDelayed call goes through this one
     * instance.
     */
    private Handler handler;
    /**
     * Skip button that stays hidden until the app-open ad stage, where it lets the user reach the
     * home screen without waiting.
     */
    private Button lay_lets_start;
    /**
     * Created on the first request and reused on retries, so onBackPressed and onDestroy can
     * cancel whatever request is in flight.
     */
    private RequestHandler requestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The spinner uses a white spinkit Wave animation as the progress bar's indeterminate
        // drawable.
        ProgressBar progress_bar = findViewById(R.id.custom_progress);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.white));
        progress_bar.setIndeterminateDrawable(wave);

        lay_lets_start = findViewById(R.id.lay_lets_start);
        // Hidden at start; onCallAppOpenAd shows it and the ad's completion callback hides it
        // again.
        lay_lets_start.setVisibility(View.GONE);
        // Removing startApplication first keeps a still-queued run from calling onCallAppOpenAd
        // again after the user has already moved on.
        lay_lets_start.setOnClickListener(view -> {
            handler.removeCallbacks(startApplication);
            startMainActivity();
        });

        // The click listener above reads handler only when clicked, and the button is hidden until
        // much later, so creating the handler after it is fine.
        handler = new Handler(Looper.getMainLooper());
        // Removing before posting keeps at most one checkConnection queued; the same pair of calls
        // is used at every retry point below.
        handler.removeCallbacks(checkConnection);
        // The connectivity check runs on the main thread about 100 ms after onCreate returns.
        handler.postDelayed(checkConnection, 100);
    }

    /**
     * Reached only from startApplication. When the Application is MyApplication, the skip button
     * is shown while an ad is requested. Otherwise the home screen opens at once.
     */
    public void onCallAppOpenAd() {
        Application application = getApplication();
        if (application instanceof MyApplication) {
            lay_lets_start.setVisibility(View.VISIBLE);
            ((MyApplication) application).showAdIfAvailable(
                    this,
                    () -> {
                        // Completing the ad hides the skip button again and opens the home screen.
                        Debug.e(TAG, "AppOpenAd onShowAdComplete");
                        lay_lets_start.setVisibility(View.GONE);
                        startMainActivity();
                    });
        } else {
            Debug.e(TAG, "Failed to cast application to MyApplication.");
            startMainActivity();
        }
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing HomeActivity rather than stacking a new one.
     * Starting it for result with REQ_CODE_FINISH lets onActivityResult close this splash when
     * home returns RESULT_OK.
     */
    public void startMainActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, Constant.REQ_CODE_FINISH);
    }

    /**
     * Builds the request from DataUrls and sends it through RequestHandler. The listener then
     * branches on status and body: a good body stores settings, an empty body or failure offers a
     * retry, and bad data closes the screen through an alert.
     */
    private void WebserviceCall() {
        try {
            RequestParams params = DataUrls.getRequestParamsStart(getActivity());
            String end_url = DataUrls.getUrlCallAppsData();
            // The handler is built once; later retries reuse it.
            if (requestHandler == null) {
                requestHandler = new RequestHandler(getActivity());
            }
            requestHandler.makeRequest(end_url, params, new RequestListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Only status 200 is parsed; any other status goes to the maintenance
                        // dialog in the outer else branch.
                        if (statusCode == 200) {
                            // The body is decoded with the charset name held in a string resource;
                            // an unknown name throws and lands in the catch-all below.
                            String response = new String(responseBody, getString(R.string.lbl_utf8));

                            // An empty body is treated as maintenance rather than as bad data, so
                            // the user gets Try Again instead of a closing alert.
                            if (response.length() > 0) {
                                Debug.e(TAG, "UpdateAppData response:" + response);
                                try {
                                    /*Start Response*/
                                    Type responseType = new TypeToken<MetaValuesData>() {
                                    }.getType();
                                    // Gson maps the JSON onto MetaValuesData; a null result or a
                                    // statuscode other than 1 gets the same closing alert.
                                    MetaValuesData responseData = new Gson().fromJson(response, responseType);
                                    if (responseData != null && responseData.statuscode == 1) {

                                        // A successful status without addDatas is still treated as
                                        // an error.
                                        if (responseData.addDatas != null) {
                                            // Defaults are reset before any setter runs. The
                                            // null-guarded setters below leave whatever this reset
                                            // stored in place when the server omits a field.
                                            AdUtils.resetDefaultAppData(getActivity());
                                            /*set App AdUtils Data*/
                                            AdUtils.set_app_update_data(getActivity(), responseData.addDatas.app_update);
                                            AdUtils.set_mediation_fb_data(getActivity(), responseData.addDatas.mediation_fb);
                                            // Integer flags become booleans by comparing with 1,
                                            // so only 1 enables a flag; 0, 2 or -1 all store
                                            // false.
                                            AdUtils.set_rotate_ad_data(getActivity(), responseData.addDatas.rotate_data == 1);
                                            AdUtils.set_show_consent(getActivity(), responseData.addDatas.show_consent == 1);
                                            AdUtils.set_direct_add(getActivity(), responseData.addDatas.direct_add == 1);
                                            AdUtils.set_direct_add_progress(getActivity(), responseData.addDatas.direct_add_progress == 1);
                                            AdUtils.set_update_ad_error(getActivity(), responseData.addDatas.update_ad_error == 1);
                                            AdUtils.set_retry_ad_error(getActivity(), responseData.addDatas.retry_ad_error == 1);
                                            AdUtils.set_show_ad_border(getActivity(), responseData.addDatas.show_ad_border == 1);
                                            AdUtils.set_show_ad_on_share(getActivity(), responseData.addDatas.show_ad_on_share == 1);

                                            // Each of the four blocks below resets one loading
                                            // counter. It then stores type, percentage and (except
                                            // the a block) loader values, and stores the two ids
                                            // only when non-null.
                                            AdUtils.resetBannerAdLoadingCounter(getActivity());
                                            AdUtils.set_b_type_data(getActivity(), responseData.addDatas.b_type);
                                            AdUtils.set_b_percentage_data(getActivity(), responseData.addDatas.b_percentage);
                                            AdUtils.set_b_loader_data(getActivity(), responseData.addDatas.b_loader);
                                            if (responseData.addDatas.b_admob_id != null) {
                                                AdUtils.set_b_admob_id_data(getActivity(), responseData.addDatas.b_admob_id);
                                            }
                                            if (responseData.addDatas.b_adx_id != null) {
                                                AdUtils.set_b_adx_id_data(getActivity(), responseData.addDatas.b_adx_id);
                                            }

                                            AdUtils.resetNativeAdvanceAdLoadingCounter(getActivity());
                                            AdUtils.set_n_type_data(getActivity(), responseData.addDatas.n_type);
                                            AdUtils.set_n_percentage_data(getActivity(), responseData.addDatas.n_percentage);
                                            AdUtils.set_n_loader_data(getActivity(), responseData.addDatas.n_loader);
                                            if (responseData.addDatas.n_admob_id != null) {
                                                AdUtils.set_n_admob_id_data(getActivity(), responseData.addDatas.n_admob_id);
                                            }
                                            if (responseData.addDatas.n_adx_id != null) {
                                                AdUtils.set_n_adx_id_data(getActivity(), responseData.addDatas.n_adx_id);
                                            }

                                            AdUtils.resetInterstitialAdLoadingCounter(getActivity());
                                            AdUtils.set_i_type_data(getActivity(), responseData.addDatas.i_type);
                                            AdUtils.set_i_percentage_data(getActivity(), responseData.addDatas.i_percentage);
                                            AdUtils.set_i_loader_data(getActivity(), responseData.addDatas.i_loader);
                                            if (responseData.addDatas.i_admob_id != null) {
                                                AdUtils.set_i_admob_id_data(getActivity(), responseData.addDatas.i_admob_id);
                                            }
                                            if (responseData.addDatas.i_adx_id != null) {
                                                AdUtils.set_i_adx_id_data(getActivity(), responseData.addDatas.i_adx_id);
                                            }

                                            AdUtils.resetAppOpenLoadingCounter(getActivity());
                                            AdUtils.set_a_type_data(getActivity(), responseData.addDatas.a_type);
                                            AdUtils.set_a_percentage_data(getActivity(), responseData.addDatas.a_percentage);
                                            if (responseData.addDatas.a_admob_id != null) {
                                                AdUtils.set_a_admob_id_data(getActivity(), responseData.addDatas.a_admob_id);
                                            }
                                            if (responseData.addDatas.a_adx_id != null) {
                                                AdUtils.set_a_adx_id_data(getActivity(), responseData.addDatas.a_adx_id);
                                            }

                                            // Token, serial and account fields are also kept only
                                            // when present, so a missing field does not overwrite
                                            // the stored value with null.
                                            if (responseData.addDatas.app_token != null) {
                                                AdUtils.set_app_token(getActivity(), responseData.addDatas.app_token);
                                            }
                                            if (responseData.addDatas.req_token != null) {
                                                AdUtils.set_req_token(getActivity(), responseData.addDatas.req_token);
                                            }
                                            if (responseData.addDatas.srno != null) {
                                                AdUtils.set_sr_no(getActivity(), responseData.addDatas.srno);
                                            }
                                            if (responseData.addDatas.account_short_url != null) {
                                                AdUtils.set_account_short_url(getActivity(), responseData.addDatas.account_short_url);
                                            }
                                            if (responseData.addDatas.account_name != null) {
                                                AdUtils.set_account_name(getActivity(), responseData.addDatas.account_name);
                                            }
                                            if (responseData.addDatas.account_email != null) {
                                                AdUtils.set_account_email(getActivity(), responseData.addDatas.account_email);
                                            }
                                            if (responseData.addDatas.account_privacy_policy != null) {
                                                AdUtils.set_account_privacy_policy(getActivity(), responseData.addDatas.account_privacy_policy);
                                            }
                                            AdUtils.set_app_counter(getActivity(), responseData.addDatas.app_counter);
                                            // The interval arrives in seconds and is stored in
                                            // milliseconds; 30 becomes 30000. The L suffix makes
                                            // the product a long.
                                            AdUtils.set_impressions_interval(getActivity(), responseData.addDatas.impressions_interval * 1000L);

                                            // The ad count is stored one above the app counter;
                                            // for example, app_counter 3 gives ad_count 4.
                                            AdUtils.set_ad_count(getActivity(), AdUtils.get_app_counter(getActivity()) + 1);
                                            // The previous load time is back-dated by one
                                            // interval: with a 30000 ms interval at time T it
                                            // becomes T minus 30000, so a full interval has
                                            // already passed.
                                            AdUtils.set_previous_load_time_mills(getActivity(), System.currentTimeMillis() - AdUtils.get_impressions_interval(getActivity()));

                                            // Consent starts only after the settings are stored,
                                            // because its callback reads the mediation flag saved
                                            // above.
                                            initializeConsentSDK();
                                        } else {
                                            // Every closing alert passes onBackPressed, which also
                                            // cancels the runnables and the request before the
                                            // activity leaves.
                                            alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), getActivity()::onBackPressed);
                                        }
                                    } else {
                                        alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), getActivity()::onBackPressed);
                                    }
                                    /*End Response*/
                                } catch (JsonSyntaxException | NumberFormatException e) {
                                    // Malformed JSON or bad numbers in the body get the same
                                    // closing alert as a failed status.
                                    e.printStackTrace();
                                    alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), getActivity()::onBackPressed);
                                }
                            } else {
                                // Try Again re-posts checkConnection, so connectivity is checked
                                // again before a new request; Try Later leaves through
                                // onBackPressed.
                                alert.showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                                    @Override
                                    public void onClickTryAgain() {
                                        handler.removeCallbacks(checkConnection);
                                        handler.postDelayed(checkConnection, 100);
                                    }

                                    @Override
                                    public void onClickTryLater() {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        } else {
                            // A non-200 status offers the same retry choice as an empty body.
                            alert.showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                                @Override
                                public void onClickTryAgain() {
                                    handler.removeCallbacks(checkConnection);
                                    handler.postDelayed(checkConnection, 100);
                                }

                                @Override
                                public void onClickTryLater() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Catches anything else thrown while handling the body, such as a charset
                        // error from decoding or a failure inside the AdUtils setters.
                        Debug.printException(e);
                        alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), getActivity()::onBackPressed);
                    }
                }

                @Override
                public void onServerError() {
                    // A server error reported by RequestHandler offers the same retry or leave
                    // choice.
                    alert.showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                        @Override
                        public void onClickTryAgain() {
                            handler.removeCallbacks(checkConnection);
                            handler.postDelayed(checkConnection, 100);
                        }

                        @Override
                        public void onClickTryLater() {
                            getActivity().onBackPressed();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Failures while building the params or starting the request close the screen through
            // the same alert.
            Debug.printException(e);
            alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), getActivity()::onBackPressed);
        }
    }

    /**
     * Runs the consent check, then starts the ad SDKs from its callback whatever the consent
     * outcome.
     */
    public void initializeConsentSDK() {
        ConsentSDK consentSDK = new ConsentSDK.Builder(getActivity()).build();
        consentSDK.checkConsentInformation(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError error) {
                Log.e(TAG, "isRequestLocationInEeaOrUnknown:" + isRequestLocationInEeaOrUnknown);
                Log.e(TAG, "isConsentStatus:" + isConsentStatus);
                // A consent error is only logged; the flow carries on to ad setup regardless.
                if (error != null) {
                    Log.e(TAG, "ConsentInformation:" + error.getMessage());
                    Log.e(TAG, "ConsentInformation:" + error.getErrorCode());
                }

                try {
                    // Facebook mediation is set up only when the stored flag is exactly 1, and
                    // before the mobile ads SDK starts.
                    if (AdUtils.get_mediation_fb_data(getActivity()) == 1) {
                        ((MyApplication) getActivity().getApplicationContext()).initFacebookMediationAd();
                    }

                    ((MyApplication) getActivity().getApplicationContext()).initializeMobileAds(initializationStatus -> {
                        // Logs the adapter names from the initialisation status map, for example
                        // "[adapter1, adapter2]".
                        String id = initializationStatus.getAdapterStatusMap().keySet().toString();
                        Debug.e(TAG, "initializationStatus:" + id);
                        // The app-open manager is set up first, then startApplication runs five
                        // seconds later and asks for the ad.
                        showAppOpenAd();

                        handler.removeCallbacks(startApplication);
                        // The 5000 ms delay is the only wait between ad initialisation and the ad
                        // request.
                        handler.postDelayed(startApplication, 5000);
                    });
                } catch (Exception e) {
                    // If the cast or either init throws, startApplication is still scheduled, so
                    // the splash never stalls on an ad failure.
                    e.printStackTrace();
                    handler.removeCallbacks(startApplication);
                    handler.postDelayed(startApplication, 5000);
                }
            }
        });
    }

    public void showAppOpenAd() {
        // An a_type of 0 skips setting up the app-open manager; any other value tries it, and a
        // failure is only printed.
        if (AdUtils.get_a_type_data(getActivity()) != 0) {
            try {
                ((MyApplication) getActivity().getApplicationContext()).initAppOpenManager(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both pending runnables and the settings request are cancelled so none of them touches
        // the activity after it leaves.
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        if (requestHandler != null) {
            requestHandler.cancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The same cleanup as onBackPressed, so no queued runnable or request callback reaches the
        // activity after it is destroyed.
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        if (requestHandler != null) {
            requestHandler.cancel();
        }
        super.onDestroy();
    }

    /**
     * Removing itself at the start clears any duplicate post of the same runnable still in the
     * queue.
     */
    Runnable startApplication = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(startApplication);
            onCallAppOpenAd();
        }
    };

    /**
     * With no connection, the settings dialog is shown. A result coming back with REQ_CODE_SETTING
     * re-posts this check in onActivityResult.
     */
    Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(checkConnection);
            if (Utils.isInternetConnected(getActivity())) {
                WebserviceCall();
            } else {
                alert.showNoInternetSettingDialog(getActivity(), true);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to the existing splash restarts the flow from the connectivity check after
        // one second.
        super.onNewIntent(intent);
        Debug.e(TAG, "onUserLeaveHint onNewIntent");
        handler.removeCallbacks(checkConnection);
        handler.postDelayed(checkConnection, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e(TAG, "onActivityResult requestCode:" + requestCode);
        Debug.e(TAG, "onActivityResult resultCode:" + resultCode);
        // Only RESULT_OK from the home screen finishes the splash; any other result leaves it on
        // the stack.
        if (requestCode == Constant.REQ_CODE_FINISH) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == Constant.REQ_CODE_SETTING) {
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 1000);
        }
    }

    /**
     * Returns this, so the anonymous listeners and runnables above can reach the activity without
     * the Splash.this form.
     */
    public AppCompatActivity getActivity() {
        return this;
    }
}
