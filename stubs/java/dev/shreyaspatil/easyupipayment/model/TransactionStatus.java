// Stand-in for the UPI payment library, which no package registry serves.
// It answers "unpaid" (the payment was cancelled) unless a test sets an outcome
// through EasyUpiPayment.setNextOutcomeForTest(TransactionDetails).
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS,
    FAILURE,
    SUBMITTED
}
