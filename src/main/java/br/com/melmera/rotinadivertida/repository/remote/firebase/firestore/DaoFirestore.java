/*
 * Base for the Firestore DAOs: subclasses fill the Activity and Context fields in their
 * constructors and report asynchronous outcomes through the nested ICallbackDao contract.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.firestore;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class DaoFirestore {

    protected Context mContext;
    protected Activity mActivity;


    public interface ICallbackDao
    {
        void onStarted();
        void onSuccess(String message);
        void onQueryListResult(List<?> result);
        void onQueryItemResult(Object result);
        void notFound(String message);

        void onError(String message);
    }

}
