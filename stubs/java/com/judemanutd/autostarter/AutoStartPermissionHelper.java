// Stand-in for AutoStarter (not served by any registry): this device has no auto-start setting.
package com.judemanutd.autostarter;

import android.content.Context;

public class AutoStartPermissionHelper {

    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Would open the maker's auto-start screen.
     *
     * @return false: there is no such screen to open
     */
    public boolean getAutoStartPermission(Context context) {
        return false;
    }

    public boolean isAutoStartPermissionAvailable(Context context) {
        return false;
    }
}
