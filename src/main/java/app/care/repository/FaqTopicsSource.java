/*
 * Declares loading the list of FAQ topics as an RxJava Single.
 */
package app.care.repository;

import com.mirodor.flagship.care.model.FaqTopic;

import io.reactivex.Single;

import java.util.List;

public interface FaqTopicsSource {

  Single<List<FaqTopic>> getFaqTopics();

}
