// Billing stand-in that always answers unpaid: MicroEmulator's ConnectorImpl opens "sms://..."
// through org.microemu.cldc.sms.Connection. No billing service is rebuilt: send throws
// IOException("unpaid"). Only tests set paid, to see the success actions.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, TextMessage, ConnectionImplementation {
	/** Set by tests only; no main code sets it. */
	public static boolean paid;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return this;
	}

	/** The connection is its own text message; the text goes nowhere. */
	public Message newMessage(String type) {
		return this;
	}

	public void setPayloadText(String data) {
	}

	public void send(Message msg) throws IOException {
		if (!paid) {
			throw new IOException("unpaid");
		}
	}

	public void close() {
	}
}
