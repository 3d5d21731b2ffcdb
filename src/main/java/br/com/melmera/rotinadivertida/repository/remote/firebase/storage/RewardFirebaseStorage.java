/*
 * Uploads and deletes reward images under the "reward" folder through ManageFirebaseStorage;
 * rewardId is used only for uploads, and deletion parses imageUrl.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.storage;

import android.content.Context;

import java.io.File;

public class RewardFirebaseStorage extends ManageFirebaseStorage {

    public static void uploadRewardImage(Context context, int rewardId, File rewardImage, IUploadFirebaseStorageCallback callback){
        uploadImage(context, Directory.DIR_REWARD, rewardId, rewardImage, callback);
    }

    public static void deleteRewardImage(int rewardId, String imageUrl){
        deleteImage(Directory.DIR_REWARD, imageUrl);
    }
}
