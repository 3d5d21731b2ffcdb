/*
 * Plain Serializable state for one account, with only a few derived checks. The role string drives
 * isParent, isProfessional and isRegularUser, and each compares RoleEnum.fromSlug of the same
 * value with a different constant, so at most one of them is true. isPremium is an OR of four
 * independent flags. The settings object starts non-null, so callers can read it before any is
 * set. The login fields for each provider, the access code and the dependent link sit beside the
 * answer fields, and no method here clears them.
 */
package br.com.melmera.rotinadivertida.entity;

import android.content.Context;

import br.com.melmera.rotinadivertida.entity.enums.RoleEnum;

import java.io.Serializable;

/**
 * The signed-in account. The same class carries the login and register requests (social ids,
 * tokens, access code) and the user the server answers with (role, premium flags, settings).
 */
public class User implements Serializable {

    private int id;
    private String name;
    private String username;
    private String password;
    private String role;
    private String city;
    private String language;
    private String photo;
    private String token;
    private String birthday;
    private String gender;
    private boolean active;

    private String accessCode;
    private int dependentId;
    /**
     * A plain flag kept apart from dependentId; neither value is derived from the other.
     */
    private boolean dependent;

    /**
     * Each provider's flag, id and token are set one by one, and no method here ties them
     * together.
     */
    private boolean facebook;
    private String facebookId;
    private String facebookToken;
    private boolean google;
    private String googleId;
    private String googleToken;
    private String oneSignalPlayerId;

    /**
     * The four premium sources are stored as separate flags, and isPremium is the only place here
     * that combines them.
     */
    private boolean pro;
    private boolean lifetime;
    private boolean hasSignature;
    private boolean proAdmin;

    /**
     * Starts as an empty UserSettings, so a new user already has one to read and fill.
     */
    private UserSettings userSettings = new UserSettings();

    /**
     * Premium comes only from the user's own flags: a purchase (pro, lifetime or a running
     * signature) or premium granted by the admin.
     */
    public boolean isPremium(Context context) {
        // Any one flag is enough: pro false, lifetime false and hasSignature true give premium,
        // while all four false give false.
        return pro || lifetime || hasSignature || proAdmin;
    }

    public boolean isParent() {
        // The role is parsed again on each call and never stored in parsed form, so the answer
        // follows the current role string.
        return RoleEnum.fromSlug(role) == RoleEnum.ROLE_PARENT;
    }

    public boolean isProfessional() {
        return RoleEnum.fromSlug(role) == RoleEnum.ROLE_PROFESSIONAL;
    }

    public boolean isRegularUser() {
        return RoleEnum.fromSlug(role) == RoleEnum.ROLE_USER;
    }

    public int getId() {
        return id;
    }

    /**
     * Routine and TaskRoutine also call this to rebuild an owner that carries only this id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRole() {
        return role;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public int getDependentId() {
        return dependentId;
    }

    public boolean isDependent() {
        return dependent;
    }

    public void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public boolean isGoogle() {
        return google;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public String getOneSignalPlayerId() {
        return oneSignalPlayerId;
    }

    public void setOneSignalPlayerId(String oneSignalPlayerId) {
        this.oneSignalPlayerId = oneSignalPlayerId;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public boolean isLifetime() {
        return lifetime;
    }

    public void setLifetime(boolean lifetime) {
        this.lifetime = lifetime;
    }

    public boolean hasSignature() {
        return hasSignature;
    }

    public void setHasSignature(boolean hasSignature) {
        this.hasSignature = hasSignature;
    }

    /**
     * Premium granted on the server side, not bought in the app.
     */
    public boolean isProAdmin() {
        return proAdmin;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    /**
     * Swaps in the given object itself; a null here makes getUserSettings return null.
     */
    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }
}
