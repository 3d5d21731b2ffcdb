/*
 * Static helpers that build Android framework objects or set a field on an editor's info, passing
 * their arguments straight through unchanged. They share no state and need no particular call
 * order.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * The package name, pid and uid reach the constructor as given, with no checks made here.
     */
    public static MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void m_3() {
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Stores the given array reference on the passed EditorInfo; a null editorInfo throws
        // NullPointerException.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
