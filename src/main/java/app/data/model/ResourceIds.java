package app.data.model;

/**
 * Arrays of attribute resource ids.
 */
public final class ResourceIds {

    /**
     * Each array holds consecutive ids in ascending order.
     */
    public static final int[] styleAttrIds = {2130968930, 2130968931, 2130968932};

    public static final int[] secondaryStyleAttrIds = {2130969115, 2130969116};
}
