/*
 * Wraps a single location client built from the given context. Callers register listeners and then
 * start it, and later stop it and unregister. Each method passes straight through to the client.
 */
package sjlx.com.Location.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位服务: one location client shared by the app; fixes go to the registered listeners.
 */
public class LocationService {

	private final LocationClient client;

	public LocationService(Context context) {
		client = new LocationClient(context);
	}

	/** A listener registered twice still gets each fix once. */
	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	/** Starting while running does nothing. */
	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
