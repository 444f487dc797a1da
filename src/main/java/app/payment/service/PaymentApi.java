/*
 * Declares the payment operations as RxJava sources. The lookups cover balance, due date, history,
 * statements, events, payment type and the client token. The writes cover one-time and nonce-based
 * payments, scheduling, changes to the default method, and auto-pay.
 */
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
 * Reads, removal and auto-pay calls return Singles of a result. Payments, scheduling and
 * default-method writes return Completable.
 */
public interface PaymentApi {
    Single<BalanceDetails> getBalanceDetails();

    Single<DueDate> getDueDate();

    /**
     * Both an event id and a resource id are needed to select one statement.
     */
    Single<PaymentStatement> getPaymentStatement(String eventId, String resourceId);

    Single<PaymentHistory> getPaymentHistory();

    Single<String> getPaymentReference();

    /**
     * Yields a list, so one event and type pair can map to several statement detail entries.
     */
    Single<List<StatementDetails>> getStatementDetails(String eventId, String eventType);

    Single<RevisedPaymentMethodStructure> getRevisedPaymentMethod();

    Single<List<MtxEventV2>> getMtxEvents();

    Single<PaymentType> getPaymentType();

    Single<RemovePaymentMethodResponse> removePaymentMethod(String paymentMethodId);

    /**
     * The amount is a BigDecimal so that monetary values keep exact decimal digits.
     */
    Completable makeOneTimePayment(BigDecimal amount, String deviceData);

    Completable makePayment(String nonce, String deviceData);

    /**
     * The resource id is an int here, unlike the String ids taken by the read calls.
     */
    Completable schedulePayment(int resourceId, String deviceData);

    /**
     * Two overloads set the default method: this one by an existing int resource id, the next one
     * by a nonce string.
     */
    Completable setDefaultPaymentMethod(int resourceId);

    Completable setDefaultPaymentMethod(String nonce);

    Single<Boolean> isAutoPayEnabled();

    /**
     * Unlike the other writes, this yields a Boolean, so the caller gets a value back after the
     * change.
     */
    Single<Boolean> setAutoPayEnabled(boolean isEnabled);

    Single<String> getClientToken();
}
