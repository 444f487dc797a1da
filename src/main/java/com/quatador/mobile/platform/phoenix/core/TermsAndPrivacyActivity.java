package com.quatador.mobile.platform.phoenix.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.common.wrappers.InstantApps;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the terms or privacy link, opens it in a Custom Tab, and finishes once the user comes
 * back from the tab.
 */
public class TermsAndPrivacyActivity extends ThemedActivity {

    private static final String LEGAL_LAUNCH_TYPE = "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType";
    private static final int LEGAL_TERMS = 100;
    private static final String INSTANCE_STATE_IS_LAUNCHED = "saved_is_launched";
    private static final String ANALYTICS_EVENT_LEGAL_END = "phnx_legal_end";
    private static final String ANALYTICS_EVENT_LEGAL_TERMS_START = "phnx_legal_terms_start";
    private static final String ANALYTICS_EVENT_LEGAL_PRIVACY_START = "phnx_legal_privacy_start";
    private static final String ANALYTICS_EVENT_LEGAL_LINK_RETRIEVAL_FAILURE = "phnx_legal_link_retrieval_failure";
    private static final String ANALYTICS_EVENT_LEGAL_LINK_RETRIEVAL_SUCCESS = "phnx_legal_link_retrieval_success";

    /**
     * True once the tab has been launched; saved across recreation so returning still finishes.
     */
    boolean launched = false;

    @Override
    public void finish() {
        // Every exit, including error dialogs and the return from the tab, sends the legal end
        // event.
        PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_LEGAL_END, null);
        super.finish();
    }

    /**
     * Fetches the terms or privacy link, depending on the LegalLaunchType of the intent, for the
     * UserName of the intent, and opens it on the main thread.
     */
    void fetchLegalLink() {
        // A missing launch type means terms; any other value opens the privacy link.
        final int launchType = getIntent().getIntExtra(LEGAL_LAUNCH_TYPE, LEGAL_TERMS);
        final String userName = getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName");
        final String startEventType = launchType == LEGAL_TERMS ? ANALYTICS_EVENT_LEGAL_TERMS_START : ANALYTICS_EVENT_LEGAL_PRIVACY_START;
        PhoenixAnalytics.getInstance().sendEvent(startEventType, null);

        LegalLinksTask.LegalLinksCallback callback = new LegalLinksTask.LegalLinksCallback() {
            @Override
            public void onLinks(LegalLinks legalLinks) {
                // fetch the final link from legalLinks
                TermsAndPrivacyActivity.this.runOnUiThread(() -> {
                    // A destroyed instance (e.g. after rotation) leaves the link to its successor.
                    if (isDestroyed()) {
                        return;
                    }
                    if (launchType == LEGAL_TERMS) {
                        openLegalLink(legalLinks.getTermsUrl());
                    } else {
                        openLegalLink(legalLinks.getPrivacyUrl());
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // showLinkError moves to the UI thread itself for the dialog.
                showLinkError(errorCode);
            }
        };
        LegalLinksTask legalLinksTask = new LegalLinksTask(callback);
        legalLinksTask.execute(this, userName);
    }

    /**
     * Method logs errors upon failure of fetching the final link and displays a user facing error message.
     *
     * @param errorCodeType the type of fail response that the server sent
     */
    void showLinkError(int errorCodeType) {
        String errorMessage;

        final Map<String, Object> errorFields = new HashMap<>();
        // Task error codes are remapped for analytics: 1 is logged as 2, 2 as 3, and anything else
        // as 1.
        if (errorCodeType == 1) {
            errorMessage = getString(StringResources.phoenix_no_internet_connection);
            errorFields.put("error_code", 2);
            errorFields.put("p_e_msg", "No Network");
        } else if (errorCodeType == 2) {
            errorMessage = getString(StringResources.phoenix_try_again_error);
            errorFields.put("error_code", 3);
            errorFields.put("p_e_msg", "Unable to parse server response to get final link");
        } else {
            errorMessage = getString(StringResources.phoenix_try_again_error);
            errorFields.put("error_code", 1);
            errorFields.put("p_e_msg", "Something went wrong");
        }

        PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_LEGAL_LINK_RETRIEVAL_FAILURE, errorFields);
        // show dialog if cannot fetch link and finish
        runOnUiThread(() -> {
            if (!isDestroyed()) {
                DialogHelper.showMessageDialogOptionalFinish(TermsAndPrivacyActivity.this, errorMessage, true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.tos_privacy_activity);

        // On recreation the launched flag is restored, and the link is fetched again unless the
        // tab was already launched.
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean(INSTANCE_STATE_IS_LAUNCHED);
        }
        if (!launched) {
            fetchLegalLink();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate does not finish, because launched is set only when the
        // tab starts.
        if (launched) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(INSTANCE_STATE_IS_LAUNCHED, launched);
        super.onSaveInstanceState(outState);
    }

    /**
     * After the link has been fetched, the terms and privacy activity will launch a custom chrome tab to display final link to the user.
     *
     * Analytics events are sent for an invalid url and for a valid one.
     * @param url the link to open in browser
     */
    void openLegalLink(String url) {
        // First check if link is valid
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            // For an invalid URL, launched stays false and the failure is logged with error_code
            // 6.
            DialogHelper.showMessageDialogOptionalFinish(this, getString(StringResources.phoenix_try_again_error), true);
            final Map<String, Object> errorFields = new HashMap<>();
            errorFields.put("error_code", 6);
            errorFields.put("p_e_msg", "We received an invalid url for the tos or privacy link");
            PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_LEGAL_LINK_RETRIEVAL_FAILURE, errorFields);
        } else {
            PhoenixAnalytics.getInstance().sendEvent(ANALYTICS_EVENT_LEGAL_LINK_RETRIEVAL_SUCCESS, null);

            Uri uri = Uri.parse(url);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(AttributeResources.phoenixToolbarColor, typedValue, true);
            // Holds the theme's resolved phoenixToolbarColor value.
            int colorPrimary = typedValue.data;
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setToolbarColor(colorPrimary).build();


            // Set before startActivity so the resume after the tab closes finishes this activity.
            launched = true;
            final String packageName = UiUtils.CustomTabsUtils.findCustomTabsPackage(this, url);

            final Intent intent = customTabsIntent.intent;

            if (!InstantApps.isInstantApp(this)) {
                intent.setPackage(packageName);
            }
            intent.setData(uri);
            // Title visibility 0 is the Custom Tabs no-title state.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
            // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try {
                startActivity(intent);
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                Log.e("TermsAndPrivacyActivity", "Exception because there are no browser on the device" + e);
                // in case there is no browser available
                Toast.makeText(this, getString(StringResources.phoenix_no_browser_available), Toast.LENGTH_SHORT).show();
                // launched is already true here, but finish closes the activity right after the
                // toast.
                finish();
            }

        }
    }

}
