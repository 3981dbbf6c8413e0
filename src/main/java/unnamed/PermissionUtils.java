package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Gives PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission in the context.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
