package com.chat.fozu.wehi.wother.model;

/**
 * The end-of-list row. Has no fields, so only its type tells instances apart.
 */
public class WhiFooterTipsView {
}
