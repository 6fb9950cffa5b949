package receiver;

import android.content.BroadcastReceiver;

/**
 * Base of the app's broadcast receivers; each one forwards onReceive to the screen that
 * registered it.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
