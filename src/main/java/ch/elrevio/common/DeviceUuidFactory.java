package ch.elrevio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Gives the device's id for the server registration. It is made once, from ANDROID_ID where the
 * device has one, else at random, and kept in shared preferences, so every call and every start
 * gives the same UUID.
 */
public class DeviceUuidFactory {
	protected static final String PREFS_FILE = "device_id";
	protected static final String PREFS_DEVICE_ID = "device_id";

	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A null or empty ANDROID_ID falls back to a random UUID, which stays the same across
			// starts only because it is stored.
			if (androidId != null && androidId.length() > 0) {
				// A name-based UUID of the id's bytes, so the same ANDROID_ID always gives the
				// same UUID.
				id = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
			} else {
				id = UUID.randomUUID().toString();
			}
			// commit writes before returning, so later instances read this id instead of making
			// one.
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		uuid = UUID.fromString(id);
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
