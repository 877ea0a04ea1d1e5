/*
 * A mutable holder that pairs an arbitrary payload object with an int index.
 */
package app.popup;

public class Holder {
    public Object payload;
    public int index;
    public static Holder create() {
        return new Holder();
    }
}
