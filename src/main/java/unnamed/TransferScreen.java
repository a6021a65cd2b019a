package unnamed;

/** Cash desk "payment" (screen 23): the payment systems of a transfer to the user's account. */
public final class TransferScreen extends SelectPaymentSystemWindow {
    public TransferScreen() {
        super("transfer");
    }
}
