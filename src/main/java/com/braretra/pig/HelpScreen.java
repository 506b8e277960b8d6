/*
 * Shows the game's rules and scoring text in an Alert whose timeout is FOREVER, so it stays until
 * the user dismisses it, and makes it current on the given Display. The private constructor leaves
 * showHelp as the only entry point.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class HelpScreen {

	private Displayable displayable;

	private HelpScreen() {
	}

	public static void showHelp(Display d) {
		Alert w = new Alert("游戏帮助");
		w.setTimeout(Alert.FOREVER);
		StringBuffer sb = new StringBuffer();
		sb.append("简介：\n游戏的目标是争取游戏结束时得分最低。\n\n");
		sb.append("玩法：\n抓有梅花2的玩家首先出梅花2，然后按顺时针方向出牌，每位玩家依次必须跟同花色牌。");
		sb.append("如果已经没有与发牌花色相同的牌，则可以出任何一张牌。唯一例外是不能在第一圈牌中出红桃或黑桃皇后。\n\n");
		sb.append("得分：\n每张红心计1分，黑桃皇后计13分。游戏将持续到有人得100分或更多分或者庄家退出游戏时结束。");
		sb.append("如果在一轮牌中赢得了所有的红心和黑桃皇后（称之为全收）则您得零分，其他人每人得26分。\n");
		w.setString(sb.toString());
		d.setCurrent(w);
	}

}
