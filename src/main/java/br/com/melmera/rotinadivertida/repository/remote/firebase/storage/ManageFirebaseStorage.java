/*
 * Holds the Firebase Storage logic shared by the per-entity storage classes. uploadImage stores a
 * file at <directory>/<id>/<random UUID>.<original extension>, then asks for its download URL and
 * gives it to the callback. deleteImage does the reverse: it pulls the object path back out of
 * such a URL and deletes that object. Upload results arrive asynchronously through
 * IUploadFirebaseStorageCallback, while deletes are only logged.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.UUID;

public class ManageFirebaseStorage {
    public static final String TAG = "ManageFirebaseStorage";

    /**
     * This is the base of the REST download URL that uploadImage builds by hand when
     * getDownloadUrl fails; the percent-encoded object path is appended to it.
     */
    public static final String DOMAIN_URL_FIREBASE_STORAGE = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/";

    public @interface Directory {
        String DIR_TASK = "task";
        String DIR_USER = "user";
        String DIR_DEPENDENT = "dependent";
        String DIR_REWARD = "reward";
        String DIR_PRESCRIPTION = "prescription";
        String DIR_PECS = "pecs";
    }

    /**
     * Keeps only the text after the last dot: "photo.jpg" renamed to "abc" gives "abc.jpg", and
     * "a.b.png" gives "abc.png", but "photo" with no dot gives "abc.photo"; if splitting throws,
     * the original name is returned.
     */
    protected static String renameFile(String imageName, String newName){
        try{
            String ext[] = imageName.split("\\.");

            return newName + "." + ext[ext.length - 1];
        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
        }
        return imageName;
    }

    protected static void uploadImage(Context context, @Directory String directory, int id, File photoFile, IUploadFirebaseStorageCallback callback){
        try{
            Log.d(TAG, "==> super uploadImage");

            // A random UUID name means repeated uploads for the same id never overwrite each
            // other.
            String imageName = renameFile(photoFile.getName(), UUID.randomUUID().toString());

            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();
            // For example, directory "dependent", id 7 and "x.jpg" give an object path like
            // dependent/7/<uuid>.jpg.
            StorageReference imageRef = storageRef.child(directory + "/" + id + "/" + imageName);
            UploadTask uploadTask = imageRef.putFile(Uri.fromFile(photoFile));

            uploadTask.addOnFailureListener(exception -> {
                CrashlyticsUtil.logException(exception);
                callback.onError(context.getString(R.string.msg_storage_error_upload_image));
            }).addOnSuccessListener(taskSnapshot -> {
                // A successful upload needs a second asynchronous call to get the public download
                // URL.
                imageRef.getDownloadUrl().addOnSuccessListener(uri -> {
                    Log.d(TAG, "==> onSuccessListener: " + uri.toString());
                    callback.onSuccess(uri.toString());
                }).addOnFailureListener(exception -> {
                    CrashlyticsUtil.logException(exception);
                    // The URL is built by hand with "%2F" as the encoded slash, for example
                    // .../o/dependent%2F7%2F<uuid>.jpg?alt=media&<millis>; onSuccess is still
                    // called because the upload itself worked.
                    String imageUrl = DOMAIN_URL_FIREBASE_STORAGE + directory + "%2F" + id + "%2F" + imageName + "?alt=media&" + System.currentTimeMillis();
                    Log.d(TAG, "==> onFailureListener: " + imageUrl);
                    callback.onSuccess(imageUrl);
                });
            });
        }catch (Exception ex){
            // If an exception is thrown before the upload starts, it is only logged and the
            // callback is never called.
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     *
     * @param directory directory name in Firebase Storage
     * @param imageUrl image url to delete
     */
    protected static void deleteImage(@Directory String directory, String imageUrl){
        try{
            // imageUrl is a Firebase Storage download URL with "%2F"-encoded path separators
            String fileName = imageUrl.replaceAll("%2F", "/");
            // This drops the query string, such as "?alt=media&token=...".
            String[] fileNameArray = fileName.split("\\?");
            // Splitting ".../o/dependent/7/abc.jpg" on "/dependent/" leaves "7/abc.jpg" at index
            // 1; if the folder isn't in the URL, index 1 throws and the catch below handles it.
            String[] nameToDeleteArray = fileNameArray[0].split("/" + directory + "/");
            Log.d(TAG, "==> fileNameArray[0]: " + fileNameArray[0]);
            Log.d(TAG, "==> nameToDeleteArray[1]: " + nameToDeleteArray[1]);

            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            StorageReference storageRef = firebaseStorage.getReference();
            StorageReference storageReference = storageRef.child(directory + "/" + nameToDeleteArray[1]);

            storageReference.delete()
                    .addOnSuccessListener(aVoid -> Log.d(TAG, "==> onSuccessListener DELETE " + directory + " SUCCESS"))
                    .addOnFailureListener(exception -> {
                        CrashlyticsUtil.logException(exception);
                        Log.d(TAG, "==> onFailureListener DELETE " + directory + ": " + exception.getMessage());
                    });
        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
        }
    }

    public interface IUploadFirebaseStorageCallback {
        void onStarted();
        void onSuccess(String imageUrl);
        /**
         * On upload failure, this receives the localized R.string.msg_storage_error_upload_image
         * text rather than the exception.
         */
        void onError(String message);
    }
}
