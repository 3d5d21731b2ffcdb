/*
 * Writes app records to Firebase: a completed or skipped task goes into the Realtime Database
 * under "completeTask/<uid>", and a feeling goes into the Firestore collection "syncFeeling". Both
 * methods start an asynchronous write and return at once, and the outcome is only logged.
 * Exceptions thrown while building a request are caught and sent to CrashlyticsUtil, so the caller
 * gets no signal either way.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.realtime;

import android.util.Log;

import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.entity.FeelingFirebase;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

public class FirebaseDAO {
    public static final String TAG = "FirebaseDAO";

    /**
     * COLLECTIONS Firebase
     */
    public static final String FIREBASE_DB_COMPLETE_TASK = "completeTask";
    public static final String FIREBASE_DB_FEELING = "feeling";

    /**
     * Save new recording of a task completed/skipped in the firebase realtime
     * @param completedTask
     */
    public static void saveCompleteTask(CompletedTask completedTask){
        try{
            Log.d(TAG, "===> saveCompleteTask " + completedTask.getUid());

            DatabaseReference database = FirebaseDatabase.getInstance().getReference();
            // The node path is completeTask/<uid>, so saving a second record with the same uid
            // replaces the first one instead of adding another.
            DatabaseReference completeTaskRef = database.child(FIREBASE_DB_COMPLETE_TASK).child(completedTask.getUid());
            // setValue replaces the whole node with the object's fields; the listeners only log
            // and report nothing back to the caller.
            completeTaskRef.setValue(completedTask)
                    .addOnSuccessListener(aVoid -> Log.d(TAG, "==> DocumentSnapshot written"))
                    .addOnFailureListener(e -> Log.w(TAG, "==> Error write document", e));
        }catch (Exception ex){
            Log.e(TAG, "===> Exception saveCompleteTask " + ex.getMessage(), ex);
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * This is a Firestore collection name, unlike the Realtime Database node names above.
     */
    public static final String COLLECTION_PATH_SYNC_FEELING = "syncFeeling";

    /**
     * Save new recording of feeling in the firebase
     * @param entity
     */
    public static void saveFeeling(Feeling entity){
        try{
            // The entity is copied field by field into the Firebase shape; createdAt is the moment
            // of saving, not a value taken from the entity.
            FeelingFirebase feelingFirebase = new FeelingFirebase();
            feelingFirebase.setDependentId(entity.getDependentId());
            feelingFirebase.setRoutineId(entity.getRoutineId());
            feelingFirebase.setRoutineTaskId(entity.getRoutineTaskId());
            feelingFirebase.setFeelingSlug(entity.getFeelingSlug());
            feelingFirebase.setFeelingName(entity.getFeelingName());
            feelingFirebase.setCreatedAt(DateUtil.getDateTimeNow());

            FirebaseFirestore db = FirebaseFirestore.getInstance();

            // The document id comes from feelingFirebase.getUid(), and set() overwrites any
            // document that already has that id.
            db.collection(COLLECTION_PATH_SYNC_FEELING).document(feelingFirebase.getUid())
                    .set(feelingFirebase)
                    .addOnSuccessListener(aVoid -> Log.d(TAG, "==> Document syncFeeling written"))
                    .addOnFailureListener(e -> Log.w(TAG, "==> Error adding document syncFeeling", e));
        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
        }
    }
}
