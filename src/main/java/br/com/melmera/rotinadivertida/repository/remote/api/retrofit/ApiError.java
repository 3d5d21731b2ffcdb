package br.com.melmera.rotinadivertida.repository.remote.api.retrofit;

/**
 * The error an unsuccessful response carries, read by ErrorUtils.
 */
public class ApiError {

    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
