/*
 * Callback that hands a request code, a result code and an Intent back to a listener.
 */
package com.bralavio.healthbank.main;

import android.content.Intent;

public interface OnFrgmResult {

    public void onResult(int requestCode, int resultCode, Intent obj);

}
