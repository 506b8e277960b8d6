/*
 * Holds mutable public statics: the game interval, status codes that CardCanvas compares with
 * duel.getStatus(), background RGB and text color, and pixel positions for each seat's cards,
 * name, trick card and score.
 */
package com.braretra.pig;

public class Config {
    public static int GAME_INTERVAL = 400;
    // 游戏状态
    public static int STATUS_GAMEOVER = 200;
    public static int STATUS_RUN = 0;
    public static int STATUS_NEW = 100;
    public static int STATUS_LOGO = 300;

    // 背景色
    public static int[] BACKGROUND = { 0, 0, 0 };
    public static int FONT_COLOR = 0xffffff;// 文字颜色

    // 玩家的牌和名字的位置。
    // 自己 
    public static int[] P1_CARD = { 20, 98 };
    public static int[] P1_NAME = { 70, 123 };
    // 左的家伙 p2
    public static int[] P2_CARD = { 10, 30 };
    public static int[] P2_NAME = { 5, 5 };
    // 顶的家伙 p3
    public static int[] P3_CARD = { 50, 15 };
    public static int[] P3_NAME = { 70, 1 };
    // 右的家伙 p4
    public static int[] P4_CARD = { 150, 30 };
    public static int[] P4_NAME = { 135, 5 };

    // 本轮出牌的位置
    public static int[] SHOW1 = { 83, 70 };
    public static int[] SHOW2 = { 65, 55 };
    public static int[] SHOW3 = { 83, 40 };
    public static int[] SHOW4 = { 100, 55 };

    public static int[] SCORE1 = { 1, 30 };
    public static int[] SCORE2 = { 1, 58 };
    public static int[] SCORE3 = { 1, 86 };
    public static int[] SCORE4 = { 1, 114 };
}
