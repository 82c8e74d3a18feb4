// Stand-in for the phone: a Robolectric session that runs the real application and its launcher
// activity, and takes typed commands from standard input the way a user works a phone: screen,
// tap, type, back, wait, shot, shortcut (a launcher shortcut the app pinned), open (a link), and
// the host events of HostEvents (token, widget add|tap, fence, activity), later (time passes), quit.
// The app is installed with the runtime permissions its manifest asks for granted, and a permission
// request is answered at once with them. Activities the app starts become the top screen; finished
// ones are dropped. Dialogs and toasts are printed when they appear. Started by Phone.
package com.lorvirio.alarmmobile.stub.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's system side is played by hand. Activity lifecycles are driven through Robolectric
 * controllers kept in one list that serves as the only back stack. After each command, settle
 * advances the main looper frame by frame. Taps go through performClick rather than touch events;
 * only hold sends touches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {

    private static final long STEP_MS = 20;

    /** An activity on the back stack, with who started it for a result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity caller;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> mStack = new ArrayList<>();
    private Application mApplication;
    private Dialog mLastDialog;
    private Toast mLastToast;
    private ShadowActivity.PermissionsRequest mAnsweredRequest;
    private final Set<View> mShownPopups = new HashSet<>();

    @Test
    public void run() throws Exception {
        String url = StubServer.defaultUrl();
        boolean startedServer = false;
        // The stub server is started only when nothing answers at its URL, and it is stopped at
        // the end only in that case.
        if (!answers(url)) {
            StubServer.start(url, System.getProperty("alarmmobile.accountFile", Account.DEFAULT_FILE));
            startedServer = true;
        }
        try {
            // Frames come as the clock moves on, so an endless animation (a spinner) cannot hold the
            // looper's clock running forever while the phone waits for the main thread to be idle.
            ShadowChoreographer.setPaused(true);
            mApplication = RuntimeEnvironment.getApplication();
            grantManifestPermissions();
            launch(launcherIntent(), -1);
            settle();
            System.out.println("[phone] ready: screen, tap <id|text>, hold <id|text> <ms>, slide <id|text> <value>, type <id> <text>, back, wait <ms>, shot <file.png>, shortcut <label>, open <uri>, token, widget [add|tap], fence <id> enter|exit [lat lon], activity <still|walking|in_vehicle> [confidence], later <minutes>, quit");

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("[phone] " + line + " failed: " + e);
                    e.printStackTrace(System.out);
                }
                settle();
                System.out.println("[phone] ok");
            }
        } finally {
            if (startedServer) {
                StubServer.stopRunning();
            }
        }
    }

    private void command(String line) throws IOException {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "screen":
                printScreen();
                break;
            case "tap":
                tap(arg);
                break;
            case "type": {
                String[] parts = arg.split("\\s+", 2);
                View view = findById(topWindow(), parts[0]);
                if (!(view instanceof EditText)) {
                    System.out.println("[phone] no text field " + parts[0]);
                    break;
                }
                view.requestFocus();
                ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "back":
                back();
                break;
            case "hold": {
                String[] parts = arg.trim().split("\\s+");
                hold(parts[0], Long.parseLong(parts[1]));
                break;
            }
            case "slide": {
                String[] parts = arg.trim().split("\\s+");
                slide(parts[0], Integer.parseInt(parts[1]));
                break;
            }
            case "wait":
                waitFor(Long.parseLong(arg.trim()));
                break;
            case "shot":
                shot(arg.trim());
                break;
            case "shortcut":
                openShortcut(arg.trim());
                break;
            case "open":
                // A link opened from another app: the system hands it to the activity whose filter takes it.
                launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg.trim())).addCategory(Intent.CATEGORY_BROWSABLE), -1);
                break;
            case "token":
                HostEvents.newPushToken(mApplication);
                break;
            case "widget":
                try {
                    HostEvents.widget(mApplication, arg.trim(), new HostEvents.Launcher() {
                        @Override
                        public void launch(Intent intent) {
                            PhoneSession.this.launch(intent, -1);
                        }
                    });
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                break;
            case "fence":
                HostEvents.fence(mApplication, arg.trim());
                break;
            case "activity":
                HostEvents.activity(mApplication, arg.trim());
                break;
            case "later":
                // Time passes with the phone idle: what the app scheduled for then runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(arg.trim())));
                break;
            default:
                System.out.println("[phone] unknown command " + words[0]);
        }
    }

    /** As "adb install -g" does: the permissions the manifest asks for are granted. */
    private void grantManifestPermissions() throws Exception {
        String[] requested = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(mApplication).grantPermissions(requested);
        }
    }

    // ---- activities

    /** The launcher: a tap on a shortcut the app put on the home screen starts its intent. */
    private void openShortcut(String label) {
        android.content.pm.ShortcutManager manager = mApplication.getSystemService(android.content.pm.ShortcutManager.class);
        List<android.content.pm.ShortcutInfo> shortcuts = new ArrayList<>(manager.getPinnedShortcuts());
        shortcuts.addAll(manager.getDynamicShortcuts());
        for (android.content.pm.ShortcutInfo shortcut : shortcuts) {
            if (label.equals(String.valueOf(shortcut.getShortLabel()))) {
                if (!shortcut.isEnabled()) {
                    System.out.println("[phone] shortcut disabled: " + label);
                    return;
                }
                launch(new Intent(shortcut.getIntent()), -1);
                return;
            }
        }
        System.out.println("[phone] no shortcut " + label);
    }

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mApplication.getPackageName());
        List<ResolveInfo> found = mApplication.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity");
        }
        return main.setClassName(mApplication, found.get(0).activityInfo.name);
    }

    private Screen top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = mApplication.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves outside the app is printed, not started, so another app
            // never takes the screen.
            if (info == null || !info.activityInfo.packageName.equals(mApplication.getPackageName())) {
                System.out.println("[phone] started outside the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[phone] no activity class " + component.getClassName());
            return;
        }
        // Only FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_CLEAR_TOP are honoured. Other flags and
        // the manifest's launch modes are ignored, so a singleTop or singleTask activity still
        // gets a new screen pushed.
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) {
                close(mStack.remove(mStack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mStack.get(i).activity().getClass() == activityClass) {
                    while (mStack.size() > i + 1) {
                        close(mStack.remove(mStack.size() - 1));
                    }
                    Screen existing = top();
                    if (existing.stopped) {
                        // An existing instance always gets onNewIntent here. On a phone, CLEAR_TOP
                        // without FLAG_ACTIVITY_SINGLE_TOP finishes a standard activity and
                        // creates it again.
                        existing.controller.newIntent(intent).restart().resume();
                        existing.stopped = false;
                    } else {
                        existing.controller.newIntent(intent);
                    }
                    System.out.println("[phone] back to " + activityClass.getSimpleName());
                    return;
                }
            }
        }
        Screen previous = top();
        if (previous != null && !previous.stopped && !previous.activity().isFinishing()) {
            previous.controller.pause();
        }
        intent.setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        if (previous != null && !previous.stopped && !previous.activity().isFinishing()) {
            previous.controller.stop();
            previous.stopped = true;
        }
        mStack.add(new Screen(controller, intent, requestCode, previous == null ? null : previous.activity()));
        System.out.println("[phone] started " + activityClass.getSimpleName());
    }

    private void close(Screen screen) {
        Activity activity = screen.activity();
        if (activity.isDestroyed()) {
            return;
        }
        if (!screen.stopped) {
            screen.controller.pause().stop();
            screen.stopped = true;
        }
        screen.controller.destroy();
    }

    /** Launches what the app started and drops what it finished; true when the stack changed. */
    private boolean followActivities() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(mApplication).getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        shadowOf(mApplication).clearNextStartedActivities();
        // Robolectric hands them out last first.
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult intentForResult : started) {
            launch(intentForResult.intent, intentForResult.requestCode);
            changed = true;
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Screen screen = mStack.get(i);
            Activity activity = screen.activity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == mStack.size() - 1;
            mStack.remove(i);
            changed = true;
            int resultCode = shadowOf(activity).getResultCode();
            Intent resultIntent = shadowOf(activity).getResultIntent();
            close(screen);
            System.out.println("[phone] finished " + activity.getClass().getSimpleName());
            if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
                shadowOf(screen.caller).receiveResult(screen.intent, resultCode, resultIntent);
            }
            Screen now = top();
            if (wasTop && now != null && now.stopped && !now.activity().isFinishing()) {
                now.controller.restart().resume();
                now.stopped = false;
                System.out.println("[phone] back to " + now.activity().getClass().getSimpleName());
            }
        }
        if (mStack.isEmpty() && changed) {
            System.out.println("[phone] no activity left on screen");
        }
        return changed;
    }

    private void settle() {
        // At most 50 frames are run per settle. A chain of activities that keeps starting new ones
        // past that is picked up by the next settle.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (!followActivities()) {
                break;
            }
        }
        answerPermissionRequest();
        reportPopups();
    }

    /** The system answers a runtime permission request at once: granted what the app was granted. */
    private void answerPermissionRequest() {
        Screen screen = top();
        ShadowActivity.PermissionsRequest request = screen == null ? null : shadowOf(screen.activity()).getLastRequestedPermission();
        // Only the last request of the top screen is answered, once. A request made by a screen
        // that is no longer on top gets no answer.
        if (request == null || request == mAnsweredRequest) {
            return;
        }
        mAnsweredRequest = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = mApplication.checkSelfPermission(request.requestedPermissions[i]);
        }
        screen.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(long ms) {
        // Time advances in 20 ms steps, with real sleeps in between. A wait that is not a multiple
        // of 20 rounds up: wait 50 runs 3 steps, 60 ms.
        for (long waited = 0; waited < ms; waited += STEP_MS) {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            settle();
        }
    }

    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == topWindow()) {
            dialog.onBackPressed();
            return;
        }
        Screen screen = top();
        if (screen != null) {
            // Back calls onBackPressed directly rather than sending a key event through the
            // window.
            screen.activity().onBackPressed();
        }
    }

    // ---- dialogs and toasts

    private void reportPopups() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog and toast are checked. One that is shown and replaced between two
        // settles is never printed.
        if (dialog != null && dialog != mLastDialog && dialog.isShowing()) {
            mLastDialog = dialog;
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("[dialog]" + texts);
        }
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (isPopup(window) && window.getVisibility() == View.VISIBLE && mShownPopups.add(window)) {
                StringBuilder texts = new StringBuilder();
                collectTexts(window, texts);
                System.out.println("[popup]" + texts);
            }
        }
        mShownPopups.retainAll(WindowManagerGlobal.getInstance().getWindowViews());
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != mLastToast) {
            mLastToast = toast;
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    // ---- views

    /** Popup windows (such as a field's error) hang over a window and are printed, not entered. */
    private static boolean isPopup(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && ((WindowManager.LayoutParams) window.getLayoutParams()).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** The root view of the window on top: the last shown one that is still visible. */
    private View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.getVisibility() == View.VISIBLE && window.getWidth() > 0 && !isPopup(window)) {
                return window;
            }
        }
        Screen screen = top();
        return screen == null ? null : screen.activity().getWindow().getDecorView();
    }

    private void printScreen() {
        View root = topWindow();
        if (root == null) {
            System.out.println("[phone] nothing on screen");
            return;
        }
        Screen screen = top();
        System.out.println("[screen] " + (screen == null ? "" : screen.activity().getClass().getSimpleName()));
        printView(root, 0);
    }

    private void printView(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        boolean worthShowing = !id.isEmpty() || (text != null && text.length() > 0) || view.isClickable() || view instanceof Checkable;
        if (worthShowing) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append(" hint=\"").append(((EditText) view).getHint()).append('"');
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            }
            if (!view.isEnabled()) {
                line.append(" [disabled]");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), worthShowing ? depth + 1 : depth);
            }
        }
    }

    private static String idName(View view) {
        // Ids the code sets itself (not of the app's or Android's resources) have no name.
        int resourcePackage = view.getId() >>> 24;
        if (view.getId() == View.NO_ID || (resourcePackage != 0x7f && resourcePackage != 0x01)) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static View findById(View view, String name) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idName(view).equals(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && shown.toString().trim().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(String target) {
        View view = findTarget(target);
        if (view == null) {
            System.out.println("[phone] nothing to tap named " + target);
            return;
        }
        tap(view);
    }

    /** A finger on the view; the tests tap menu entries through it too. */
    public static void tap(View view) {
        // A text inside a list row or a clickable container: the tap lands on that.
        View clicked = view;
        // performClick does not check isEnabled, so a disabled view still runs its listener here,
        // which a finger on a phone would not. With no clickable ancestor, the view itself is
        // clicked.
        while (!clicked.isClickable()) {
            ViewParent parent = clicked.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(clicked);
                list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View)) {
                clicked = view;
                break;
            }
            clicked = (View) parent;
        }
        clicked.performClick();
    }

    /** The view named by id or text, looked for in popups (menus hang over the window) first. */
    private View findTarget(String target) {
        View view = findInPopups(target);
        if (view == null) {
            view = findById(topWindow(), target);
        }
        if (view == null) {
            view = findByText(topWindow(), target);
        }
        return view;
    }

    /**
     * The view named by id or text in the popups shown, the last one first; a popup's list (a menu
     * longer than the screen) is scrolled to the entry showing the text. A popup fading out after a
     * pick takes no touches. The tests find menu entries with it too.
     */
    public static View findInPopups(String target) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (!isPopup(window) || window.getVisibility() != View.VISIBLE
                    || (((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            View view = findById(window, target);
            if (view == null) {
                view = findByText(window, target);
            }
            if (view == null && scrollListTo(findList(window), target)) {
                view = findByText(window, target);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The list inside a popup (a menu's entries), if it has one. */
    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The finger scrolls the list to the entry showing the text, which a layout pass lays out. */
    private static boolean scrollListTo(AbsListView list, String text) {
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            if (findByText(list.getAdapter().getView(position, null, list), text) != null) {
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                return true;
            }
        }
        return false;
    }

    /** A finger moves the seek bar's thumb to the value and lets go (on a spinner: picks row value). */
    private void slide(String target, int value) {
        View view = findTarget(target);
        if (view instanceof android.widget.AbsSpinner) {
            // A spinner: the finger opens its list and picks the row.
            view.performClick();
            ((android.widget.AbsSpinner) view).setSelection(value);
            return;
        }
        if (!(view instanceof SeekBar)) {
            System.out.println("[phone] no seek bar named " + target);
            return;
        }
        SeekBar seekBar = (SeekBar) view;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
        // setProgress already reports the change to the listener with fromUser false, so the
        // listener sees two onProgressChanged calls, where a real drag reports only fromUser true.
        seekBar.setProgress(value);
        if (listener != null) {
            listener.onProgressChanged(seekBar, value, true);
            listener.onStopTrackingTouch(seekBar);
        }
    }

    /** A finger held on the view's middle for the time, through the window as a touch goes. */
    private void hold(String target, long ms) {
        View view = findTarget(target);
        if (view == null) {
            System.out.println("[phone] nothing to hold named " + target);
            return;
        }
        // The finger scrolls the view onto the screen first.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(ms);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private void shot(String file) throws IOException {
        View root = topWindow();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("[phone] nothing drawn to shoot");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the top window is drawn, so popups and other windows over it are missing from the
        // image.
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[phone] saved " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    // ---- server

    private static boolean answers(String servletUrl) {
        URI uri = URI.create(servletUrl);
        // A URL without a port is tried on port 80, for at most 500 ms.
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
