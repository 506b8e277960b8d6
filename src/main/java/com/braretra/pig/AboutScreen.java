/*
 * Shows a fixed about alert on the given display; the constructor is private, so the static
 * showAbout is the only way in.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class AboutScreen {

	private Displayable displayable;
	
	private AboutScreen() {
		
	}
	

	public static void showAbout(Display disp) {
		Alert alert = new Alert("关于");
		// FOREVER keeps the alert up until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);
		StringBuffer sb = new StringBuffer();
		sb.append("开发商：示例工作室\n");
		sb.append("更多游戏请访问wap.games.example");
		alert.setString(sb.toString());
		disp.setCurrent(alert);
	}
	
}
