/*
 * Runs once as the app starts, before any activity. It configures the shared image loader and
 * creates the one location service, exposed through the public locationService field.
 */
package sjlx.com.application;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import sjlx.com.Location.service.LocationService;

/**
 * 应用: sets up the image loader and the location service.
 */
public class ApplicationDemo extends Application {

	public LocationService locationService;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载只配置一次
		if (!ImageLoader.getInstance().isInited()) {
			// Loads run at below-normal thread priority and keep one size per image in memory.
			// Disk cache files are named by the MD5 of the URL, and the newest queued task runs
			// first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
		locationService = new LocationService(getApplicationContext());
	}
}
