/*
 * Checks that ConsentStorage.saveConsentRecord returns true only when the record differs from the
 * one stored before. A different key order does not count as a change.
 */
package privacy.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until VmApplication compiles
public class ConsentStorageTest {

    private static CookieProvider.ConsentRecord record(String json) throws Exception {
        // The given JSON is wrapped under a consentRecord key, which is the shape passed to
        // ConsentRecord.parse here.
        return CookieProvider.ConsentRecord.parse(new JSONObject("{\"consentRecord\":" + json + "}"));
    }

    @Test
    public void storesConsentRecordOnlyWhenItChanges() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ConsentStorage.saveConsentRecord(context, null, record("{\"a\":\"1\",\"b\":[1,2]}")));
        // The same keys and values in another order give false. The next call changes a from 1 to
        // 0 and so gives true.
        assertFalse(ConsentStorage.saveConsentRecord(context, null, record("{\"b\":[1,2],\"a\":\"1\"}")));
        assertTrue(ConsentStorage.saveConsentRecord(context, null, record("{\"a\":\"0\",\"b\":[1,2]}")));
    }
}
