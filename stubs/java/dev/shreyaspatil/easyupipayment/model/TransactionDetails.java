// Stand-in for the UPI payment library, which no package registry serves.
// It answers "unpaid" (the payment was cancelled) unless a test sets an outcome
// through EasyUpiPayment.setNextOutcomeForTest(TransactionDetails).
package dev.shreyaspatil.easyupipayment.model;

/** Result of a completed UPI transaction. */
public final class TransactionDetails {
    /**
     * Only the status is kept; the library's class also carries transaction ids and the amount.
     */
    private final TransactionStatus transactionStatus;

    public TransactionDetails(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
