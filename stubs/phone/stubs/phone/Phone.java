/*
 * Stand-in of a phone's screen and finger, for the start command and the tests. It runs the app on
 * Robolectric (the Android host) from its launcher activity and takes typed commands, one a line,
 * from standard input (a terminal or a pipe) or from a test (run). It only starts, taps, types and
 * shows: the app does its own work.
 *
 *   show                 the current screen: activity, each shown view's id, type and text (a web
 *                        view's address), list rows, open dialogs and popup menus, new toasts
 *   tap NAME [N]         a view by its id name, else a view, list row, dialog button or menu item
 *                        by its text, else a link in a text (e.g. #hashtag) by its text; with N,
 *                        the N-th (from 0) shown view that NAME names, or row N of the list NAME
 *   type NAME TEXT       text into a field by its id name, as a keyboard types it: the field
 *                        focused, its old text replaced key by key, the app let run between keys
 *   pull NAME            a list by its id name pulled down from its top, to refresh it
 *   scroll NAME          a finger's swipe up over a list by its id name (about its height): the
 *                        list shows its following rows and pages on as the app makes it
 *   back | up            the back key (closing an open popup menu first) | the action bar's up button
 *   open URL             a link opened from another app: an ACTION_VIEW intent for it
 *   put FILE             a file of this machine into the phone's storage (Pictures or Movies)
 *   wait [SECONDS]       let time pass
 *   quit
 */
package stubs.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    /** Where the screen is shown: standard output, or a buffer when a test drives the phone. */
    private PrintStream out = System.out;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    /** An activity on the back stack, with the request code it was started for (-1: none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private int toastsSeen;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        out.print("> ");
        out.flush();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (!line.isEmpty()) {
                try {
                    command(line);
                } catch (Exception e) {
                    out.println("! " + e);
                }
            }
            out.print("> ");
            out.flush();
        }
        Host.stop();
    }

    /**
     * Starts the host's stand-ins and the app's launcher activity, as a phone's launcher does.
     * A test that drives the phone with {@link #run} calls it first (showing into a buffer).
     */
    public Phone boot() throws IOException {
        Host.start(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launch, -1);
        afterCommand();
        return this;
    }

    /** For a test: the screen shown after each command goes to a buffer that {@link #run} returns. */
    public Phone quiet() {
        out = new PrintStream(shown, true);
        return this;
    }

    /** For a test: runs one command and returns what the phone then shows. */
    public String run(String line) throws Exception {
        shown.reset();
        command(line);
        return shown.toString();
    }

    /** The activity on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        // The limit of 3 keeps the inner spaces of TEXT as typed, but the split removes any spaces
        // before it.
        String arg = line.length() > verb.length() ? line.substring(verb.length()).trim() : "";
        switch (verb) {
            case "show":
                show();
                return;
            case "tap":
                tap(arg);
                break;
            case "type":
                if (words.length < 2) throw new IllegalArgumentException("type NAME TEXT");
                View field = findById(words[1]);
                if (!(field instanceof TextView)) throw new IllegalArgumentException("no field " + words[1]);
                type((TextView) field, words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = topDialog();
                if (popup() != null) popup().dismiss();
                else if (dialog != null) dialog.onBackPressed();
                else stack.peek().activity().onBackPressed();
                break;
            case "up":
                shadowOf(stack.peek().activity()).clickMenuItem(android.R.id.home);
                break;
            case "open":
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
                view.addCategory(Intent.CATEGORY_BROWSABLE);
                launch(view, -1);
                break;
            case "put":
                put(new File(arg));
                break;
            case "pull":
                View pulled = findById(arg);
                if (pulled == null) throw new IllegalArgumentException("no view " + arg);
                pull(pulled);
                break;
            case "scroll":
                View list = findById(arg);
                if (list == null) throw new IllegalArgumentException("no view " + arg);
                scroll(list);
                break;
            case "wait":
                // A second of waiting is 10 looper steps of 100 ms, so "wait 3" runs at least 30
                // steps. A bare "wait" runs one step, not a second.
                settle(arg.isEmpty() ? 1 : Integer.parseInt(arg) * 10);
                break;
            default:
                out.println("commands: show, tap NAME [N], type NAME TEXT, pull NAME, scroll NAME, back, up, open URL, put FILE, wait [SECONDS], quit");
                return;
        }
        afterCommand();
    }

    /** Lets the app settle, follows the activities it starts and finishes, then shows the screen. */
    private void afterCommand() {
        for (int round = 0; round < 20; round++) {
            settle(10);
            if (!followActivities()) break;
        }
        if (!stack.isEmpty()) endScrolls(stack.peek().activity().getWindow().getDecorView());
        show();
    }

    /** Ends the pagers' scrolls (e.g. after a tab's tap), which a drawn frame would move on. */
    private static void endScrolls(View v) {
        if (v instanceof ViewPager) {
            ((ViewPager) v).computeScroll();
            ((ViewPager) v).computeScroll();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) endScrolls(g.getChildAt(i));
        }
    }

    /** Runs the main looper in 100 ms steps for at least the given steps, then until the network,
     * background tasks and the main looper have been quiet for 10 steps in a row (at most 30 s). */
    public static void settle(int steps) {
        idle(steps, 10, 300);
    }

    /** Runs the main looper in 100 ms steps for at least the given steps, then until all has been
     * quiet for quietSteps in a row, for at most maxSteps. */
    private static void idle(int steps, int quietSteps, int maxSteps) {
        int quiet = 0;
        for (int i = 0; i < maxSteps && (i < steps || quiet < quietSteps); i++) {
            // Looper time moves in fixed jumps of 100 ms, unlike a phone's steady clock. The 20 ms
            // of real sleep lets background threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = busy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if ((name.startsWith("OkHttp http") || name.startsWith("AsyncTask") || name.startsWith("pool-"))
                    && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private boolean followActivities() {
        boolean changed = false;
        // Robolectric logs each start in two queues (with and without its request code) and hands
        // out the last first: take one queue, oldest first, and drop the other.
        Deque<ShadowActivity.IntentForResult> starts = new ArrayDeque<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            starts.push(next);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult start : starts) {
            changed |= launch(start.intent, start.requestCode);
        }
        while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
            Screen done = stack.pop();
            ShadowActivity shadow = shadowOf(done.activity());
            done.controller.pause().stop().destroy();
            Screen back = stack.peek();
            if (back != null) {
                if (done.requestCode >= 0) {
                    shadowOf(back.activity()).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                // The result comes before onRestart here, while Android delivers it after onStart,
                // just before onResume.
                back.controller.restart().resume();
            }
            changed = true;
        }
        // Activities finished below the top (e.g. by finish() before a start) leave the stack too.
        stack.removeIf(s -> s != stack.peek() && s.activity().isFinishing());
        return changed;
    }

    /** Starts an activity of the app; WhatsApp's ENABLE_STICKER_PACK goes to WhatsApp's stand-in; another
     * intent for another app is printed, not failed. */
    @SuppressWarnings("unchecked")
    private boolean launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            if (WhatsApp.ENABLE_STICKER_PACK.equals(intent.getAction()) && Host.whatsApp() != null && !stack.isEmpty()) {
                // WhatsApp comes to the front, then answers the activity that asked, as Android does.
                Screen asker = stack.peek();
                asker.controller.pause().stop();
                // Here too the result comes while the asking activity is stopped and before
                // onRestart, not just before onResume as on Android.
                shadowOf(asker.activity()).callOnActivityResult(requestCode, Host.whatsApp().enable(intent, out), null);
                asker.controller.restart().resume();
                return true;
            }
            // No other app comes to the front, so the app is neither paused nor stopped, unlike on
            // a phone.
            out.println("[intent for another app] " + intent + (intent.getExtras() != null ? " extras=" + intent.getExtras() : ""));
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (shared != null && shared.getExtras() != null) out.println("[  chooser's intent] " + shared + " extras=" + shared.getExtras());
            return false;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            out.println("! no activity " + component.getClassName());
            return false;
        }
        Screen previous = stack.peek();
        if (previous != null && !previous.activity().isFinishing()) {
            previous.controller.pause().stop();
        }
        // Every start pushes a new instance. Launch modes and flags such as
        // FLAG_ACTIVITY_CLEAR_TOP are not applied, unlike on Android.
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
        return true;
    }

    private void put(File file) throws Exception {
        String name = file.getName().toLowerCase();
        boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
        File folder = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File target = new File(folder, file.getName());
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        out.println("put " + target);
    }

    // ---- finding ----

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The open popup of the top activity (a finished activity's popup is gone with its window). */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getContentView() == null) return null;
        Context owner = popup.getContentView().getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        return !(owner instanceof Activity) || owner == current() ? popup : null;
    }

    /** The roots a finger can reach, the top-most first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) roots.add(popup.getContentView());
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        } else if (!stack.isEmpty()) {
            roots.add(stack.peek().activity().getWindow().getDecorView());
        }
        return roots;
    }

    private View findById(String name) {
        for (View root : roots()) {
            View v = find(root, name, true);
            if (v != null) return v;
        }
        return null;
    }

    private View find(View v, String key, boolean byId) {
        List<View> found = new ArrayList<>();
        find(v, key, byId, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the shown views that key names (by id name or by text) to found, in screen order. */
    private void find(View v, String key, boolean byId, List<View> found) {
        if (!v.isShown()) return;
        if (byId ? key.equals(idName(v)) : (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // A finger reaches only the page a pager shows.
                if (g instanceof ViewPager && ((ViewPager) g).getAdapter() != null && !isCurrentPage((ViewPager) g, g.getChildAt(i))) continue;
                find(g.getChildAt(i), key, byId, found);
            }
        }
    }

    /** The shown views that key names: by id name, then by text. */
    private List<View> findAll(String key) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) find(root, key, true, found);
        for (View root : roots()) find(root, key, false, found);
        return found;
    }

    private void tap(String key) {
        List<View> found = findAll(key);
        Matcher numbered = Pattern.compile("(.+)\\s+(\\d+)").matcher(key);
        if (found.isEmpty() && numbered.matches()) {
            found = findAll(numbered.group(1));
            int n = Integer.parseInt(numbered.group(2));
            if (!found.isEmpty() && (found.get(0) instanceof RecyclerView || found.get(0) instanceof AdapterView)) {
                ViewGroup list = (ViewGroup) found.get(0);
                // Row N is the N-th row view the list holds as a child, not the adapter position,
                // so after a scroll row 0 is the first row held.
                if (n >= list.getChildCount()) throw new IllegalArgumentException("no row " + n + " shown in " + numbered.group(1));
                click(list.getChildAt(n));
                return;
            }
            if (n >= found.size()) throw new IllegalArgumentException("no " + numbered.group(1) + " number " + n);
            click(found.get(n));
            return;
        }
        if (!found.isEmpty()) {
            click(found.get(0));
            return;
        }
        for (View root : roots()) {
            if (tapLink(root, key)) return;
        }
        if (!stack.isEmpty()) {
            Menu menu = shadowOf(stack.peek().activity()).getOptionsMenu();
            if (menu != null) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (key.equalsIgnoreCase(String.valueOf(item.getTitle())) || key.equals(idName(item.getItemId()))) {
                        stack.peek().activity().onOptionsItemSelected(item);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("nothing to tap: " + key);
    }

    /** Taps the link (a clickable span) whose text is key in a shown text view; false if none. */
    private boolean tapLink(View v, String key) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapLink(g.getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    /** Clicks the view, or the nearest clickable view or list row that holds it. */
    private void click(View v) {
        View child = v;
        // A clickable view gets performClick without touch events, so, unlike with a finger, its
        // touch listeners and pressed state never run.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof AdapterView && child != p) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (p.isClickable() && p.isEnabled()) {
                p.performClick();
                return;
            }
            child = p;
        }
        touch(v);
    }

    /** A finger's tap on the middle of the view: the view under it there (e.g. a child) takes it. */
    private void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types as a keyboard does: the field focused in the focused window of the top activity, its
     * old text selected and replaced key by key, one character at a time, the app let run between
     * keys (so that, e.g., a field's own suggestion list opens). */
    private void type(TextView field, String text) throws ReflectiveOperationException {
        Screen top = stack.peek();
        if (top != null && field.getRootView() == top.activity().getWindow().getDecorView()) {
            // Android shows the top activity's window and gives it the focus; Robolectric does neither.
            // The window is shown to its views, which ask (e.g. before a suggestion list opens), but
            // not drawn: Robolectric never ends the animations of a drawn one (e.g. a scroll bar's fade).
            if (field.getWindowVisibility() != View.VISIBLE) {
                Field info = View.class.getDeclaredField("mAttachInfo");
                info.setAccessible(true);
                Field visibility = info.getType().getDeclaredField("mWindowVisibility");
                visibility.setAccessible(true);
                visibility.setInt(info.get(field), View.VISIBLE);
            }
            if (!field.hasWindowFocus()) top.controller.windowFocusChanged(true);
        }
        field.requestFocus();
        InputConnection keys = field.onCreateInputConnection(new EditorInfo());
        if (keys == null) {
            // A field without an input connection gets the whole text at once, with no keys in
            // between.
            field.setText(text);
            return;
        }
        keys.setSelection(0, field.length());
        if (text.isEmpty()) keys.commitText("", 1);
        // This steps by code point, so a character outside the BMP (an emoji stored as a surrogate
        // pair) is one key.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            keys.commitText(text.substring(i, i + Character.charCount(text.codePointAt(i))), 1);
            betweenKeys();
        }
    }

    /** The time between two keys: the main looper runs in 100 ms steps until the network, background
     * tasks and the main looper have been quiet for 2 steps in a row. */
    private static void betweenKeys() {
        idle(0, 2, 100);
    }

    /** A finger's swipe up over the view, from near its bottom to near its top, held still before it
     * is lifted (so the list moves about its height and does not fling on); the list's own scroll
     * listeners (e.g. the app's paging) run as it moves. */
    private void scroll(View v) {
        long time = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = v.getHeight() - 10, to = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves 10 ms apart. Over a list 1000 pixels high, each move is 98
            // pixels, from y 990 to y 10.
            v.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 610, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** A finger put near the top of the view and drawn down 600 pixels; the spinner it lets go
     * then runs to its end. */
    private void pull(View v) throws Exception {
        if (!(v instanceof ViewGroup)) throw new IllegalArgumentException("nothing to pull");
        long time = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves of 60 pixels each, 10 ms apart, which take the finger from y 10
            // to y 610.
            v.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + 60 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, 610, 0));
        List<View> animated = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getAnimation() != null) animated.add(((ViewGroup) v).getChildAt(i));
        }
        settle(10);
        // Robolectric steps a view's animation without drawing it, so the view is never told that
        // it ended, as a drawn frame would tell it.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (View a : animated) ended.invoke(a);
    }

    // ---- showing ----

    private void show() {
        if (stack.isEmpty()) {
            out.println("(no screen)");
            return;
        }
        out.println("== " + stack.peek().activity().getClass().getSimpleName());
        showTree(stack.peek().activity().getWindow().getDecorView(), "  ");
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            out.println("== dialog");
            showTree(dialog.getWindow().getDecorView(), "  ");
        }
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) {
            out.println("== popup");
            showTree(popup.getContentView(), "  ");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = toasts.size();
    }

    private void showTree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            ViewGroup list = (ViewGroup) v;
            out.println(indent + (describe(v) != null ? describe(v) : "- [" + v.getClass().getSimpleName() + "]") + " (" + list.getChildCount() + " rows shown)");
            for (int i = 0; i < list.getChildCount(); i++) {
                out.println(indent + "  row " + i + ": " + texts(list.getChildAt(i), new StringBuilder()).toString().trim());
            }
            return;
        }
        String d = describe(v);
        if (d != null) out.println(indent + d);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (g instanceof ViewPager && ((ViewPager) g).getAdapter() != null && !isCurrentPage((ViewPager) g, c)) continue;
                showTree(c, indent);
            }
        }
    }

    private boolean isCurrentPage(ViewPager pager, View child) {
        return child.getLeft() - pager.getScrollX() == 0 || !(child.getLayoutParams() instanceof ViewPager.LayoutParams)
                || ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor;
    }

    private String describe(View v) {
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            text = t != null && t.length() > 0 ? t.toString() : null;
            if (text == null && ((TextView) v).getHint() != null) text = "hint: " + ((TextView) v).getHint();
        }
        if (v instanceof WebView && ((WebView) v).getUrl() != null) text = "loads " + ((WebView) v).getUrl();
        if (id == null && text == null) return null;
        StringBuilder b = new StringBuilder();
        b.append(id != null ? id : "-").append(" [").append(v.getClass().getSimpleName());
        if (v instanceof Checkable && ((Checkable) v).isChecked()) b.append(", checked");
        if (!v.isEnabled()) b.append(", disabled");
        b.append("]");
        if (text != null) b.append(" \"").append(text.replace('\n', ' ')).append('"');
        return b.toString();
    }

    private StringBuilder texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return b;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" | ").append(((TextView) v).getText().toString().replace('\n', ' '));
        } else if (!(v instanceof TextView) && !(v instanceof ViewGroup) && idName(v) != null) {
            // A shown view without text (an icon, a mark) is shown by its id name.
            b.append(" | ").append(idName(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
        }
        return b;
    }

    private static String idName(View v) {
        return idName(v.getId());
    }

    private static String idName(int id) {
        // Ids made at run time (View.generateViewId, below 0x01000000) name no resource.
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
