/*
 * Uploads and deletes user photos under the "user" folder through ManageFirebaseStorage; userId
 * shapes uploads only, and deletion relies on imageUrl.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;

import java.io.File;

public class UserFirebaseStorage extends ManageFirebaseStorage{

    public static void uploadUserPhoto(Context context, int userId, File photo, IUploadFirebaseStorageCallback callback){
        uploadImage(context, Directory.DIR_USER, userId, photo, callback);
    }

    public static void deleteUserPhoto(int userId, String imageUrl){
        deleteImage(Directory.DIR_USER, imageUrl);
    }
}
