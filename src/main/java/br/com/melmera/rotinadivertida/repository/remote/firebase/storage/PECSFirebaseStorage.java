package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;

import java.io.File;

public class PECSFirebaseStorage extends ManageFirebaseStorage{
    /**
     * Upload a photo for the PECS into the Firebase Storage
     * @param context
     * @param pecsId
     * @param pecsImage
     * @param callback
     */
    public static void uploadPECSImage(Context context, int pecsId, File pecsImage, IUploadFirebaseStorageCallback callback){
        uploadImage(context, Directory.DIR_PECS, pecsId, pecsImage, callback);
    }

    /**
     * Delete a photo of the PECS into the Firebase Storage
     * @param pecsId
     * @param urlPECS
     */
    public static void deletePECSImage(int pecsId, String urlPECS){
        deleteImage(Directory.DIR_PECS, urlPECS);
    }
}
