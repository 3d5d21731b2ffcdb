package br.com.melmera.rotinadivertida.entity;

/**
 * The price of a store product, kept with the purchase it was paid for.
 */
public class PurchasePrice {

    private String formattedPrice;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public PurchasePrice(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
