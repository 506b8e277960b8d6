/*
 * Drives the table's menu commands through Phone.choose and checks where each one leads: a
 * platform URL request, help and about alerts that return to the table, a restart that zeroes the
 * totals, and exit.
 */
package com.braretra.pig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest {

	@Test
	public void moreDownloadsAsksThePlatformToOpenTheWapAddress() throws Exception {
		final Vector shown = new Vector();
		// MicroEmulator reports the MIDlet's platform request as a message, so the listener keeps
		// every message text and the last one is compared.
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

	@Test
	public void helpAndAboutShowTheirAlertsAndDismissingReturnsToTheTable() throws Exception {
		Phone.start();
		Phone.choose(Phone.table, "玩法帮助");
		Alert help = (Alert) Phone.waitFor(Alert.class, 2000);
		assertEquals("游戏帮助", help.getTitle());
		assertTrue(help.getString().indexOf("抓有梅花2的玩家首先出梅花2") > 0);
		Phone.choose(help, "OK");
		assertSame(Phone.table, Phone.waitFor(GameScreen.class, 2000));

		Phone.choose(Phone.table, "关于");
		Alert about = (Alert) Phone.waitFor(Alert.class, 2000);
		assertEquals("关于", about.getTitle());
		assertTrue(about.getString().startsWith("开发商："));
		Phone.choose(about, "OK");
		assertSame(Phone.table, Phone.waitFor(GameScreen.class, 2000));
	}

	@Test
	public void restartClearsTheTotalsAndDeals() throws Exception {
		PigGame game = Phone.startAndPlay();
		// East is given 黑桃Q, card 36, worth 13, so one tally lifts its total to at least 13;
		// points it won earlier in play may add more, hence >=.
		game.getEastSeat().addWonCard(new Card(36));
		game.getScoreKeeper().tally(game);
		assertTrue(game.getScoreOf("东风") >= 13);
		Phone.choose(Phone.table, "重新开局");
		assertEquals(0, game.getScoreOf("东风"));
		assertEquals(13, game.getEastSeat().handSize());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.start();
		// 发牌 comes first, so 退出 is chosen during a hand rather than on the title screen.
		Phone.choose(Phone.table, "发牌");
		Phone.choose(Phone.table, "退出");
		assertTrue(Phone.ended());
	}
}
