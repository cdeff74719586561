// Stand-in for the Baidu Location SDK's LocationClient. The fixes come from Android's
// LocationManager (GPS when the option opens it, and the network provider), addresses from
// Android's Geocoder; all reach the listeners on the main thread. On start the newest last known
// fix is delivered first, as the SDK's cached location.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            deliver(toBDLocation(location, type));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        boolean requested = false;
        Location lastKnown = null;
        for (String provider : providers) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            long interval = option.locationNotify && LocationManager.GPS_PROVIDER.equals(provider)
                    ? 1000 : option.scanSpan;
            try {
                locationManager.requestLocationUpdates(provider, interval, 0, locationListener, Looper.getMainLooper());
                requested = true;
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (lastKnown == null || known.getTime() > lastKnown.getTime())) {
                    lastKnown = known;
                }
            } catch (SecurityException e) {
                // without the permission for this provider it gives no fixes, as on a device
            }
        }
        final BDLocation first;
        if (lastKnown != null) {
            first = toBDLocation(lastKnown, BDLocation.TypeCacheLocation);
        } else if (!requested) {
            first = new BDLocation();
            first.setLocType(BDLocation.TypeCriteriaException);
            first.setLocTypeDescription("no location provider can be used");
        } else {
            first = null;
        }
        if (first != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        locationManager.removeUpdates(locationListener);
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation toBDLocation(Location location, int type) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLocType(type);
        bdLocation.setLocTypeDescription(location.getProvider());
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setRadius(location.getAccuracy());
        bdLocation.setDirection(location.getBearing());
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    bdLocation.setProvince(address.getAdminArea());
                    bdLocation.setCity(address.getLocality());
                    bdLocation.setDistrict(address.getSubLocality());
                }
            } catch (IOException e) {
                // the fix goes on without its address
            }
        }
        return bdLocation;
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
