/*
 * Holds one message to support. Its name, email, subject and message can each be read and set. The
 * user id and the app and device details can only be set. No member does more than read or write
 * its one field.
 */
package br.com.melmera.rotinadivertida.entity;

/**
 * A message to the app's support, sent with the app and device details.
 */
public class Contact {

    private String name;
    private String email;
    private String subject;
    private String message;
    /**
     * userId and the five fields below it have setters but no getters, so nothing in this class
     * reads them back once they are filled in.
     */
    private int userId;
    private String appLanguage;
    private String appVersion;
    private String deviceModel;
    private String deviceOsVersion;
    private String deviceDensity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public void setDeviceDensity(String deviceDensity) {
        this.deviceDensity = deviceDensity;
    }
}
