package com.zalralix.ir.enlighten.stub;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Stand-in for the device's location service in the Robolectric host: Robolectric's own shadow
 * refuses GpsStatus listeners on every SDK above 30, while a device refuses them only to apps that
 * target above 30. This one follows the device, so the app (target 30) can add its listener; no
 * GPS status ever arrives here.
 */
@Implements(LocationManager.class)
public class ShadowTargetSdkLocationManager extends ShadowLocationManager {

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
			throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
		}
		return true;
	}
}
