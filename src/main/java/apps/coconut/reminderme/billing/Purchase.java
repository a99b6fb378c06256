/*
 * Holds one purchased item as three immutable strings, its item type, its SKU and its developer
 * payload, each read back unchanged by its getter.
 */
package apps.coconut.reminderme.billing;

/**
 * An item the user has bought.
 */
public class Purchase {
    final String itemType;
    final String sku;
    final String developerPayload;

    Purchase(String itemType, String sku, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
