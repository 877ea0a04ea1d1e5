package app.shared.core.lib.common;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the photo picker when an album is opened.
 */
public final class PhotoEngine implements ImageEngine {
    private static final PhotoEngine INSTANCE = new PhotoEngine();

    private PhotoEngine() {
    }

    public static PhotoEngine getInstance() {
        return INSTANCE;
    }
}
