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

import g.a.s;

import java.util.List;

import retrofit2.z.m_2;
import retrofit2.z.n_2;
import retrofit2.z.q;
import retrofit2.z.r;

public interface PaymentApi {
    @retrofit2.z.f_2("{basePath}/autopay")
    s<AutoPay> getAutoPay(@q(encoded = true, value = "basePath") String str);

    @retrofit2.z.f_2("{basePath}/wallet/getBalanceDetails")
    s<BalanceDetails> getBalanceDetails(@q(encoded = true, value = "basePath") String str);

    @retrofit2.z.f_2("{basePath}/getClientToken")
    s<ClientTokenResponse> getClientToken(@q(encoded = true, value = "basePath") String str);

    @retrofit2.z.f_2("{basePath}/duedate")
    s<DueDate> getDueDate(@q(encoded = true, value = "basePath") String str);

    /**
     * History is requested under m_2, while the other reads in this file use f_2.
     */
    @m_2("{basePath}/payment/history")
    s<PaymentHistory> getPaymentHistory(@q(encoded = true, value = "basePath") String str);

    @retrofit2.z.f_2("{basePath}/getPaymentMethod")
    s<PaymentMethodsResponse> getPaymentMethods(@q(encoded = true, value = "basePath") String str);

    /**
     * eventId fills the path and is marked encoded. The type value goes under c_2, also marked
     * encoded, with the extra e_2 annotation on the method.
     */
    @retrofit2.z.e_2
    @m_2("{basePath}/payment/statement/{eventId}")
    s<PaymentStatement> getPaymentStatement(@q(encoded = true, value = "basePath") String str, @q(encoded = true, value = "eventId") String str2, @retrofit2.z.c_2(encoded = true, value = "type") String str3);

    @retrofit2.z.f_2("{basePath}/defaultmethod")
    s<PaymentType> getPaymentType(@q(encoded = true, value = "basePath") String str);

    /**
     * Uses event_id, not eventId as in getPaymentStatement, both in the path and in the label. A
     * rename has to change both together.
     */
    @retrofit2.z.f_2("{basePath}/statements/{event_id}")
    s<List<StatementDetails>> getStatementDetails(@q(encoded = true, value = "basePath") String str, @q("event_id") String str2, @r("event") String str3);

    /**
     * The two dates are labelled startdate and enddate. PaymentRepository's default form can pass
     * null for either of them.
     */
    @retrofit2.z.f_2("{basePath}/statements")
    s<BillingStatementsResponseV2> getStatementsV2(@q(encoded = true, value = "basePath") String str, @r("startdate") String str2, @r("enddate") String str3);

    /**
     * The only call in this file under b_2. The resourceId is labelled, not placed in the path.
     */
    @retrofit2.z.b_2("{basePath}/deletePaymentMethod")
    s<RemovePaymentMethodResponse> removePaymentMethod(@q(encoded = true, value = "basePath") String str, @r("resourceId") String str2);

    /**
     * setDefaultPaymentMethod and setDefaultPaymentNonce share this path and annotation. They
     * differ only in the object passed, a ResourceId or a PaymentNonce.
     */
    @n_2("{basePath}/defaultmethod")
    g.a.b_2 setDefaultPaymentMethod(@q(encoded = true, value = "basePath") String str, @retrofit2.z.a ResourceId resourceId);

    @n_2("{basePath}/defaultmethod")
    g.a.b_2 setDefaultPaymentNonce(@q(encoded = true, value = "basePath") String str, @retrofit2.z.a PaymentNonce paymentNonce);

    @m_2("{basePath}/manualpaynew")
    g.a.b_2 submitManualPayment(@q(encoded = true, value = "basePath") String str, @retrofit2.z.a ManualPayRequest manualPayRequest);

    /**
     * Uses the same autopay path as getAutoPay but under n_2, and it returns an AutoPay.
     */
    @n_2("{basePath}/autopay")
    s<AutoPay> updateAutoPay(@q(encoded = true, value = "basePath") String str, @retrofit2.z.a AutoPay autoPay);
}
