/*
 * Holds one cached file row: a prefix to find it by, a suffix, a language, the file body as text
 * and two timestamps. Every member just reads or writes one field.
 */
package br.com.melmera.rotinadivertida.entity;

/**
 * An audio file kept in the local database as Base64, found by its prefix.
 */
public class FileCache {

    private int id;
    /**
     * Has a setter but no getter, so nothing in this class reads the owner id back.
     */
    private int userId;
    private String prefix;
    private String suffix;
    private String language;
    /**
     * The whole file sits in memory as one String. Base64 text takes four characters for each
     * three bytes, so a 3,000-byte file becomes 4,000 characters.
     */
    private String encodedBase64File;
    private String createdAt;
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEncodedBase64File() {
        return encodedBase64File;
    }

    public void setEncodedBase64File(String encodedBase64File) {
        this.encodedBase64File = encodedBase64File;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
