// Stand-in for the Facebook SDK's CallbackManager, a sign-in service's SDK: no callback is
// registered, so the manager logs each result it is given and handles none.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.i("CallbackManager", this + " onActivityResult request:" + requestCode + " result:" + resultCode);
                    return false;
                }
            };
        }
    }
}
