/*
 * Stand-in for the SMS billing service, which can't be had here. MicroEmulator loads it with
 * "--impl stubs.SmsBilling" and hands it every Connector.open("sms://..."). It answers unpaid:
 * send fails with an IOException. Only a test's own call to deliver(true) makes it deliver; then
 * send keeps the message in sent, where the test reads its address and text.
 */
package stubs;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsBilling extends ConnectorAdapter implements ImplementationInitialization {

	private static boolean delivering = false;

	/** The delivered messages, oldest first. */
	public static final Vector sent = new Vector();

	public static void deliver(boolean on) {
		delivering = on;
	}

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	public Connection open(String name, int mode, boolean timeouts) {
		return new Link();
	}

	static class Link implements MessageConnection {

		/**
		 * open ignores the URL, and newMessage ignores its type and presets no address. WMA
		 * differs: a client connection's messages carry its address, and a binary type gives a
		 * BinaryMessage.
		 */
		public Message newMessage(String type) {
			return new Text();
		}

		public void send(Message message) throws IOException {
			if (!delivering) {
				throw new IOException("unpaid: no SMS is delivered");
			}
			sent.addElement(message);
		}

		public void close() {
		}

		// Not called by the game.
		public Message newMessage(String type, String address) {
			throw new UnsupportedOperationException();
		}

		public int numberOfSegments(Message message) {
			throw new UnsupportedOperationException();
		}

		public Message receive() {
			throw new UnsupportedOperationException();
		}

		public void setMessageListener(MessageListener listener) {
			throw new UnsupportedOperationException();
		}
	}

	public static class Text implements TextMessage {

		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}

		// Not called by the game.
		public Date getTimestamp() {
			throw new UnsupportedOperationException();
		}
	}
}
