/*
 * Callback that receives the new state each time something is switched on or off.
 */
package app.ralrerel;

public interface ToggleListener {
	public void onToggled(boolean on);
}
