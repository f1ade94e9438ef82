/*
 * Sends a text on the thread that calls run, then runs exactly one of two actions, so a caller on
 * another thread learns the outcome.
 */
package main;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;

/**
 * Sends message as a text SMS to sms://code; a sent message runs positive, any failure negative.
 */
public class RequestTask implements Runnable {
	private String code;
	private String message;
	private Action positive;
	private Action negative;

	public RequestTask(String code, String message, Action positive, Action negative) {
		this.code = code;
		this.message = message;
		this.positive = positive;
		this.negative = negative;
	}

	public void run() {
		MessageConnection connection = null;
		boolean sent = false;
		try {
			connection = (MessageConnection) Connector.open("sms://" + code);
			TextMessage text = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			text.setPayloadText(message);
			connection.send(text);
			// Set only once send returns; an exception at any earlier step leaves it false.
			sent = true;
		} catch (Exception e) {
		}
		// Its own try keeps a failing close from turning a sent message into a failure.
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
		}
		if (sent) {
			positive.run();
		} else {
			negative.run();
		}
	}
}
