package unnamed;

/** Cash desk "buy Gold VIP": the purchase screen of the GoldVip status (see VipPurchaseCallback). */
final class GoldVipPurchaseCallback extends VipPurchaseCallback {
    GoldVipPurchaseCallback() {
        super("GoldVip");
    }
}
