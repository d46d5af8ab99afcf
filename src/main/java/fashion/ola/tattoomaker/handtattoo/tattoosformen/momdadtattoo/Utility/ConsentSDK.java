/*
 * Drives Google's User Messaging Platform consent flow for one Activity and reports every outcome
 * through a ConsentCallback with form availability, consent status and any FormError.
 * checkConsentInformation must run first: it fetches ConsentInformation, builds request
 * parameters, requests an update and stores form availability in SharedPreferences. When a form is
 * available and consent is required, it then calls loadForm to load and show the form. loadForm
 * and presentForm rely on the state that call leaves; without that state they report false, status
 * 0 and no error.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentSDK {
    private final Activity context;
    /**
     * Fixed at construction; when true, checkConsentInformation resets stored consent and forces
     * EEA debug geography.
     */
    private final boolean DEBUG ;
    private ConsentForm mConsentForm;
    private ConsentInformation consentInformation;
    /**
     * Hashed test-device id, set only by Builder.build; empty means no test device is added to the
     * debug settings.
     */
    private String DEVICE_ID="";
    private static final String user_status = "user_status";
    public ConsentSDK consentSDK;

    public ConsentSDK(Activity context, boolean enableDebug) {
        this.context = context;
        this.DEBUG = enableDebug;
        consentSDK = this;
    }

    // Store the boolean value in SharedPreferences
    private void updateUserStatus(Activity context,boolean user_status_value) {
        // Written to the prefs file named after the package, under the same key that
        // isUserLocationWithinEea reads. apply() saves asynchronously, and exceptions are only
        // printed.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(user_status, user_status_value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Retrieve the boolean value from SharedPreferences
    public static boolean isUserLocationWithinEea(Activity context) {
        // Returns the form-availability flag that updateUserStatus stored, and false if no consent
        // update has succeeded yet.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(user_status, false);
    }


    /**
     * Needs consentInformation from checkConsentInformation. The loaded form is kept in
     * mConsentForm for presentForm. It is shown only when status is REQUIRED, and the callback
     * then fires after the form is dismissed.
     */
    public void loadForm(Activity context, final ConsentCallback callback) {
        if (consentInformation != null) {
            UserMessagingPlatform.loadConsentForm(
                    context,
                    consentForm -> {
                        this.mConsentForm = consentForm;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            this.mConsentForm.show(
                                    context,
                                    formError -> {
                                        callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError);
                                    });
                        } else {
                            callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                        }
                    },
                    formError -> {
                        // Handle Error.
                        callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError);
                    }
            );
        } else {
            // Status 0 with a null error signals that checkConsentInformation has not run on this
            // instance.
            callback.onResult(false, 0, null);
        }
    }

    public void checkConsentInformation(final ConsentCallback callback) {
        // Replaced on every call, so loadForm always reads the instance from the most recent
        // check.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);


        ConsentRequestParameters params;
        if (DEBUG) {
            // Clears stored consent so each debug run goes through the form again.
            consentInformation.reset();

            ConsentDebugSettings debugSettings;
            if (!DEVICE_ID.isEmpty()) {
                debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId(DEVICE_ID)
                        .build();
            } else {
                debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .build();
            }

            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build();
        } else {
            // Release requests send only the under-age tag (false), with no debug settings.
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        consentInformation.requestConsentInfoUpdate(
                context,
                params,
                () -> {
                    // Saved before any callback, so isUserLocationWithinEea matches the latest
                    // successful request.
                    updateUserStatus(context,consentInformation.isConsentFormAvailable());
                    // Only when a form is available and status is REQUIRED does the callback wait
                    // for loadForm; every other case reports at once with a null error.
                    if (consentInformation.isConsentFormAvailable()) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            loadForm(context, callback);
                        }else {
                            callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                        }
                    } else {
                        callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                    }
                },
                requestConsentError -> {
                    // The request error is reported together with whatever availability and status
                    // consentInformation currently holds.
                    callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), requestConsentError);
                });
    }

    public void presentForm(Activity context, ConsentCallback callback) {
        // Works only after loadForm has stored a form. When the shown form closes, its FormError
        // is ignored and loadForm runs again to report. For example, if the user consents, the
        // status is no longer REQUIRED, so the new form is stored but not shown and the callback
        // gets a null error.
        if (mConsentForm != null) {
            mConsentForm.show(context, formError -> {
                this.loadForm(context, callback);
            });
        } else {
            callback.onResult(false, 0, null);
        }
    }

    public static abstract class ConsentCallback {
        /**
         * consentStatus carries the int values of ConsentInformation.ConsentStatus, or 0 when no
         * consent information exists.
         */
        public abstract void onResult(boolean isConsentFormAvailable, int consentStatus, FormError formError);
    }

    public static class Builder {
        private final Activity context;
        private String DEVICE_ID = "";
        private boolean DEBUG = false;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Through the Builder, this is the only way to turn debug mode on.
         */
        public Builder addTestDeviceId(String deviceId) {
            this.DEVICE_ID = deviceId;
            this.DEBUG = true;
            return this;
        }


        public ConsentSDK build() {
            if (this.DEBUG) {
                // DEVICE_ID is copied onto the instance after construction because the constructor
                // does not take it.
                ConsentSDK consentSDK = new ConsentSDK(this.context,true);
                consentSDK.DEVICE_ID = this.DEVICE_ID;
                return consentSDK;
            }
            return new ConsentSDK(this.context,false);
        }
    }
}
