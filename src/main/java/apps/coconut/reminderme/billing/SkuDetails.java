package apps.coconut.reminderme.billing;

/**
 * The store's listing of an item.
 */
public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
