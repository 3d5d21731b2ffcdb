/*
 * Holds one purchase's token, order ID, time and SKU; strings start empty.
 */
package br.com.melmera.rotinadivertida.entity.billing;

public class BillingPurchaseDetails {
    public String purchaseToken = "";
    public String orderID = "";
    public long purchaseTime;
    public String skuID = "";
}
