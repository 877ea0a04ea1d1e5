// Stand-in for the EasyPhotos photo picker's ImageEngine (the picker is replaced by the system image picker,
// see g.i.a.a.a, so no thumbnails are loaded through it and it declares nothing). The app's image engine
// (PhotoEngine / AppConfig.getImageEngine()) implements it.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
