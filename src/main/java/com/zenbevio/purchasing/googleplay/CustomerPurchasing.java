/*
 * After the parent's own result handling, passes every activity result on to a Facebook
 * CallbackManager. The manager is created lazily on the first result and kept in a static field,
 * so all instances of this activity share one manager.
 */
package com.zenbevio.purchasing.googleplay;

import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;

/**
 * Implementation of PurchaseActivity that forwards activity results
 * to a Facebook CallbackManager.
 */
public class CustomerPurchasing extends PurchaseActivity {
    static CallbackManager mCallbackManager;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mCallbackManager == null){
            mCallbackManager = CallbackManager.Factory.create();
        }
        mCallbackManager.onActivityResult (requestCode, resultCode, data);
        Log.d("FBPayment","11111111111");
    }
}
