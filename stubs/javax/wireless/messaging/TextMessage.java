// Stand-in for the JSR 120 (Wireless Messaging API) interface TextMessage; only the called member.
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String data);
}
