/*
 * Public overloads named like the inherited helpers: the number of arguments selects the protected
 * versions, and images are filed under the "prescription" folder with prescriptionId in the upload
 * path.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;

import java.io.File;

public class PrescriptionFirebaseStorage extends ManageFirebaseStorage{

    public static void uploadImage(Context context, int prescriptionId, File prescriptionPhoto, IUploadFirebaseStorageCallback callback){
        uploadImage(context, Directory.DIR_PRESCRIPTION, prescriptionId, prescriptionPhoto, callback);
    }

    public static void deleteImage(String urlPrescription){
        deleteImage(Directory.DIR_PRESCRIPTION, urlPrescription);
    }
}
