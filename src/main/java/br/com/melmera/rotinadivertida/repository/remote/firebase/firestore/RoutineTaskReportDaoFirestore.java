/*
 * Stores and reads routine task reports in the routineTaskReport collection, lists read-only
 * routines from the routines collection, and deletes routines there. The constructor caches the
 * Activity, its application Context and a Firestore instance; some methods use that instance and
 * others call getInstance again. Saving starts in createOrUpdateRoutineTaskReport. It reads any
 * existing report with the same uid, may start updateDependentPoints with the old and new point
 * totals, and then writes the report through createOrUpdate. Only createOrUpdate's outcome reaches
 * the callback. Most synchronous exceptions are sent to Crashlytics.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.firestore;

import android.app.Activity;
import android.util.Log;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTaskReport;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class RoutineTaskReportDaoFirestore extends DaoFirestore {

    private final String TAG = getClass().getSimpleName();
    private FirebaseFirestore mFirestore;
    private final String COLLECTION_ROUTINE_TASK_REPORT = "routineTaskReport";
    /**
     * Same collection that DependentPointsDaoFirestore reads; its documents are keyed userId + "_"
     * + dependentId.
     */
    private final String COLLECTION_ROUTINE_TASK_REPORT_POINTS = "routineTaskReportPoints";


    //Default constructor
    public RoutineTaskReportDaoFirestore(Activity activity) {

        try {

            this.mActivity = activity;
            this.mContext = activity.getApplicationContext();
            // Cached instance used by queryDefaultRoutines, queryById and delete.
            mFirestore = FirebaseFirestore.getInstance();

        } catch (Exception e) {

            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, mContext.getString(R.string.msg_error_complete_request));
        }
    }


    /**
     * Consulta rotinas padrão
     *
     * @param callback #ICallbackDao
     */
    public void queryDefaultRoutines(CallbackDaoListener callback) {

        try {

            callback.onStarted();

            Log.d(TAG, "===========> FIRESTORE: READONLY");

            // Lists routines flagged readOnly, sorted by date and then by name, both ascending.
            // These come from the routines collection, not from the report collections.
            mFirestore.collection("routines")
                    .whereEqualTo("readOnly", true)
                    .orderBy("date")
                    .orderBy("name")
                    .get()
                    .addOnCompleteListener(task -> {

                        try {

                            Log.d(TAG, "===========> FIRESTORE: onComplete -> " + task.isSuccessful());

                            List<Routine> result = new ArrayList<>();

                            if (task.isSuccessful()) {

                                for (QueryDocumentSnapshot document : task.getResult()) {

                                    Routine routine = document.toObject(Routine.class);
                                    if (routine != null) {

                                        Log.d(TAG, routine.getId() + " => " + routine.getName(mContext));
                                        result.add(routine);
                                    }
                                }

                                // An empty list is delivered when no read-only routine matches.
                                // onError is used only when the task fails or the loop throws.
                                callback.onQueryListResult(result);

                            } else {

                                Log.d(TAG, "get failed with ", task.getException());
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
            CrashlyticsUtil.logException(e);
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }

    /**
     * Consulta relatorio de rotinas por periodo, usuario, dependente
     *
     * @param userId   - User id
     * @param callback #ICallbackDao
     */
    public void query(int userId,
                      int dependentId,
                      String initialDate,
                      String finalDate,
                      CallbackDaoListener callback) {

        try {

            callback.onStarted();

            FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();

            // Unlike the redemption query, dependentId is always applied as a filter, so 0 matches
            // only reports stored with dependentId 0. Both date bounds are exclusive string
            // comparisons, so a report dated exactly initialDate or finalDate is excluded.
            Log.d(TAG, "===========> FIRESTORE query: userId: " + userId
                    + " dependentId: " + dependentId + " startDate: "
                    + initialDate + " endDate: " + finalDate);



            //Cria uma query para o periodo + usuario + dependente
            Query query = mFirestore.collection(COLLECTION_ROUTINE_TASK_REPORT)
                    .whereEqualTo("userId", userId)
                    .whereEqualTo("dependentId", dependentId)
                    .whereGreaterThan("date", initialDate)
                    .whereLessThan("date", finalDate)
                    .orderBy("date", Query.Direction.DESCENDING);


            //Executa a query no Firestore e trata o resultado
            query.get()
                    .addOnCompleteListener(task -> {

                        try {

                            Log.d(TAG, "===========> FIRESTORE: onComplete -> " + task.isSuccessful());

                            List<RoutineTaskReport> result = new ArrayList<>();

                            // A failed task gets the not-found message; a successful query with no
                            // matches gets an empty list.
                            if (task.isSuccessful()) {

                                for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {

                                    RoutineTaskReport report = documentSnapshot.toObject(RoutineTaskReport.class);
                                    if (report != null) {

                                        Log.d(TAG, report.getUid() + " => " + report.getUserName());
                                        result.add(report);
                                    }
                                }

                                callback.onQueryListResult(result);

                            } else {

                                Log.d(TAG, "==> get failed with ", task.getException());
                                callback.onError(mActivity.getString(R.string.msg_dao_query_not_found));
                            }

                        } catch (Exception e) {

                            // Exceptions from callbacks or mapping go to Crashlytics and onError.
                            CrashlyticsUtil.logException(e);
                            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
                        }
                    });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }

    /**
     * Consulta relatorio por ID
     *
     * @param uid      - Document Id
     * @param callback #ICallbackDao
     */
    public void queryById(String uid, CallbackDaoListener callback) {

        try {

            Log.d(TAG, "===========> FIRESTORE");

            // Reads one report by document ID. A missing document goes to onError with the
            // not-found text; this class never calls notFound.
            mFirestore
                    .collection(COLLECTION_ROUTINE_TASK_REPORT)
                    .document(uid) // Report UID
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {

                        if (documentSnapshot.exists()) {

                            Log.d(TAG, "Registro " + uid + ": " + documentSnapshot.toString());
                            // The document is mapped to RoutineTaskReport, so onQueryItemResult
                            // receives a RoutineTaskReport.
                            callback.onQueryItemResult(documentSnapshot.toObject(RoutineTaskReport.class));

                        } else {

                            // A failed read never reaches this success listener; the failure
                            // listener below reports it.
                            callback.onError(mActivity.getString(R.string.msg_dao_query_not_found));
                        }
                    })
                    .addOnFailureListener(e -> {

                        Log.w(TAG, "==> Error reading document", e);
                        callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
                    });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            callback.onError(mActivity.getString(R.string.msg_dao_query_fail));
        }
    }


    /**
     * Atualiza reference dependent points
     *
     * @param report    - RoutineTaskReport#
     * @param oldPoints - int
     * @param newPoints - int
     */
    public void updateDependentPoints(RoutineTaskReport report, int oldPoints, int newPoints) {

        // Reads the points document keyed userId + "_" + dependentId, so user 7 with dependent 3
        // reads "7_3". The success listener is empty and there is no callback, so the caller
        // learns of no outcome.
        try {

            FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();

            //Cria query
            mFirestore
                    .collection(COLLECTION_ROUTINE_TASK_REPORT_POINTS)
                    .document(report.getUserId() + "_" + report.getDependentId())
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {

                    });


        } catch (Exception e) {

            // Only synchronous exceptions, such as a null report, land here; they are logged and
            // nobody is notified.
            CrashlyticsUtil.logException(e);
        }

    }


    /**
     * Realiza o cadastro de relatorio da rotina preenchida pelo dependente no sistema
     *
     * @param routineTaskReport - RoutineTaskReport
     */
    public void createOrUpdateRoutineTaskReport(RoutineTaskReport routineTaskReport,
                                                CallbackDaoListener callback) {

        // No try/catch wraps this method, so a synchronous exception, such as a null report,
        // escapes to the caller instead of reaching onError.
        Log.d(TAG, "===%> ----------------------------------------");

        FirebaseFirestore.getInstance()
                .collection(COLLECTION_ROUTINE_TASK_REPORT)
                .document(routineTaskReport.getUid())
                .get()
                .addOnSuccessListener(documentSnapshot -> {

                    // If the read fails, the success listener never runs. Then neither the points
                    // nor the report are saved, and the callback receives an error.
                    if (documentSnapshot.exists()) {

                        Log.d(TAG, "===%> 1 - Registro " + routineTaskReport.getUid());

                        //Busca relatorio antigo, para comparar os pontos
                        RoutineTaskReport routineTaskReportOld = documentSnapshot.toObject(RoutineTaskReport.class);
                        // An old report was found, so its points and the new points are passed on:
                        // a stored 4 and a new 10 give updateDependentPoints(report, 4, 10). The
                        // report write then starts without waiting for the points read.
                        if (routineTaskReportOld != null) {

                            Log.d(TAG, "===%> 2 - Registro Old Points " + routineTaskReportOld.getPoints());
                            Log.d(TAG, "===%> 3 - Registro New Points " + routineTaskReport.getPoints());

                            updateDependentPoints(routineTaskReport, routineTaskReportOld.getPoints(), routineTaskReport.getPoints());
                            //Salva/Atualiza o relatorio
                            createOrUpdate(routineTaskReport, callback);

                        } else {

                            // When mapping yields null, the points step is skipped and only the
                            // report is saved.
                            Log.d(TAG, "===%> 2 - routineTaskReportOld - Null");
                            //Salva/Atualiza o relatorio
                            createOrUpdate(routineTaskReport, callback);
                        }

                    } else {

                        Log.d(TAG, "===%> 2 - NOT FOUND");

                        // No earlier report means no earlier points, so old is 0: a first save
                        // with 10 points calls updateDependentPoints(report, 0, 10).
                        updateDependentPoints(routineTaskReport, 0, routineTaskReport.getPoints());
                        //Salva/Atualiza o relatorio
                        createOrUpdate(routineTaskReport, callback);
                    }

                })
                .addOnFailureListener(e -> {

                    // A failed existence check stops the save entirely. Nothing is written and the
                    // save-error message is reported.
                    Log.w(TAG, "==> Error reading document", e);
                    callback.onError(mActivity.getString(R.string.msg_dao_save_error));
                });
    }


    /**
     * Create/Update RoutineTaskReport in firestore database
     *
     * @param routineTaskReport - RoutineTaskReport
     */
    public void createOrUpdate(RoutineTaskReport routineTaskReport, CallbackDaoListener callback) {

        try {

            // set writes the whole object under its uid and replaces any existing document, so
            // this call both creates and updates. Called directly, it skips the points comparison
            // done in createOrUpdateRoutineTaskReport.
            FirebaseFirestore.getInstance()
                    .collection(COLLECTION_ROUTINE_TASK_REPORT)
                    .document(routineTaskReport.getUid())
                    .set(routineTaskReport)
                    .addOnSuccessListener(documentReference -> {

                        Log.d(TAG, "==> Success add document");
                        callback.onSuccess(mActivity.getString(R.string.msg_dao_save_success));

                    })
                    .addOnFailureListener(e -> {

                        Log.w(TAG, "==> Error adding document", e);
                        callback.onError(mActivity.getString(R.string.msg_dao_save_error));
                    });


        } catch (Exception e) {

            CrashlyticsUtil.logException(e);
            callback.onError(mActivity.getString(R.string.msg_dao_save_error));
        }
    }


    /**
     * Remove routine from firestore database
     *
     * @param routine - Routine
     */
    public void delete(Routine routine, CallbackDaoListener callback) {

        try {

            // Deletes a routine, not a report, keyed by String.valueOf(routine.getId()). Firestore
            // treats deleting an absent document as a success.
            mFirestore
                    .collection("routines")
                    .document(String.valueOf(routine.getId()))
                    .delete()
                    .addOnSuccessListener(aVoid -> {

                        Log.d(TAG, "DocumentSnapshot successfully deleted!");
                        callback.onSuccess(mActivity.getString(R.string.msg_dao_remove_success));
                    })
                    .addOnFailureListener(e -> {

                        Log.w(TAG, "Error deleting document", e);
                        callback.onError(mActivity.getString(R.string.msg_dao_error_remove));
                    });

        } catch (Exception e) {

            // Synchronous failures, such as a null routine, are only logged; in that case the
            // callback gets neither onSuccess nor onError.
            CrashlyticsUtil.logException(e);
        }
    }


}
