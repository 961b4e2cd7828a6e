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
	public boolean registerListener(BDLocationListener listener) {
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/** Starting while running does nothing. */
	public void start() {
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		if (client.isStarted()) {
			client.stop();
		}
	}
}
