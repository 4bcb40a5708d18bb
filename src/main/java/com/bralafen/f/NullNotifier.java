/*
 * Ignores every payload: shouldNotify returns false, so onMessage never shows anything.
 */
package com.bralafen.f;

import com.google.gson.JsonObject;

public class NullNotifier extends Notifier {

	@Override
	protected boolean shouldNotify(JsonObject json) {
		return false;
	}
}
