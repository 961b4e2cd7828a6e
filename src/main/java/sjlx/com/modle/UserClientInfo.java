/*
 * Bundles a client's id, clientHead and name as strings, set together by the constructor and
 * changeable afterwards through the setters.
 */
package sjlx.com.modle;

public class UserClientInfo {
	private String clientId;
	private String clientHead;
	private String clientName;
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientHead() {
		return clientHead;
	}
	public void setClientHead(String clientHead) {
		this.clientHead = clientHead;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	/**
	 * All three values are stored unchecked, so nulls pass through to the getters.
	 */
	public UserClientInfo(String clientId, String clientHead, String clientName) {
		super();
		this.clientId = clientId;
		this.clientHead = clientHead;
		this.clientName = clientName;
	}
}
