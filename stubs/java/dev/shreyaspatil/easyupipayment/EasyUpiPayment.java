// Stand-in for the UPI payment library, which no package registry serves.
// It answers "unpaid" (the payment was cancelled) unless a test sets an outcome
// through EasyUpiPayment.setNextOutcomeForTest(TransactionDetails).
package dev.shreyaspatil.easyupipayment;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

/** A UPI payment request. No UPI app is reachable here, so no payment is ever made. */
public final class EasyUpiPayment {

    /** Outcome for the next startPayment() only; set by tests, never by app code. */
    private static TransactionDetails nextOutcome;

    /**
     * Test hook: makes the next startPayment() call deliver onTransactionCompleted(details)
     * instead of onTransactionCancelled(). The outcome is used once; pass null to clear it.
     */
    public static synchronized void setNextOutcomeForTest(TransactionDetails details) {
        nextOutcome = details;
    }

    private static synchronized TransactionDetails takeNextOutcome() {
        TransactionDetails details = nextOutcome;
        nextOutcome = null;
        return details;
    }

    private final Builder request;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder request) {
        this.request = request;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void removePaymentStatusListener() {
        this.listener = null;
    }

    /**
     * Reports the outcome to the listener straight away: the test-set outcome if there is one,
     * otherwise a cancellation, since no payment took place.
     */
    public void startPayment() {
        TransactionDetails outcome = takeNextOutcome();
        PaymentStatusListener current = listener;
        if (current == null) {
            return;
        }
        // The listener runs at once on the calling thread. The library instead opens a UPI app and
        // reports only when that app returns its result.
        if (outcome != null) {
            current.onTransactionCompleted(outcome);
        } else {
            current.onTransactionCancelled();
        }
    }

    /** Collects the payment details; they are stored but not sent anywhere. */
    public static final class Builder {
        private final Object activity;
        private PaymentApp paymentApp = PaymentApp.ALL;
        private String payeeVpa;
        private String payeeName;
        private String payeeMerchantCode;
        private String transactionId;
        private String transactionRefId;
        private String description;
        private String amount;

        /** @param activity the calling activity (typed as Object so no Android classes are needed) */
        public Builder(Object activity) {
            this.activity = activity;
        }

        public Builder with(PaymentApp paymentApp) {
            this.paymentApp = paymentApp;
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        public Builder setPayeeMerchantCode(String payeeMerchantCode) {
            this.payeeMerchantCode = payeeMerchantCode;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * This build() checks nothing, whereas the library's build() validates the VPA, amount and
         * ids and throws on bad values.
         */
        public EasyUpiPayment build() {
            return new EasyUpiPayment(this);
        }
    }
}
