package br.com.melmera.rotinadivertida.push;

import b.j.e.k_2;
import b.j.f.a_2;

import br.com.melmera.rotinadivertida.R;

import d.n.c0;

/**
 * Notification hook whose override returns the same builder it received, changed only in its
 * colour.
 */
public class OneSignalNotificationService extends c0 {

    @Override
    public k_2 i(k_2 buildedNotification) {
        buildedNotification.q = a_2.c(getApplicationContext(), R.color.colorAccent);  // set the notification color to the accent color
        return buildedNotification;
    }
}
