/*
 * Reads and writes reward redemption records in the redeemReward Firestore collection, mapping
 * documents to RewardRedemption. Every method starts a Firestore task and returns at once;
 * listeners later deliver the outcome through the CallbackDaoListener, using message strings from
 * the Activity cached by the constructor. The list query calls onStarted first and then
 * onQueryListResult or onError. Single reads, writes and deletes end in onQueryItemResult,
 * onSuccess or onError. Synchronous failures while building a request are caught and sent to
 * onError as well.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.firestore;

import android.app.Activity;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class RedeemRewardDaoFirestore extends DaoFirestore {

    private final String TAG = getClass().getSimpleName();
    private FirebaseFirestore mFirestore;
    /**
     * createOrUpdate keys documents by String.valueOf(redemption.getId()); queryById and delete
     * take that document ID as uid.
     */
    private final String COLLECTION_PATH = "redeemReward";


    //Default constructor
    public RedeemRewardDaoFirestore(Activity activity) {

        try {

            this.mActivity = activity;
            this.mContext = activity.getApplicationContext();
            // Cached instance used by queryById and delete; query and createOrUpdate fetch their
            // own with getInstance.
            mFirestore = FirebaseFirestore.getInstance();

        } catch (Exception e) {

            e.printStackTrace();
            Util.showShortToastMessage(mActivity, mContext.getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Consulta resgates de recompensas por periodo, usuario, dependente
     *
     * @param userId   - User id
     * @param callback #ICallbackDao
     */
    public void query(int userId,
                      int dependentId,
                      int statusId,
                      String initialDate,
                      String finalDate,
                      CallbackDaoListener callback) {

        try {

            // Signalled before the request is built, so a caller showing progress should expect a
            // later onQueryListResult or onError to end it.
            callback.onStarted();

            FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();

            Log.d(TAG, "===========> FIRESTORE userId query: " + userId);
            Log.d(TAG, "===========> FIRESTORE dependentId query: " + dependentId);
            Log.d(TAG, "===========> FIRESTORE status query: " + statusId);
            Log.d(TAG, "===========> FIRESTORE startDate query: " + initialDate);
            Log.d(TAG, "===========> FIRESTORE endDate query: " + finalDate);


            //TODO - Validar inserir filtro por status de aprovado ou não

            Query query;

            // A dependentId above zero narrows the result to that dependent. Zero or a negative
            // value returns all of the user's redemptions: dependentId 0 with userId 5 matches
            // every document with userId 5 in the date range.
            if (dependentId > 0) {

                // Both date bounds are exclusive and compared as strings, so a redemption dated
                // exactly initialDate or finalDate is left out. The date format must sort
                // lexicographically in time order for the range to hold; the else branch below
                // applies the same bounds.
                query = mFirestore.collection(COLLECTION_PATH)
                        .whereEqualTo("userId", userId)
                        .whereEqualTo("dependentId", dependentId)
                        .whereGreaterThan("date", initialDate)
                        .whereLessThan("date", finalDate)
                        .orderBy("date", Query.Direction.DESCENDING);

            } else {

                query = mFirestore.collection(COLLECTION_PATH)
                        .whereEqualTo("userId", userId)
                        .whereGreaterThan("date", initialDate)
                        .whereLessThan("date", finalDate)
                        .orderBy("date", Query.Direction.DESCENDING);
            }


            //Executa a query no Firestore e trata o resultado
            query.get()
                    .addOnCompleteListener(task -> {

                        try {

                            List<RewardRedemption> redemptionList = new ArrayList<>();

                            // A failed task reports the not-found message. A successful query with
                            // no matches instead delivers an empty list through onQueryListResult.
                            if (task.isSuccessful()) {

                                for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {

                                    RewardRedemption redemption = documentSnapshot.toObject(RewardRedemption.class);
                                    // Null mappings are skipped, so the list holds only mapped
                                    // RewardRedemption objects.
                                    if (redemption != null) {

                                        redemptionList.add(redemption);
                                    }
                                }

                                callback.onQueryListResult(redemptionList);

                            } else {

                                callback.onError(mActivity.getString(R.string.msg_dao_query_not_found));
                            }

                        } catch (Exception e) {

                            // Exceptions thrown inside the completion, including mapping failures,
                            // are caught here and reported through onError.
                            e.printStackTrace();
                            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }

    /**
     * Consulta resgate por ID
     *
     * @param uid      - Document Id
     * @param callback #ICallbackDao
     */
    public void queryById(String uid, CallbackDaoListener callback) {

        try {

            mFirestore
                    .collection(COLLECTION_PATH)
                    .document(uid)
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {

                        // A missing document goes to onError with the not-found text; notFound is
                        // not called here.
                        if (!documentSnapshot.exists()) {

                            callback.onError(mActivity.getString(R.string.msg_dao_query_not_found));
                        } else {

                            // The snapshot is mapped first, so receivers can cast the Object
                            // result to RewardRedemption.
                            callback.onQueryItemResult(documentSnapshot.toObject(RewardRedemption.class));
                        }
                    })
                    .addOnFailureListener(e -> {

                        Log.w(TAG, "==> Error querying document", e);
                        callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }


    /**
     * Create/Update RewardRedemption in firestore database
     *
     * @param redemption - RewardRedemption#
     */
    public void createOrUpdate(RewardRedemption redemption, CallbackDaoListener callback) {

        try {

            // Uses its own getInstance rather than the cached field.
            FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();

            // The document ID is the redemption's ID as text, so an ID of 42 gives document "42".
            // set replaces any existing document with that ID, so the same call both creates and
            // updates.
            mFirestore
                    .collection(COLLECTION_PATH)
                    .document(String.valueOf(redemption.getId()))
                    .set(redemption)
                    .addOnSuccessListener(documentReference -> {

                        callback.onSuccess(mActivity.getString(R.string.msg_dao_save_success));

                    })
                    .addOnFailureListener(e -> {

                        Log.w(TAG, "==> Error adding document", e);
                        callback.onError(mActivity.getString(R.string.msg_dao_save_error));
                    });


        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(mActivity.getString(R.string.msg_dao_save_error));
        }
    }


    /**
     * Remove redemption from firestore database
     *
     * @param uid - Document ID
     */
    public void delete(String uid, CallbackDaoListener callback) {

        try {

            // Firestore reports a delete as successful even when no document has that ID, so
            // onSuccess does not prove that a redemption existed.
            mFirestore
                    .collection(COLLECTION_PATH)
                    .document(uid)
                    .delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Log.d(TAG, "DocumentSnapshot successfully deleted!");
                            callback.onSuccess(mActivity.getString(R.string.msg_dao_save_success));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                            Log.w(TAG, "Error deleting document", e);
                            callback.onError(mActivity.getString(R.string.msg_dao_save_error));
                        }
                    });

        } catch (Exception e) {
            // Only exceptions thrown while building the delete reach this catch; asynchronous
            // failures arrive through the failure listener above.
            e.printStackTrace();
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }
}
