// Stand-in for the UPI payment library, which no package registry serves.
// It answers "unpaid" (the payment was cancelled) unless a test sets an outcome
// through EasyUpiPayment.setNextOutcomeForTest(TransactionDetails).
package dev.shreyaspatil.easyupipayment.model;

/** Which UPI app to pay with; ALL lets the user choose. */
public enum PaymentApp {
    /**
     * Only ALL exists here; the library also names specific UPI apps.
     */
    ALL
}
