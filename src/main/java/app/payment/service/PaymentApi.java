package app.payment.service;

import com.mirodor.flagship.payment.model.BalanceDetails;
import com.mirodor.flagship.payment.model.DueDate;
import com.mirodor.flagship.payment.model.MtxEventV2;
import com.mirodor.flagship.payment.model.PaymentHistory;
import com.mirodor.flagship.payment.model.PaymentStatement;
import com.mirodor.flagship.payment.model.PaymentType;
import com.mirodor.flagship.payment.model.RemovePaymentMethodResponse;
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure;
import com.mirodor.flagship.payment.model.StatementDetails;

import g.a.b_2;
import g.a.s;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reads, removal and paperless calls return s of a result. Payment, scheduling, auto-pay and
 * default-method writes return b_2.
 */
public interface PaymentApi {
    s<BalanceDetails> getBalanceDetails();

    s<DueDate> getDueDate();

    s<PaymentStatement> getPaymentDetails(String paymentId, String paymentDate);

    s<PaymentHistory> getPaymentHistory();

    s<String> getPaymentReference();

    s<List<StatementDetails>> getPaymentStatement(String startDate, String endDate);

    s<RevisedPaymentMethodStructure> getPaymentMethods();

    s<List<MtxEventV2>> getMtxEvents();

    s<PaymentType> getPaymentType();

    s<RemovePaymentMethodResponse> removePaymentMethod(String paymentMethodId);

    /**
     * BigDecimal keeps the exact decimal digits of a currency amount, which a double would not.
     */
    b_2 makeOneTimePayment(BigDecimal amount, String paymentMethodId);

    b_2 makePayment(String paymentMethodId, String reference);

    /**
     * day is a plain int, and nothing in this interface limits its range.
     */
    b_2 schedulePayment(int day, String paymentMethodId);

    b_2 setAutoPayDay(int day);

    b_2 setDefaultPaymentMethod(String paymentMethodId);

    s<Boolean> isPaperlessBillingEnabled();

    s<Boolean> setPaperlessBillingEnabled(boolean enabled);
}
