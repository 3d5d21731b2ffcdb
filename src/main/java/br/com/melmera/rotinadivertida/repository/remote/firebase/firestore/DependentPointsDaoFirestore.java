/*
 * Reads the routineTaskReportPoints collection, which RoutineTaskReportDaoFirestore also reads
 * points from, either as a per-user query or as one document by ID. The constructor caches the
 * Activity, its application Context and a Firestore instance. queryById uses that cached instance
 * and the Activity to build its messages, so it relies on a completed construction. Results and
 * errors go back through the CallbackDaoListener passed to each call.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.firestore;

import android.app.Activity;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Coleção responsável por conter os pontos atualizados do dependente.
 * Cada reference será identificado pelo UserID + "_" + DependentID
 */
public class DependentPointsDaoFirestore extends DaoFirestore {

    private final String TAG = getClass().getSimpleName();
    private FirebaseFirestore mFirestore;
    /**
     * Same name as COLLECTION_ROUTINE_TASK_REPORT_POINTS in RoutineTaskReportDaoFirestore;
     * changing one without the other would make the two DAOs read different collections.
     */
    private final String COLLECTION_PATH = "routineTaskReportPoints";


    //Default constructor
    public DependentPointsDaoFirestore(Activity activity) {

        try {

            this.mActivity = activity;
            this.mContext = activity.getApplicationContext();
            mFirestore = FirebaseFirestore.getInstance();

        } catch (Exception e) {

            e.printStackTrace();
            Util.showShortToastMessage(mActivity, mContext.getString(R.string.msg_error_complete_request));
        }
    }


    /**
     * Consulta pontos por usuario
     *
     * @param userId   - User id
     * @param callback #ICallbackDao
     */
    public void query(int userId, CallbackDaoListener callback) {

        try {

            // Filters documents whose userId equals the given int and orders them by name,
            // descending. The completion listener is empty, so the callback hears from this method
            // only when building the request throws synchronously, through onError.
            FirebaseFirestore.getInstance()
                    .collection(COLLECTION_PATH)
                    .whereEqualTo("userId", userId)
                    .orderBy("name", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }


    /**
     * Consulta pontos por ID
     *
     * @param uid      - Document Id
     * @param callback #ICallbackDao
     */
    public void queryById(String uid, CallbackDaoListener callback) {

        try {

            Log.d(TAG, "===========> queryById Uid:" + uid);

            mFirestore
                    .collection(COLLECTION_PATH)
                    .document(uid)
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {

                        // A missing document is reported through notFound here, not through
                        // onError as in the other DAOs.
                        if (!documentSnapshot.exists()) {

                            callback.notFound(mActivity.getString(R.string.msg_dao_query_not_found));
                        } else {

                            // The raw DocumentSnapshot is passed on without mapping, so the
                            // receiver must read its fields itself.
                            callback.onQueryItemResult(documentSnapshot);
                        }
                    })
                    .addOnFailureListener(ex -> {

                        // Read failures arrive here asynchronously; the outer catch only covers
                        // exceptions thrown while the request is being built.
                        ex.printStackTrace();
                        callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }


}
