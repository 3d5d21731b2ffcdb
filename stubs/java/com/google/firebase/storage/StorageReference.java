// Stand-in for Firebase Storage's StorageReference (not served by any registry): an object is a file under the app's files dir.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    /** Object path inside the bucket, without leading or trailing "/". */
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (childPath.length() > 0) {
                    childPath.append('/');
                }
                childPath.append(segment);
            }
        }
        return new StorageReference(childPath.toString());
    }

    /**
     * Copies the content at uri (a file or content URI) into this object, replacing it.
     */
    public UploadTask putFile(Uri uri) {
        File file = file();
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : FirebaseStorage.application().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException("Cannot read " + uri);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            copy(in, file);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    /**
     * The download URL is the file URI of the stored copy, so image loaders can show it and
     * FirebaseStorage.getReferenceFromUrl reads it back.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        File file = file();
        if (!file.isFile() || !file.delete()) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(null);
    }

    /**
     * Copies this object into destinationFile.
     */
    public FileDownloadTask getFile(File destinationFile) {
        try (InputStream in = new FileInputStream(file())) {
            copy(in, destinationFile);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(e));
        }
    }

    @Override
    public String toString() {
        return FirebaseStorage.BUCKET_URL + path;
    }

    private File file() {
        return new File(FirebaseStorage.rootDir(), path);
    }

    private FileNotFoundException notFound() {
        return new FileNotFoundException("Object does not exist at location: " + this);
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
