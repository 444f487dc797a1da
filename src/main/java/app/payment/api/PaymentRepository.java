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

    Single<PaymentStatement> getPaymentStatement(String eventId, String statementId);

    Single<PaymentType> getPaymentType();

    Single<List<StatementDetails>> getStatementDetails(String eventId, String eventType);

    Single<BillingStatementsResponseV2> getStatementsV2(String startDate, String endDate);

    Single<RemovePaymentMethodResponse> removePaymentMethod(String resourceId);

    io.reactivex.Completable setDefaultPaymentMethod(ResourceId resourceId);

    io.reactivex.Completable setDefaultPaymentNonce(PaymentNonce paymentNonce);

    io.reactivex.Completable submitManualPayment(ManualPayRequest manualPayRequest);

    Single<AutoPay> updateAutoPay(AutoPay autoPay);

    /**
     * Backs the call form of getStatementsV2 in which either date may be left out. The int mask is
     * the bit mask of omitted arguments.
     */
    public static final class DefaultImpls {
        // Passes null for each date whose bit is set in the mask.
        public static Single getStatementsV2WithDefaults(PaymentRepository paymentRepository, String startDate, String endDate, int mask, Object handler) {
            // A non-null handler marks a super call. It is refused with UnsupportedOperationException
            // before the repository is reached.
            if (handler == null) {
                // Bit 1 clears the first date and bit 2 the second. For example, mask = 3 passes
                // (null, null), while mask = 2 keeps startDate and passes null for endDate. Higher bits are
                // ignored.
                if ((mask & 1) != 0) {
                    startDate = null;
                }
                if ((mask & 2) != 0) {
                    endDate = null;
                }
                return paymentRepository.getStatementsV2(startDate, endDate);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStatementsV2");
        }
    }
}
