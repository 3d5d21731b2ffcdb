// Stand-in for Firebase Storage (not served by any registry): files kept in a folder of the app's files dir.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

    /** References print as gs:// URLs of this bucket, as real ones do. */
    static final String BUCKET_URL = "gs://local-bucket/";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /**
     * Takes the gs:// URL of a reference (its toString) or a download URL given by getDownloadUrl.
     */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (fullUrl.startsWith(BUCKET_URL)) {
            return new StorageReference(fullUrl.substring(BUCKET_URL.length()));
        }
        Uri uri = Uri.parse(fullUrl);
        String rootPath = rootDir().getAbsolutePath() + "/";
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith(rootPath)) {
            return new StorageReference(uri.getPath().substring(rootPath.length()));
        }
        throw new IllegalArgumentException("Not a storage URL of this app: " + fullUrl);
    }

    /**
     * The stored objects live in files/firebase-storage/<path> of the running app.
     */
    static File rootDir() {
        return new File(application().getFilesDir(), "firebase-storage");
    }

    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application to keep the files in", e);
        }
    }
}
