/*
 * Subclasses the library's push receiver without adding or overriding any members.
 */
package com.calnonia.bzcommunity.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
