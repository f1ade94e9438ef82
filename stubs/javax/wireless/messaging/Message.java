// Stand-in for the JSR 120 (Wireless Messaging API) interface Message; no registry serves it.
package javax.wireless.messaging;

public interface Message {
}
