/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

public class WehiEmptyView {
}
