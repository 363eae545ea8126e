// Stand-in for the billing plug-in's PurchaseActivity, which the game brings: a plain Activity.
package com.zenbevio.purchasing.googleplay;

import android.app.Activity;

public class PurchaseActivity extends Activity {
}
