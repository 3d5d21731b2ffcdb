/*
 * Gathers one purchase's details as write-only data. Every member is a setter, so nothing in this
 * class reads a value back. Whatever sends the purchase reads the fields directly.
 */
package br.com.melmera.rotinadivertida.entity;

/**
 * A store purchase of a premium plan, reported to the server.
 */
public class PremiumPurchase {

    private String orderId;
    private String productId;
    /**
     * quantity and the primitive fields below it default to 0 or false when their setter is never
     * called. An unset value therefore can't be told apart from a real zero or false.
     */
    private int quantity;
    private String packageName;
    private String purchaseToken;
    private int purchaseState;
    private boolean autoRenewing;
    private boolean acknowledged;
    private long purchaseTime;
    private String affiliateCode;
    private String note;
    private String priceJson;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setAffiliateCode(String affiliateCode) {
        this.affiliateCode = affiliateCode;
    }

    /**
     * Free text; the app puts the formatted price here.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The PurchasePrice as JSON.
     */
    public void setPriceJson(String priceJson) {
        this.priceJson = priceJson;
    }
}
