package com.chat.fozu.wehi.wehi_model.hi_msg;

/**
 * The hint row at the top of a chat telling a user without VIP about the free messages.
 */
public class WehiMsgChatFreeCount {
}
