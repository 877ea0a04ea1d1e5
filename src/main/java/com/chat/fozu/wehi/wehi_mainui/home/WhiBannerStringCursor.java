/*
 * Maps WhiBannerString entities to ObjectBox native storage. The nested factory builds cursors
 * over a transaction and a native handle, getId reads the key through the shared id getter, and
 * put writes the single content property in one native collect call.
 */
package com.chat.fozu.wehi.wehi_mainui.home;

import app.home.adapter.BannerStringInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class WhiBannerStringCursor extends Cursor<WhiBannerString> {

 public static final int contentColumnId = BannerStringInfo.contentProperty.id;

 public static final BannerStringInfo.BannerStringIdGetter idGetter = BannerStringInfo.idGetter;

 public WhiBannerStringCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
 super(tx, cursorHandle, BannerStringInfo.instance, boxStoreForEntities);
 }

 public static final class CursorFactory implements io.objectbox.internal.CursorFactory<WhiBannerString> {
 @Override
 public Cursor<WhiBannerString> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
 return new WhiBannerStringCursor(tx, cursorHandle, boxStoreForEntities);
         }
     }

 @Override
 public long getId(WhiBannerString entity) {
 return idGetter.getId(entity);
 }

 /** Puts the given entity and returns the entity's (newly associated) ID. */
 @Override
 public long put(WhiBannerString entity) {
 String content = entity.getContent();
 // A property id of 0 tells the native collect call to skip that slot, so a null content is left
 // unwritten.
 int __id3 = content != null ? contentColumnId : 0;

 // The id returned by the native put is stored back into the entity, so a new entity leaves this
 // call carrying its assigned id.
 return entity.id = collect313311(cursor, entity.id, 3, __id3, content, 0, null, 0, null, 0, null,
                 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
         }
}
