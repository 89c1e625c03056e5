/*
 * Listener contract with two no-argument events, onStart and onStop, for implementers.
 */
package app.callback2;

public interface Callback {
    void onStart();
    void onStop();
}
