package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

/**
 * A code a dependent's device signs in with.
 */
public class AccessCode implements Serializable {

    private String accessCode;

    public String getAccessCode() {
        return accessCode;
    }
}
