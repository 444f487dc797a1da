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

import io.reactivex.Completable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reads, removal and paperless calls return s of a result. Payment, scheduling, auto-pay and
 * default-method writes return Completable.
 */
public interface PaymentApi {
    Single<BalanceDetails> getBalanceDetails();

    Single<DueDate> getDueDate();

    Single<PaymentStatement> getPaymentDetails(String paymentId, String paymentDate);

    Single<PaymentHistory> getPaymentHistory();

    Single<String> getPaymentReference();

    Single<List<StatementDetails>> getPaymentStatement(String startDate, String endDate);

    Single<RevisedPaymentMethodStructure> getPaymentMethods();

    Single<List<MtxEventV2>> getMtxEvents();

    Single<PaymentType> getPaymentType();

    Single<RemovePaymentMethodResponse> removePaymentMethod(String paymentMethodId);

    /**
     * BigDecimal keeps the exact decimal digits of a currency amount, which a double would not.
     */
    Completable makeOneTimePayment(BigDecimal amount, String paymentMethodId);

    Completable makePayment(String paymentMethodId, String reference);

    /**
     * day is a plain int, and nothing in this interface limits its range.
     */
    Completable schedulePayment(int day, String paymentMethodId);

    Completable setAutoPayDay(int day);

    Completable setDefaultPaymentMethod(String paymentMethodId);

    Single<Boolean> isPaperlessBillingEnabled();

    Single<Boolean> setPaperlessBillingEnabled(boolean enabled);
}
