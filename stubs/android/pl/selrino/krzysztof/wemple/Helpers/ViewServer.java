// Stand-in for the debug "view server" that serves a desktop hierarchy viewer over a
// socket: here it opens no socket and only keeps the registered windows and the focused one.
package pl.selrino.krzysztof.wemple.Helpers;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ViewServer {
    private static ViewServer instance;

    private final List<Activity> windows = new ArrayList<>();
    private Activity focusedWindow;

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
        }
        return instance;
    }

    public void addWindow(Activity activity) {
        if (!windows.contains(activity)) {
            windows.add(activity);
        }
    }

    public void removeWindow(Activity activity) {
        windows.remove(activity);
        if (focusedWindow == activity) {
            focusedWindow = null;
        }
    }

    public void setFocusedWindow(Activity activity) {
        focusedWindow = activity;
    }
}
