// Stand-in for the support-chat SDK's initialized callback (net.garrimex, an outside service nobody serves here).
package net.garrimex.ui.listener;

public interface OnGarriMexInitializedCallback {
    void onGarriMexInitialized();
}
