/*
 * Declares fetching one FAQ response by its id as an RxJava Single.
 */
package app.care.remote;

import com.mirodor.flagship.care.model.FaqResponse;

import io.reactivex.Single;

public interface FaqService {

  Single<FaqResponse> getFaq(String faqId);

}
