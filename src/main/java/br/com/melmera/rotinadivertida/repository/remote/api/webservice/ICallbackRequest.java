/*
 * Receives a request's outcome: typed success body, coded error, or authorization failure.
 */
package br.com.melmera.rotinadivertida.repository.remote.api.webservice;

public interface ICallbackRequest<T>  {

    void onSuccess(T responseBody);

    void onError(int codeError, String messageError);

    void onUnauthorized(int codeError, String messageError);
}
