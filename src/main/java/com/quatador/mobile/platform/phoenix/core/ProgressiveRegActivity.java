package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Shows the phone number selector and launches the phone registration flow with the selected number.
 */
public class ProgressiveRegActivity extends ThemedActivity {

    /**
     * Request codes for the two nested flows; onActivityResult routes on these, and any other
     * request code goes straight to super.
     */
    private static final int PHONE_NUMBER_RESULT_CODE = 2777;
    private static final int RP_REG_FLOW_RESULT = 9004;
    private static final int SELECT_ANOTHER_PROVIDER = 1001;
    private static final String INPUT_PHONE_REG_FORM = "phoneregwithnodata";
    private static final String INSTANCE_STATE_IS_PHONE_SELECTOR_SHOWN = "saved_is_phone_selector_shown";

    PhoneNumberProvider phoneSelector;
    boolean isPhoneSelectorShown = false;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition; it has to follow
        // super.finish() to apply to this close.
        overridePendingTransition(0, 0);
    }

    /**
     * Package-private factory so the selector instance can be substituted by overriding it.
     */
    PhoneNumberProvider createPhoneSelector() {
        return new PhoneNumberProvider(this);
    }

    /**
     * On Result is called after provider resolution dialog appears
     * @param requestCode the activity request code
     * @param resultCode the result code
     * @param data the intent returned
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHONE_NUMBER_RESULT_CODE) {
            //result from provider selection
            if (resultCode == RESULT_OK || resultCode == SELECT_ANOTHER_PROVIDER) {
                // Both RESULT_OK and SELECT_ANOTHER_PROVIDER open the phoneregwithnodata form with
                // the chosen number as the "phone" param; any other result closes this activity.
                String phone = phoneSelector.getPhoneNumber(requestCode, data);
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("phone", phone);
                // The page travels as the specId, which AuthActivity forwards as the regType.
                paramMap.put("specId", INPUT_PHONE_REG_FORM);
                LoginIntentBuilder builder = new LoginIntentBuilder().setExtraParams(paramMap);
                // The registration flow's outcome returns under RP_REG_FLOW_RESULT and is passed
                // unchanged to this activity's caller.
                startActivityForResult(builder.buildSignInIntent(this), RP_REG_FLOW_RESULT);
            } else {
                finish();
            }
        } else if (requestCode == RP_REG_FLOW_RESULT) {
            // Return the result provided by RP registration flow back to parent.
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the phone number selector unless it was already shown before the activity was recreated.
     * @param savedInstanceState the bundle to restore from
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.prog_reg_activity);
        if (savedInstanceState != null) {
            // Restoring the flag keeps a recreated activity from starting the selector a second
            // time.
            isPhoneSelectorShown = savedInstanceState.getBoolean(INSTANCE_STATE_IS_PHONE_SELECTOR_SHOWN);
        }
        // Created in every onCreate, so a recreated activity still has it when the result arrives.
        phoneSelector = createPhoneSelector();
        if (!isPhoneSelectorShown) {
            // Set before start() so the flag is already true if state is saved while the selector
            // is showing.
            isPhoneSelectorShown = true;
            try {
                phoneSelector.launchPicker();
            } catch (IntentSender.SendIntentException e) {
                // If the selector intent cannot be sent, the activity closes without setting a
                // result.
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(INSTANCE_STATE_IS_PHONE_SELECTOR_SHOWN, isPhoneSelectorShown);
        super.onSaveInstanceState(outState);
    }

}
