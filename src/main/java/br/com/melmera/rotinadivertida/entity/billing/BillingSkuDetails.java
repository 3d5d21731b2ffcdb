/*
 * Holds one SKU's ID, type, price and raw JSON; strings start empty.
 */
package br.com.melmera.rotinadivertida.entity.billing;

public class BillingSkuDetails {
    public String skuID = "";
    public String skuType = "";
    public String skuPrice = "";
    public String originalJson = "";
}
