package unnamed;

/**
 * Work to run once a purchase has been acknowledged. MultiCallback hands it to
 * BillingClientLifecycle.onAcknowledgeResult together with the acknowledge result.
 */
public interface AcknowledgeRunnable extends Runnable {
}
