package com.zalralix.ir.enlighten.stub;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the device's location service in the Robolectric host: Robolectric's own shadow
 * refuses GpsStatus listeners on every SDK above 30, while a device refuses them only to apps that
 * target above 30. This one follows the device, so the app (target 30) can add and remove its
 * listener; no GPS status ever arrives here.
 */
@Implements(LocationManager.class)
public class ShadowTargetSdkLocationManager extends ShadowLocationManager {
	private final Set<GpsStatus.Listener> gpsStatusListeners = new LinkedHashSet<>();

	private static void checkTarget() {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
			throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
		}
	}

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		checkTarget();
		gpsStatusListeners.add(listener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		checkTarget();
		gpsStatusListeners.remove(listener);
	}

	@Override
	public List<GpsStatus.Listener> getGpsStatusListeners() {
		return new ArrayList<>(gpsStatusListeners);
	}
}
