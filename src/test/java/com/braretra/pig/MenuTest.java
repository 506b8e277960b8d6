package com.braretra.pig;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest {

	@Test
	public void moreDownloadsAsksThePlatformToOpenTheWapAddress() throws Exception {
		final Vector shown = new Vector();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				shown.addElement(text);
			}
		});
		Phone.start();
		Phone.choose(Phone.table, "更多下载");
		Thread.sleep(500);
		assertEquals("MIDlet requests that the device handle the following URL: http://wap.portal.example",
				shown.lastElement());
	}
}
