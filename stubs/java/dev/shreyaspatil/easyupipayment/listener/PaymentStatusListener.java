// Stand-in for the UPI payment library, which no package registry serves.
// It answers "unpaid" (the payment was cancelled) unless a test sets an outcome
// through EasyUpiPayment.setNextOutcomeForTest(TransactionDetails).
package dev.shreyaspatil.easyupipayment.listener;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

/** Receives the result of EasyUpiPayment.startPayment(). */
public interface PaymentStatusListener {
    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
