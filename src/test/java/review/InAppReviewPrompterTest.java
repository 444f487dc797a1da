/*
 * Checks that InAppReviewPrompter requests a review flow only after a planned date stored in
 * SharedPreferences has passed. A FakeReviewManager subclass counts requestReviewFlow calls in the
 * requests field. The prompter shares the review preferences file with the test, which moves the
 * planned date into the past between prompts.
 */
package review;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.play.core.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InAppReviewPrompterTest {
  private int requests;

  @Test
  public void asksForAReviewOnlyOnceThePlannedDateHasPassed() {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("review", Context.MODE_PRIVATE);
    FakeReviewManager manager = new FakeReviewManager(context) {
      @Override
      public Task<ReviewInfo> requestReviewFlow() {
        requests++;
        return super.requestReviewFlow();
      }
    };
    InAppReviewPrompter prompter = new InAppReviewPrompter(manager, prefs);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    prompter.promptInAppReview(activity);
    prompter.promptInAppReview(activity);
    assertEquals(0, requests);

    prefs.edit().putLong("PLANNED_REVIEW_DATE", System.currentTimeMillis() - 1000).apply();
    prompter.promptInAppReview(activity);
    assertEquals(1, requests);
    // REVIEW_COUNT is read with a default of 0, so a value of 2 means the prompter wrote it.
    // Across the three prompts, only the last of which requested a flow, the count must end at
    // exactly 2.
    assertEquals(2, prefs.getInt("REVIEW_COUNT", 0));
  }
}
