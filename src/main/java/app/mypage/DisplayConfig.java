package app.mypage;

/**
 * Plain holder with no validation: setters store any value, including negative sizes or a null
 * label, and the public fields can be written directly.
 */
public class DisplayConfig {
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int gravity;
    public int width;
    public int height;
    public String label;
    public boolean visible;
}
