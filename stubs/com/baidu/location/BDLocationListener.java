// Stand-in for the Baidu location SDK's listener interface (location device stand-in).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
