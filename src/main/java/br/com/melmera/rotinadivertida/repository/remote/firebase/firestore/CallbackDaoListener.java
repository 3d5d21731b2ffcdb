/*
 * Adapter whose six ICallbackDao methods all have empty bodies, so a caller can pass it to any DAO
 * and override only the callbacks it cares about, ignoring the rest.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.firestore;

import java.util.List;

public class CallbackDaoListener implements DaoFirestore.ICallbackDao {

    @Override
    public void onStarted() {
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onQueryListResult(List<?> result) {
    }

    @Override
    public void onQueryItemResult(Object result) {
    }

    @Override
    public void notFound(String message) {
    }

    @Override
    public void onError(String message) {
    }
}
