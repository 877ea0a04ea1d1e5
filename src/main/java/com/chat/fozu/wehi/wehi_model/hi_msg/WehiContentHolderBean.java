package com.chat.fozu.wehi.wehi_model.hi_msg;

import android.view.View;

import app.chat.adapter.ChatMessageAdapter;

/**
 * The content part of a chat row, placed inside the shared frame whose holder it keeps.
 */
public class WehiContentHolderBean {
    public final View itemView;
    public ChatMessageAdapter.ViewHolder frameHolder;

    public WehiContentHolderBean(View itemView) {
        this.itemView = itemView;
    }
}
