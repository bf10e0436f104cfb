/*
 * Looks up a position through the platform LocationManager. getLocation picks a provider and
 * returns whatever fix the system last cached. It also registers a GPS status listener and a
 * location listener, which keep updating mlocation until the first new fix arrives. The status
 * listener feeds updateGpsStatus, which rebuilds the satellite list on each satellite-status
 * event. getLocation must run first, because both listeners read locationManager and only
 * getLocation assigns it.
 */
package com.zalralix.ir.enlighten.biz;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationBiz {
	private Context context;
	private LocationManager locationManager;
	private Location mlocation;
	private String bestProvider;
	private   List<GpsSatellite> numSatelliteList=new ArrayList<GpsSatellite>(); //卫星信号
	/**
	 * Fires on the manager's GPS events and reads locationManager, so it is only registered after
	 * getLocation has set that field.
	 */
	private final GpsStatus.Listener statusListener=new GpsStatus.Listener() {
		
		@Override
		public void onGpsStatusChanged(int event) {
			GpsStatus status=locationManager.getGpsStatus(null);
			updateGpsStatus(event, status);		
		}
	};
	public LocationBiz(Context context){
		this.context=context;
	}

	public Location getLocation(){
		String serviceName=Context.LOCATION_SERVICE;
		locationManager=(LocationManager) context.getSystemService(serviceName);
		Criteria criteria=new Criteria();	
		// An empty Criteria sets no requirements, and passing false lets a disabled provider be
		// chosen as well.
		bestProvider=locationManager.getBestProvider(criteria, false);
		// May be null when the provider has no cached fix, and that null is what the method then
		// returns.
		mlocation=locationManager.getLastKnownLocation(bestProvider);
		locationManager.addGpsStatusListener(statusListener);
		// Asks for updates at most every 1000 ms with no minimum distance. The callbacks only
		// change mlocation after this method has returned, so a newer fix never reaches this
		// return value.
		locationManager.requestLocationUpdates(bestProvider, 1000, 0, new LocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:

					break;
				case LocationProvider.AVAILABLE:

					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE:

					break;
				}				
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				// Refreshes the field with the cached fix of the provider that was just enabled.
				mlocation=locationManager.getLastKnownLocation(provider);	
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
			@Override
			public void onLocationChanged(Location location) {
				mlocation=location;				
				// One fix is all that getLocation's callers wait for.
				locationManager.removeUpdates(this);
				locationManager.removeGpsStatusListener(statusListener);
			}
		});
		return mlocation;
	}
	private void updateGpsStatus(int event,GpsStatus status) {
		// A null status is ignored.
		if (status==null) {
			
		}else if (event==GpsStatus.GPS_EVENT_SATELLITE_STATUS) {//当变换卫星信号时触发
			int maxSatellites=status.getMaxSatellites();
			Iterator<GpsSatellite> it2=status.getSatellites().iterator();
			numSatelliteList.clear();//先清空再添加,否则卫星信号数字会越加越多
			int count=0;
			while (it2.hasNext()&&count<=maxSatellites) {
				GpsSatellite s=it2.next();
				numSatelliteList.add(s);
				count++;			
			}	
		}
	}
}
