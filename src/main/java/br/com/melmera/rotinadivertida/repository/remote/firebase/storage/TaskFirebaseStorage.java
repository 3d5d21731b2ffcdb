package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;

import java.io.File;

public class TaskFirebaseStorage extends ManageFirebaseStorage{
    /**
     * Upload a photo for the task into the Firebase Storage
     * @param context
     * @param idTask
     * @param taskImage
     * @param callback
     */
    public static void uploadTaskImage(Context context, int idTask, File taskImage, IUploadFirebaseStorageCallback callback){
        uploadImage(context, Directory.DIR_TASK, idTask, taskImage, callback);
    }

    /**
     * Delete a task photo into the Firebase Storage
     * @param idTask
     * @param urlImage
     */
    public static void deleteTaskImage(int idTask, String urlImage){
        deleteImage(Directory.DIR_TASK, urlImage);
    }
}
