// Stand-in for the host SDK's process helper: the main process is the one named after the package.
package sdk.main;

import android.app.Application;
import android.content.Context;

public class ProcessHelper {
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
