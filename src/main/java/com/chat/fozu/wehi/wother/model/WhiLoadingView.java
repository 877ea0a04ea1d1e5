package com.chat.fozu.wehi.wother.model;

/**
 * The "more is loading" row. Has no fields, so only its type tells instances apart.
 */
public class WhiLoadingView {
}
