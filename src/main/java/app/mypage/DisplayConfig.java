/*
 * Holds display settings for one item: a label, a selected flag, selected and unselected
 * background values, and an unselected text color. Each getter and setter reads or writes the
 * public field of the same name, so direct field access and accessor calls are interchangeable.
 * There is no selected text color field.
 */
package app.mypage;

/**
 * Plain holder with no validation: setters store any value, including a null label, and the
 * public fields can be written directly.
 */
public class DisplayConfig {
    public int getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(int selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getUnselectedBackground() {
        return unselectedBackground;
    }

    public void setUnselectedBackground(int unselectedBackground) {
        this.unselectedBackground = unselectedBackground;
    }

    /**
     * The color fields are plain ints, and nothing in this class interprets them. They default to
     * 0, the label to null and the selected flag to false until set.
     */
    public int unselectedBackground;
    public int selectedBackground;
    public int unselectedTextColor;
    public String label;
    public boolean selected;
}
