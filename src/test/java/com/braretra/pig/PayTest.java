/*
 * Checks the pay screen that dealing brings up. While SmsBilling is not delivering, sending leaves
 * the screen up and stores no pay record. Once it delivers, one message is sent, the payment is
 * recorded and the table returns. Key -21 ends the MIDlet.
 */
package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.wireless.messaging.TextMessage;

import org.junit.Test;

import stubs.SmsBilling;

public class PayTest {

	@Test
	public void sendIsRefusedUnpaidAndOnceDeliveredStoresThePayRecordAndBringsBackTheTable() throws Exception {
		Phone.start();
		Phone.table.deal();
		((TextScreen) Phone.waitFor(TextScreen.class, 8000)).keyPressed(-22);
		// Key -22 is the one that sends, as dealAndPay also uses it; with delivery off the send
		// fails, so the pay screen stays and the record is still -1.
		Thread.sleep(500);
		assertTrue(Phone.current() instanceof TextScreen);
		assertEquals(-1, new RecordStorage().readPayRecord());

		SmsBilling.deliver(true);
		((TextScreen) Phone.current()).keyPressed(-22);
		SmsBilling.deliver(false);
		TextMessage sms = (TextMessage) SmsBilling.sent.lastElement();
		assertEquals("sms://916066", sms.getAddress());
		assertEquals("SUYOUR_APP_ID", sms.getPayloadText());
		assertEquals(1, new RecordStorage().readPayRecord());
		assertSame(Phone.table, Phone.waitFor(GameScreen.class, 2000));
		Thread.sleep(1500);
		assertSame(Phone.table, Phone.current());
	}

	@Test
	public void exitOnThePayScreenEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.table.deal();
		((TextScreen) Phone.waitFor(TextScreen.class, 8000)).keyPressed(-21);
		assertTrue(Phone.ended());
	}
}
