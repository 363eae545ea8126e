/*
 * Checks that CustomerPurchasing hands every activity result to one static CallbackManager: the
 * field is created on the first result and kept for the second. CallbackManager logs each result
 * it receives, so two log lines show that both results were forwarded.
 */
package com.zenbevio.purchasing.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomerPurchasingTest {
    @Test
    public void everyResultGoesToOneCallbackManager() {
        // The static field outlives other tests, so clearing it makes its creation visible here.
        CustomerPurchasing.mCallbackManager = null;
        ShadowLog.reset();
        CustomerPurchasing activity = Robolectric.buildActivity(CustomerPurchasing.class).setup().get();
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        CallbackManager first = CustomerPurchasing.mCallbackManager;
        assertNotNull(first);
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        assertSame(first, CustomerPurchasing.mCallbackManager);
        assertEquals(2, ShadowLog.getLogsForTag("CallbackManager").size());
    }
}
