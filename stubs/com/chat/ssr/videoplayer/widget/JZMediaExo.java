// Stand-in for the maker's ExoPlayer media engine for the JiaoZi player (JZMediaExo; a renderer): only its
// class is handed to Jzvd.L(..); nothing is decoded.
package com.chat.ssr.videoplayer.widget;

public class JZMediaExo {
    private JZMediaExo() {
    }
}
