/*
 * Shows a modal about box: showAbout puts a fixed text into an Alert, sets Alert.FOREVER so it
 * stays until the user dismisses it, and makes it current on the given Display.
 */
package com.braretra.pig;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class About {

    private About() {
    }

    private Displayable previous;

    public static void showAbout(
        Display display) {
        Alert alert = new Alert("关于");
        alert.setTimeout(Alert.FOREVER);
        StringBuffer copyright = new StringBuffer();
        copyright.append("本人现在转注于开发手机端的聊天工具,例如移动QQ等，目前已经取得了一定成功。有对这方面熟悉并且想做点”自己的事情“的朋友，请和我联系， qq 123456789 ，2004年1月13号"

        );
        alert.setString(copyright.toString());
        display.setCurrent(alert);
    }

};
