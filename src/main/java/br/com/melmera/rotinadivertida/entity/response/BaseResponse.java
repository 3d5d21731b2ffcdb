package br.com.melmera.rotinadivertida.entity.response;

/**
 * The envelope of every answer of the API. statusCode 200 means success; any other code comes
 * with a message.
 */
public class BaseResponse {

    private int statusCode;
    private String message;
    private DataResponse data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public DataResponse getData() {
        return data;
    }
}
