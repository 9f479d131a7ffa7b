package com.melmerio.trans.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

/**
 * Selects the preferred APN through the telephony carriers provider (CommApi.ApnUri /
 * CommApi.MainApnUri): ApnOpen, then SelectedApn_Api for each change, then ApnClose.
 */
public class ApnApi {

	private static ContentResolver resolver;

	public static void ApnOpen(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Makes the carriers entry whose apn equals apnName the preferred APN. Returns 0 when it was
	 * set, 1 when ApnOpen was not called, no entry matches or the provider refuses.
	 */
	public static int SelectedApn_Api(String apnName) {
		if (resolver == null) {
			return 1;
		}
		String id = CommApi.getGprsAPNId(apnName);
		if (id == null) {
			return 1;
		}
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			return resolver.update(CommApi.MainApnUri, values, null, null) > 0 ? 0 : 1;
		} catch (RuntimeException e) {
			return 1;
		}
	}

	public static void ApnClose() {
		resolver = null;
	}
}
