/*
 * Declares an Activity subclass with no behaviour of its own.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;

public class PrivacyPolicyWebviewActivity extends Activity {

}
