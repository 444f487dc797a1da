package app.care.repository;

import com.mirodor.flagship.care.model.FaqTopic;

import g.a.s;

import java.util.List;

public interface FaqTopicsSource {

  /**
   * Returns the whole topic list at once; the method has no paging parameters.
   */
  s<List<FaqTopic>> getFaqTopics();

}
