/*
 * Runs the app inside a Robolectric test as a scriptable host. boot() starts the stub backend and
 * the manifest's launcher. perform() turns one text action into a view lookup and a call, then
 * settle() drives the main looper, the activity stack and the clock until the screen stops
 * changing. The activity controller stack, the set of activities that finished in onCreate, and
 * the seen buffer are the state the steps share. Callers boot first, then perform, and read top(),
 * screen() and seen() after each step; main and run do the same from a script.
 */
package com.mirodor.flagship.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;

/**
 * The start command's host (README, "Start"): boots the app under Robolectric as a device would (the
 * application named by the manifest, then its launcher activity), then plays a user's actions, one a
 * line, from the file named by the first argument or from standard input, and prints what the screen
 * shows after each. It plays the system's part only: it starts the activities the app asks for, finishes
 * them, and lets the main looper and the clock run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {
  private static final long QUIET_MS = 1500;
  /**
   * Upper bound in milliseconds on one settle. When it is reached, settle returns with the screen
   * as it stands and raises no error.
   */
  private static final long MAX_WAIT_MS = 30000;
  /**
   * Static, so the provider setup in boot runs only for the first host in a JVM.
   */
  private static boolean providersStarted;

  /**
   * Controllers of the started activities, top first: push, pop and peek all work on the head of
   * the deque.
   */
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  /** Activities that finished in onCreate: a device destroys them without starting them. */
  private final java.util.Set<ActivityController<? extends Activity>> createdOnly = new java.util.HashSet<>();
  private final Application app = RuntimeEnvironment.getApplication();
  private final StringBuilder seen = new StringBuilder();
  private int toasts;
  private Class<?> launcher;

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    // A first argument replaces the property. With neither, the actions come from standard input,
    // marked by -.
    System.setProperty("start.actions", args.length > 0 ? args[0] : System.getProperty("start.actions", "-"));
    // Running the class through JUnit applies the Robolectric runner and its annotations, so the
    // app loads as it does in the tests; run() is the class's only @Test.
    Result result = JUnitCore.runClasses(StartHost.class);
    result.getFailures().forEach(f -> System.out.println(
        "FAILED: " + (Boolean.getBoolean("start.trace") ? f.getTrace() : f.getException())));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    if (System.getProperty("start.actions") == null) {
      return; // only the start command runs the host
    }
    StartHost host = boot();
    System.out.println(host.report());
    String file = System.getProperty("start.actions");
    BufferedReader in = new BufferedReader(new InputStreamReader(
        file.equals("-") ? System.in : new FileInputStream(file), StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      System.out.println("> " + line);
      try {
        host.perform(line);
      } catch (RuntimeException e) {
        System.out.println("! " + e);
      }
      System.out.println(host.report());
    }
  }

  /**
   * Starts the backend stand-in (which points the app's environment at it), then the launcher activity
   * of the application Robolectric built from the manifest, and waits it out.
   */
  public static StartHost boot() {
    System.out.println("backend stand-in at " + BackendServer.start());
    StartHost host = new StartHost();
    if (!providersStarted) { // the libraries' manifest providers a device starts once per process
      providersStarted = true;
      androidx.work.WorkManager.initialize(host.app, new androidx.work.Configuration.Builder().build());
      Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
    }
    Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
    if (launch == null) {
      throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
    }
    // The launcher class start returns is kept, so busy() keeps settle waiting while that activity
    // is on top.
    host.launcher = host.start(launch);
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println(host.report());
    host.settle();
    return host;
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.peek().get();
  }

  public void perform(String line) throws Exception {
    // Splitting on at most three words keeps spaces in the value. "type addressLine1Edit 1 Main
    // St" gives the field addressLine1Edit and the text 1 Main St, and "type passwordEdit" with no
    // value clears the field.
    String[] words = line.split("\\s+", 3);
    switch (words[0]) {
      case "open":
        // open and click take everything after their five- and six-character prefixes, so keys
        // such as "Continue to shipping" may hold spaces.
        open(line.substring(5).trim());
        break;
      case "type":
        View field = find(words[1], false);
        field.requestFocus();
        ((TextView) field).setText(words.length > 2 ? words[2] : "");
        break;
      case "click":
        click(line.substring(6).trim());
        break;
      case "back":
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
          // Back goes to the newest showing dialog, and to the top activity only when no dialog is
          // showing.
          dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (top() != null) {
          top().onBackPressed();
        }
        break;
      case "show":
        break;
      case "shot":
        shot(new File(line.substring(5).trim()));
        return;
      default:
        throw new IllegalArgumentException("unknown action: " + words[0]);
    }
    settle();
  }

  private void open(String target) throws ClassNotFoundException {
    Intent intent;
    if (target.contains(":")) {
      // A target containing a colon is taken as a URI and sent as a browsable VIEW intent. start
      // keeps it only if it resolves to an activity of this app.
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addCategory(Intent.CATEGORY_BROWSABLE);
    } else {
      intent = new Intent(app, Class.forName(activityName(target)));
    }
    start(intent);
  }

  /** A simple name is looked up among the manifest's activities. */
  private String activityName(String name) {
    // A name with a dot is taken as fully qualified. A simple name must follow a dot, so
    // SignInActivity matches a.b.SignInActivity but not a.b.XSignInActivity; the first match in
    // manifest order wins.
    if (name.contains(".")) {
      return name;
    }
    try {
      for (ActivityInfo info : app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
        if (info.name.endsWith("." + name)) {
          return info.name;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalArgumentException("no activity " + name + " in the manifest");
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private Class<?> start(Intent intent) {
    Class cls;
    try {
      if (intent.getComponent() != null) {
        cls = Class.forName(intent.getComponent().getClassName());
      } else {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
          System.out.println("(leaves the app) " + intent);
          return null;
        }
        cls = Class.forName(info.activityInfo.name);
      }
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("the app starts a class it does not hold: " + e.getMessage());
    }
    int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    if ((intent.getFlags() & clear) == clear) {
      while (!stack.isEmpty()) {
        close(stack.pop());
      }
    }
    ActivityController<? extends Activity> below = stack.peek();
    // The activity below is paused before the new one is created and stopped only after the new
    // one is visible. One that is already finishing is left for settle to close.
    if (below != null && !below.get().isFinishing()) {
      below.pause();
    }
    ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create();
    // An activity that finished in onCreate is neither started nor resumed, but it is still
    // pushed. The settle loop then pops and destroys it and resumes the activity below.
    if (started.get().isFinishing()) {
      createdOnly.add(started);
    } else {
      started.start().postCreate(null).resume().visible();
    }
    stack.push(started);
    if (below != null && !below.get().isFinishing()) {
      below.stop();
    }
    return cls;
  }

  private void close(ActivityController<? extends Activity> activity) {
    // Activities in createdOnly were never started, so they get destroy alone. All others go
    // through pause and stop first.
    if (createdOnly.remove(activity)) {
      activity.destroy();
    } else {
      activity.pause().stop().destroy();
    }
  }

  /**
   * Runs the main looper and the clock along with real time (background work runs on real threads),
   * starts what the app asked to start and closes what it finished, until the screen has stayed the same
   * for a while with no progress indicator shown and the launcher gone, or until a time limit.
   */
  private void settle() {
    // seen is cleared at the start of each settle, so it holds only the screens of the latest
    // step.
    seen.setLength(0);
    long begin = System.currentTimeMillis();
    long last = begin;
    long changed = begin;
    String before = null;
    while (System.currentTimeMillis() - begin < MAX_WAIT_MS) {
      long now = System.currentTimeMillis();
      // The main looper's clock advances by the real time since the last pass, at least 1 ms, so
      // delayed messages fire in step with background threads.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
      last = now;
      // Robolectric hands the started intents back newest first: start them in the app's order.
      Deque<Intent> started = new ArrayDeque<>();
      // Pushing reverses the newest-first order. If the app started A then B, B comes back first
      // and A is pushed above it, so the loop starts A, then B.
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        started.push(next);
      }
      for (Intent next : started) {
        start(next);
        shadowOf(Looper.getMainLooper()).idle();
      }
      // Finishing activities are popped from the top down. Each newly exposed one that is not
      // finishing is restarted and resumed.
      while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
        close(stack.pop());
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
          stack.peek().restart().resume();
        }
      }
      String current = screen();
      if (!current.equals(before)) {
        seen.append(current);
        before = current;
        changed = now;
      } else if (now - changed > QUIET_MS && !busy()) {
        return;
      }
      SystemClock.sleep(0);
      try {
        // The real sleep gives background threads time to post results for the next pass to pick
        // up.
        Thread.sleep(25);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  private boolean busy() {
    // The launcher counts as busy while it is on top, so settle waits for the next screen or until
    // the time limit.
    if (top() != null && top().getClass() == launcher) {
      return true;
    }
    for (View root : roots()) {
      for (View v : views(root)) {
        if (v instanceof ProgressBar && v.isShown()) {
          return true;
        }
      }
    }
    return false;
  }

  private List<Dialog> dialogs() {
    List<Dialog> shown = new ArrayList<>();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing()) {
        shown.add(d);
      }
    }
    return shown;
  }

  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    if (top() != null) {
      roots.add(top().getWindow().getDecorView());
    }
    for (Dialog d : dialogs()) {
      roots.add(d.getWindow().getDecorView());
    }
    return roots;
  }

  private static List<View> views(View root) {
    List<View> out = new ArrayList<>();
    out.add(root);
    // The list doubles as the queue: the loop runs until no new children are appended, giving
    // breadth-first order from the root.
    for (int i = 0; i < out.size(); i++) {
      if (out.get(i) instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) out.get(i);
        for (int c = 0; c < group.getChildCount(); c++) {
          out.add(group.getChildAt(c));
        }
      }
    }
    return out;
  }

  private String idName(View v) {
    if (v.getId() == View.NO_ID) {
      return null;
    }
    try {
      // An id with no resource entry name throws here and is treated as having no id.
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Finds a shown view by its id name, or else (when byText) by its text. Dialogs come first. */
  private View find(String key, boolean byText) {
    List<View> roots = roots();
    // byText false gives a single pass on id names. Otherwise there are three passes: exact id
    // name, then whole text ignoring case, then text containing the key.
    for (int pass = 0; pass < (byText ? 3 : 1); pass++) {
      // Each pass scans every root, newest dialog first, before the next pass begins. So "click
      // Continue" prefers any view with id Continue, then the text Continue, then text such as
      // Continue to shipping.
      for (int r = roots.size() - 1; r >= 0; r--) {
        for (View v : views(roots.get(r))) {
          if (!v.isShown()) {
            continue;
          }
          String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
          if (pass == 0 && key.equals(idName(v))
              || pass == 1 && text.equalsIgnoreCase(key)
              || pass == 2 && text.toLowerCase().contains(key.toLowerCase())) {
            return v;
          }
        }
      }
    }
    throw new IllegalArgumentException("nothing shown matches " + key);
  }

  private void click(String key) {
    View v = find(key, true);
    // A non-clickable text with clickable spans gets a span clicked: the only span, or else the
    // one whose covered text equals the key. When none matches, the ancestor search below runs.
    if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned && !v.isClickable()) {
      Spanned text = (Spanned) ((TextView) v).getText();
      ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
      for (ClickableSpan span : spans) {
        String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
        if (spans.length == 1 || covered.equalsIgnoreCase(key)) {
          span.onClick(v);
          return;
        }
      }
    }
    View target = v;
    // A plain label inside a clickable row is clicked through its nearest clickable ancestor. With
    // no such ancestor, the found view itself is clicked.
    while (!target.isClickable() && target.getParent() instanceof View) {
      target = (View) target.getParent();
    }
    View clicked = target.isClickable() ? target : v;
    clicked.setPressed(true); // a tap presses the view while it clicks (toggles tell user changes by it)
    clicked.performClick();
    clicked.setPressed(false);
  }

  private void shot(File file) throws Exception {
    View decor = top().getWindow().getDecorView();
    // The bitmap takes the decor's size, and each root is drawn at its own screen location, so
    // showing dialogs appear over the activity.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (View root : roots()) {
      int[] at = new int[2];
      root.getLocationOnScreen(at);
      canvas.save();
      canvas.translate(at[0], at[1]);
      root.draw(canvas);
      canvas.restore();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("saved " + file.getAbsolutePath());
  }

  /** Each screen shown while the last action settled: a short snackbar may be gone by its end. */
  public String seen() {
    return seen.toString();
  }

  /** What the screen shows: the activity, its fragments, any dialog, and the shown texts in order. */
  public String screen() {
    StringBuilder out = new StringBuilder();
    Activity a = top();
    out.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
    if (a instanceof FragmentActivity) {
      List<String> names = new ArrayList<>();
      fragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), names);
      if (!names.isEmpty()) {
        out.append("   fragments: ").append(String.join(", ", names)).append('\n');
      }
    }
    for (Dialog d : dialogs()) {
      out.append("   dialog: ").append(d.getClass().getName()).append('\n');
    }
    for (View root : roots()) {
      for (View v : views(root)) {
        if (v instanceof TextView && v.isShown()) {
          TextView tv = (TextView) v;
          String text = tv.getText().toString().trim();
          String hint = tv.getHint() == null ? "" : tv.getHint().toString();
          if (text.isEmpty() && !(v instanceof EditText)) {
            continue;
          }
          String id = idName(v);
          String label = text.isEmpty() ? "(" + hint + ")" : text;
          // Edit fields print in braces, clickable texts in brackets and other texts plain, each
          // followed by its id. An empty field with hint Email and id emailAddressEdit prints
          // {(Email)}  #emailAddressEdit.
          out.append("   ").append(v instanceof EditText ? "{" + label + "}" : v.isClickable() ? "[" + label + "]" : label)
              .append(id == null ? "" : "  #" + id).append('\n');
        }
      }
    }
    return out.toString();
  }

  /** The screen, and the latest toast when one was shown since the last report. */
  public String report() {
    String toast = "";
    // toasts keeps the count from the last report. Only the latest toast is printed, and earlier
    // ones shown in between are dropped.
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      toast = "   toast: " + ShadowToast.getTextOfLatestToast() + "\n";
    }
    return screen() + toast;
  }

  private static void fragments(List<Fragment> list, List<String> names) {
    for (Fragment f : list) {
      // Pre-order, depth first: an added, visible fragment is listed before its children, and a
      // hidden fragment's children are skipped with it.
      if (f.isAdded() && !f.isHidden()) {
        names.add(f.getClass().getSimpleName());
        fragments(f.getChildFragmentManager().getFragments(), names);
      }
    }
  }
}
