/*
 * Retrofit calls for billing: autopay, balance, due date, client token, payment methods,
 * statements, history and manual payment. Every call takes the base path first and inserts it
 * unencoded. Reads return a Single of a model. The three writes with no response model return
 * Completable, which signals only completion or an error.
 */
package app.payment.api;

import com.mirodor.flagship.payment.model.AutoPay;
import com.mirodor.flagship.payment.model.BalanceDetails;
import com.mirodor.flagship.payment.model.BillingStatementsResponseV2;
import com.mirodor.flagship.payment.model.ClientTokenResponse;
import com.mirodor.flagship.payment.model.DueDate;
import com.mirodor.flagship.payment.model.ManualPayRequest;
import com.mirodor.flagship.payment.model.PaymentHistory;
import com.mirodor.flagship.payment.model.PaymentMethodsResponse;
import com.mirodor.flagship.payment.model.PaymentNonce;
import com.mirodor.flagship.payment.model.PaymentStatement;
import com.mirodor.flagship.payment.model.PaymentType;
import com.mirodor.flagship.payment.model.RemovePaymentMethodResponse;
import com.mirodor.flagship.payment.model.ResourceId;
import com.mirodor.flagship.payment.model.StatementDetails;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PaymentApi {
    @retrofit2.http.GET("{basePath}/autopay")
    Single<AutoPay> getAutoPay(@Path(encoded = true, value = "basePath") String basePath);

    @retrofit2.http.GET("{basePath}/wallet/getBalanceDetails")
    Single<BalanceDetails> getBalanceDetails(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * Fetches a client token with a GET that has no arguments beyond the base path.
     */
    @retrofit2.http.GET("{basePath}/getClientToken")
    Single<ClientTokenResponse> getClientToken(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * Reads the due date as a DueDate model with no query parameters.
     */
    @retrofit2.http.GET("{basePath}/duedate")
    Single<DueDate> getDueDate(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * History is requested under POST, while the other reads in this file use GET.
     */
    @POST("{basePath}/payment/history")
    Single<PaymentHistory> getPaymentHistory(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * The Java name is plural while the server path is getPaymentMethod, and the reply is a
     * PaymentMethodsResponse.
     */
    @retrofit2.http.GET("{basePath}/getPaymentMethod")
    Single<PaymentMethodsResponse> getPaymentMethods(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * eventId fills the path and is marked encoded. The type value goes under @Field, also marked
     * encoded, with the extra @FormUrlEncoded annotation on the method.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("{basePath}/payment/statement/{eventId}")
    Single<PaymentStatement> getPaymentStatement(@Path(encoded = true, value = "basePath") String basePath, @Path(encoded = true, value = "eventId") String eventId, @retrofit2.http.Field(encoded = true, value = "type") String statementId);

    /**
     * The defaultmethod path serves both reads and writes: GET here returns the PaymentType, and
     * the two PUTs below replace the default.
     */
    @retrofit2.http.GET("{basePath}/defaultmethod")
    Single<PaymentType> getPaymentType(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * Unlike basePath, event_id is not marked encoded, so Retrofit percent-encodes it; a slash
     * inside eventId is sent as %2F. eventType goes in the event query parameter.
     */
    @retrofit2.http.GET("{basePath}/statements/{event_id}")
    Single<List<StatementDetails>> getStatementDetails(@Path(encoded = true, value = "basePath") String basePath, @Path("event_id") String eventId, @Query("event") String eventType);

    /**
     * Both dates are plain strings in the startdate and enddate query parameters. Retrofit leaves
     * out a query parameter whose value is null, so a null date yields a request without it.
     */
    @retrofit2.http.GET("{basePath}/statements")
    Single<BillingStatementsResponseV2> getStatementsV2(@Path(encoded = true, value = "basePath") String basePath, @Query("startdate") String startDate, @Query("enddate") String endDate);

    /**
     * The only call in this file under DELETE. The resourceId is labelled, not placed in the path.
     */
    @retrofit2.http.DELETE("{basePath}/deletePaymentMethod")
    Single<RemovePaymentMethodResponse> removePaymentMethod(@Path(encoded = true, value = "basePath") String basePath, @Query("resourceId") String resourceId);

    /**
     * Completable means the caller gets only success or failure, with no parsed body.
     */
    @PUT("{basePath}/defaultmethod")
    io.reactivex.Completable setDefaultPaymentMethod(@Path(encoded = true, value = "basePath") String basePath, @retrofit2.http.Body ResourceId resourceId);

    /**
     * Uses the same PUT path as setDefaultPaymentMethod. Only the body type differs, a
     * PaymentNonce instead of a ResourceId.
     */
    @PUT("{basePath}/defaultmethod")
    io.reactivex.Completable setDefaultPaymentNonce(@Path(encoded = true, value = "basePath") String basePath, @retrofit2.http.Body PaymentNonce paymentNonce);

    /**
     * Posts the ManualPayRequest to manualpaynew and, like the default-method writes, completes
     * without a result value.
     */
    @POST("{basePath}/manualpaynew")
    io.reactivex.Completable submitManualPayment(@Path(encoded = true, value = "basePath") String basePath, @retrofit2.http.Body ManualPayRequest manualPayRequest);

    /**
     * Uses the same autopay path as getAutoPay but under PUT, and it returns an AutoPay.
     */
    @PUT("{basePath}/autopay")
    Single<AutoPay> updateAutoPay(@Path(encoded = true, value = "basePath") String basePath, @retrofit2.http.Body AutoPay autoPay);
}
