/*
 * Describes the WhiBannerString entity to ObjectBox: its class, its name, its two stored
 * properties (id and content), how to read an object's id, and which cursor factory makes cursors
 * for it. All metadata sits in static fields, and every getter returns one of them or a constant,
 * so the single shared instance holds no state of its own.
 */
package app.home.adapter;

import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerString;
import com.chat.fozu.wehi.wehi_mainui.home.WhiBannerStringCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for {@link WhiBannerString}.
 */
public final class BannerStringInfo implements EntityInfo<WhiBannerString> {

    public final static Class<WhiBannerString> entityClass = WhiBannerString.class;
    public final static CursorFactory<WhiBannerString> cursorFactory = new WhiBannerStringCursor.CursorFactory();
    public static final BannerStringIdGetter idGetter = new BannerStringIdGetter();
    /**
     * Static initializers run in textual order, so instance exists before the static block below
     * builds the properties that point back to it. The property fields stay null until that block
     * finishes.
     */
    public final static BannerStringInfo instance = new BannerStringInfo();

    public final static Property<WhiBannerString> idProperty;
    public final static Property<WhiBannerString> contentProperty;

    public final static Property<WhiBannerString>[] allProperties;

    public static final class BannerStringIdGetter implements IdGetter<WhiBannerString> {
        @Override
        public long getId(WhiBannerString object) {
            // Reads the public id field directly, with no lookup or conversion.
            return object.id;
        }
    }

    static {
        idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");
        contentProperty = new Property<>(instance, 1, 2, String.class, "content");
        // Array order follows the ordinals 0 and 1 given to the two properties above.
        allProperties = new Property[]{idProperty, contentProperty};
    }

    @Override
    public Class<WhiBannerString> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "WhiBannerString";
    }

    @Override
    public int getEntityId() {
        return 18;
    }

    @Override
    public IdGetter<WhiBannerString> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<WhiBannerString>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<WhiBannerString> getIdProperty() {
        return idProperty;
    }

    @Override
    public String getDbName() {
        return "WhiBannerString";
    }

    @Override
    public CursorFactory<WhiBannerString> getCursorFactory() {
        return cursorFactory;
    }
}
