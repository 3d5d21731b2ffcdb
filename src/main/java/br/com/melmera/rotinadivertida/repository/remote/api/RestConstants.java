/*
 * Holds shared names and numbers for the REST layer: request parameter and header keys, standard
 * and app-specific status codes, and a helper that wraps a string as a plain-text request body.
 */
package br.com.melmera.rotinadivertida.repository.remote.api;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RestConstants {

    /**
     * 90 * 1000 evaluates to 90000; the unit is not stated here, and the OkHttp client in
     * ServiceGenerator takes its timeouts from its own Timeout seconds instead.
     */
    public static final int TIMEOUT = 90 * 1000;
    public static final String PARAM_CONTENT_TYPE_JSON = "application/json";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_ID = "id";
    public static final String PARAM_STATUS_TYPE = "statusType";

    // Send headers
    public static final String PARAM_HEADER_CONTENT_TYPE = "Content-Type";
    public static final String PARAM_HEADER_AUTHORIZATION = "Authorization";
    public static final String PARAM_HEADER_ACCESS_TOKEN = "accessToken";
    /**
     * Same text as PARAM_USER_ID; ServiceGenerator uses this one as a header name.
     */
    public static final String PARAM_HEADER_USER_ID = "userId";

    // Http code responses status
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_SERVER_ERROR = 500;
    public static final int CODE_204 = 204;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_NOT_ACCEPTABLE = 406;
    public static final int CODE_APP_ERROR = 900;

    // Custom code error
    public static final int CODE_SOCIAL_EMAIL_NOT_FOUND = 700;
    public static final int CODE_EMAIL_NOT_FOUND = 701;

    /**
     * A null value becomes an empty string, so a zero-length text/plain body is returned instead
     * of passing null to RequestBody.create.
     */
    public static RequestBody toRequestBody(String value) {
        if(value == null) {
            value = "";
        }
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

}
