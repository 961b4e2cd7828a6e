/*
 * Callback HttpsPost uses to hand each finished HTTPResult back on the main thread.
 */
package sjlx.com.httphp;

/**
 *接口Http传回数据的消息类，处理HTTP回传数据的结果
 */
public interface IDisposeHttpMsg {
	public void disposeMsg(HTTPResult result);
}
