/*
 * Returns true only when BiometricManager reports BIOMETRIC_SUCCESS; any other status, or an
 * exception, gives false.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;

import androidx.biometric.BiometricManager;

public class BiometricUtil {

    public static boolean isSensorAvialable(Context context) {
        boolean result = false;
        try {
            BiometricManager biometricManager = BiometricManager.from(context);
            if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
