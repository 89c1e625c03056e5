/*
 * Single-method listener reporting a selection flag, a position and whether a left click caused
 * it.
 */
package app.callback2;

public interface ChangeListener {
    void onChanged(boolean isSelected, int position, boolean isLeftClick);
}
