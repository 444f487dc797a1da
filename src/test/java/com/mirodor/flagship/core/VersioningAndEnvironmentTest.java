/*
 * Checks two downloads from Firebase Storage under Robolectric. The environment repository must
 * fill its settings with the address BackendServer.start returns, and the versioning repository
 * turns the required and recommended version codes in minVer.json into a VersionStatus.
 * repositoryFor is the shared setup: it starts the server, writes minVer.json into the
 * FirebaseStorage instance, builds an AppVersioningRepository over the test preferences and blocks
 * on checkVersion. As a result, getStatus is only read after a download has finished.
 */
package com.mirodor.flagship.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import com.google.firebase.storage.FirebaseStorage;
import com.mirodor.flagship.core.cleanup.EnvironmentConfigStore;
import com.mirodor.flagship.core.download.ConfigDownloadHolder;
import com.mirodor.flagship.core.download.FirebaseDownloader;
import com.mirodor.flagship.core.environment.loader.FirebaseEnvironmentRepository;
import com.mirodor.flagship.core.versioning.di.AppVersioningRepository;
import com.mirodor.flagship.core.versioning.model.VersionStatus;
import com.mirodor.flagship.core.versioning.model.VersioningAdapters;
import com.mirodor.flagship.core.versioning.model.VersioningModel;
import com.squareup.moshi.Moshi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersioningAndEnvironmentTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Mode 0 is Context.MODE_PRIVATE; every repository built here gets this same named preferences
   * file.
   */
  private final SharedPreferences prefs = app.getSharedPreferences("test", 0);

  @Test
  public void environmentDownloadPointsTheAppAtTheBackend() {
    String baseUrl = BackendServer.start();
    FirebaseEnvironmentRepository repository = new FirebaseEnvironmentRepository(app,
        new EnvironmentConfigStore(prefs), new FirebaseDownloader(app, FirebaseStorage::getInstance),
        new ConfigDownloadHolder(app), new Moshi.Builder().build());

    // blockingAwait holds the test until the download completes, so getSettings reads this
    // download's values; an error in the Completable is thrown here and fails the test.
    repository.getCompletable().blockingAwait();

    // The downloaded base URL must be exactly the address the server reported when it started.
    assertEquals(baseUrl, repository.getSettings().getBaseApigeeUrl());
  }

  @Test
  public void installedBelowRequiredForcesTheUpdate() {
    // Required and recommended are both 200000, so this checks that a required code above the
    // installed one gives ForceUpdate even when the recommended code is the same number.
    assertEquals(VersionStatus.ForceUpdate.INSTANCE, statusFor(200_000, 200_000));
  }

  @Test
  public void requiredJustAboveTheInstalledVersionForcesTheUpdate() throws Exception {
    // The installed versionCode comes from the package manager, so the boundary follows whatever
    // the test app reports; for example, versionCode 1 gives required 2.
    int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    assertEquals(VersionStatus.ForceUpdate.INSTANCE, statusFor(installed + 1, installed + 1));
  }

  @Test
  public void recommendedUpdateIsShownOncePerVersion() {
    // Required 1 with recommended 200000 puts the installed version between the two, so a
    // recommendation is expected rather than a forced update.
    AppVersioningRepository repository = repositoryFor(1, 200_000);
    VersionStatus.RecommendedUpdate status = (VersionStatus.RecommendedUpdate) repository.getStatus();
    // true marks the recommendation as still to be shown; 200000 is the recommended code it
    // carries.
    assertEquals(new VersionStatus.RecommendedUpdate(true, 200_000), status);

    // Handing the status back to registerListener marks it as seen, so the next getStatus for the
    // same code reports false.
    repository.registerListener(status);

    assertEquals(new VersionStatus.RecommendedUpdate(false, 200_000), repository.getStatus());
  }

  @Test
  public void checkVersionReadsTheValuesItDownloadsAgain() {
    // The first download asks for version 1 only, so nothing is forced yet.
    AppVersioningRepository repository = repositoryFor(1, 1);
    // minVer.json is replaced after the first check; a repository that kept the first file's
    // values would still report no forced update.
    FirebaseStorage.getInstance().put("minVer.json", "{\"androidRequiredVersionCode\": 200000,"
        + " \"androidRecommendedVersionCode\": 200000, \"androidPlayStoreURL\": \"store\", \"webRedirectURL\": \"web\"}");

    repository.checkVersion().blockingAwait();

    assertEquals(VersionStatus.ForceUpdate.INSTANCE, repository.getStatus());
  }

  /**
   * Builds a repository that has already finished its check and reads its status once.
   */
  private VersionStatus statusFor(int required, int recommended) {
    return repositoryFor(required, recommended).getStatus();
  }

  /**
   * Order matters: the server starts and minVer.json is written before checkVersion, and
   * checkVersion is awaited before returning. The final lambda answers true for every toggle it is
   * asked about.
   */
  private AppVersioningRepository repositoryFor(int required, int recommended) {
    BackendServer.start();
    FirebaseStorage.getInstance().put("minVer.json", "{\"androidRequiredVersionCode\": " + required
        + ", \"androidRecommendedVersionCode\": " + recommended
        + ", \"androidPlayStoreURL\": \"store\", \"webRedirectURL\": \"web\"}");
    AppVersioningRepository repository = new AppVersioningRepository(app, prefs, new Moshi.Builder().build(),
        new FirebaseDownloader(app, FirebaseStorage::getInstance), new ConfigDownloadHolder(app),
        new VersioningAdapters(app), new VersioningModel(), toggle -> true);
    repository.checkVersion().blockingAwait();
    return repository;
  }
}
