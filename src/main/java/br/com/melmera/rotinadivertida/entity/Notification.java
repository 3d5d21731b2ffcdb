/*
 * Holds one message as read-only data. Every member is a getter, so its values come only from
 * whatever writes the fields directly.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

/**
 * A message from the app's team to the user.
 */
public class Notification implements Serializable {

    private int id;
    private String title;
    private String summary;
    private String message;
    private String image;
    private String link;
    private String coupon;
    /**
     * As a Java boolean this defaults to false, so a notification whose read field was never
     * written counts as unread.
     */
    private boolean read;
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getCoupon() {
        return coupon;
    }

    public boolean isRead() {
        return read;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
