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

public interface PaymentRepository {
    Single<AutoPay> getAutoPay();

    Single<BalanceDetails> getBalanceDetails();

    Single<ClientTokenResponse> getClientToken();

    Single<DueDate> getDueDate();

    Single<PaymentHistory> getPaymentHistory();

    Single<PaymentMethodsResponse> getPaymentMethods();

    Single<PaymentStatement> getPaymentStatement(String str, String str2);

    Single<PaymentType> getPaymentType();

    Single<List<StatementDetails>> getStatementDetails(String str, String str2);

    Single<BillingStatementsResponseV2> getStatementsV2(String str, String str2);

    Single<RemovePaymentMethodResponse> removePaymentMethod(String str);

    io.reactivex.Completable setDefaultPaymentMethod(ResourceId resourceId);

    io.reactivex.Completable setDefaultPaymentNonce(PaymentNonce paymentNonce);

    io.reactivex.Completable submitManualPayment(ManualPayRequest manualPayRequest);

    Single<AutoPay> updateAutoPay(AutoPay autoPay);

    /**
     * Backs the call form of getStatementsV2 in which either date may be left out. The int i is
     * the mask of omitted arguments.
     */
    public static final class DefaultImpls {
        // Passes null for each date whose bit is set in the mask.
        public static Single getStatementsV2$default(PaymentRepository paymentRepository, String str, String str2, int i, Object obj) {
            // A non-null obj marks a super call. It is refused with UnsupportedOperationException
            // before the repository is reached.
            if (obj == null) {
                // Bit 1 clears the first date and bit 2 the second. For example, i = 3 passes
                // (null, null), while i = 2 keeps str and passes null for str2. Higher bits are
                // ignored.
                if ((i & 1) != 0) {
                    str = null;
                }
                if ((i & 2) != 0) {
                    str2 = null;
                }
                return paymentRepository.getStatementsV2(str, str2);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStatementsV2");
        }
    }
}
