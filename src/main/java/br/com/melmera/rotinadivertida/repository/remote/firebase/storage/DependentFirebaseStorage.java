/*
 * Uploads and deletes dependent photos under the "dependent" Storage folder through
 * ManageFirebaseStorage; dependentId shapes the upload path, while deletion reads the path from
 * imageUrl.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;

import java.io.File;

public class DependentFirebaseStorage extends ManageFirebaseStorage {

    public static void uploadDependentPhoto(Context context, int dependentId, File photo, IUploadFirebaseStorageCallback callback){
        uploadImage(context, Directory.DIR_DEPENDENT, dependentId, photo, callback);

    }

    public static void deleteDependentPhoto(int dependentId, String imageUrl){
        deleteImage(Directory.DIR_DEPENDENT, imageUrl);
    }
}
