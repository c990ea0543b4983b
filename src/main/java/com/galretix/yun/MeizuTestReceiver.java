/*
 * Registers a Meizu push receiver in this package; it adds no code to MeizuPushReceiver.
 */
package com.galretix.yun;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {}
