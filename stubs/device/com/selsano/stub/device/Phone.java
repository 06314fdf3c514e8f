// Stand-in for the phone: its activity stack and its person. It launches the app's activities as the
// system would (the launcher activity first, then each one the app starts, with results handed back
// and finished ones taken off the stack), takes the person's commands, lets the app's main thread
// and background threads run until things settle, and shows what the app asked other apps to do.
package com.selsano.stub.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

final class Phone {

    /** How long (real time) `wait` and each command let the app work at most before the screen is printed. */
    private static final long MAX_SETTLE_MS = 3000;
    /** How long nothing may happen before the screen counts as settled. */
    private static final long QUIET_MS = 200;
    /** Fake (looper) time each command lets pass at least, so animations and transitions end. */
    private static final long MIN_LOOPER_MS = 500;
    private static final long STEP_MS = 25;

    /** The other apps on this phone (see installOtherApps), by package: what the app may ask to dial, map, browse or mail. */
    private final Map<String, String> otherApps = new LinkedHashMap<>();

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        /** The activity that asked for this one's result, and its request code. */
        final Entry caller;
        final int requestCode;
        final List<Object[]> pendingResults = new ArrayList<>();
        boolean resumed;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final PrintStream out;
    private final Application app;
    private final List<Entry> stack = new ArrayList<>();
    /** What the app asked other apps to do since the last screen. */
    private final List<String> asked = new ArrayList<>();
    private int toastsShown;
    /** Any activity the app ran: Robolectric reads what the app started through an activity's shadow. */
    private Activity lastActivity;

    Phone(PrintStream out) {
        this.out = out;
        this.app = RuntimeEnvironment.getApplication();
    }

    void boot() {
        installOtherApps();
        // As on a phone, starting an activity that nothing here handles throws ActivityNotFoundException.
        shadowOf(app).checkActivities(true);
        Connectivity.reset();
        Connectivity.announce();
        StringBuilder text = new StringBuilder();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("The manifest names no launcher activity");
        launchOwn(launch, -1, text);
        settle(text, MIN_LOOPER_MS, MAX_SETTLE_MS);
        screen(text);
        out.print(text);
        out.flush();
    }

    /** Runs one command line and prints the screen; false once the person quits. */
    boolean command(String line) {
        String[] words = line.split("\\s+", 2);
        String name = words[0].toLowerCase();
        String rest = words.length > 1 ? words[1].strip() : "";
        if (name.equals("quit") || name.equals("exit")) return false;
        StringBuilder text = new StringBuilder();
        long settleFor = MIN_LOOPER_MS;
        long settleMax = MAX_SETTLE_MS;
        try {
            switch (name) {
                case "screen":
                    settleFor = 0;
                    break;
                case "tap":
                    tap(rest, text);
                    break;
                case "type":
                    type(rest, text);
                    break;
                case "enter":
                    enter(rest, text);
                    break;
                case "swipe":
                    swipe(rest, text);
                    break;
                case "item":
                    item(rest, text);
                    break;
                case "back":
                    back(text);
                    break;
                case "menu":
                    menu(rest, text);
                    break;
                case "wait":
                    settleFor = rest.isEmpty() ? MIN_LOOPER_MS : Long.parseLong(rest);
                    settleMax = Math.max(MAX_SETTLE_MS, settleFor + MAX_SETTLE_MS);
                    break;
                case "shot":
                    shot(rest, text);
                    break;
                case "open":
                    open(rest, text);
                    break;
                case "location":
                    location(rest, text);
                    break;
                case "network":
                    network(rest, text);
                    break;
                case "help":
                    text.append("commands: screen | tap <id or text> | type <id> <text> | item <list id> <position> | back\n"
                            + "  | menu <item id or title> | wait [ms] | shot <file.png> | open <uri> | location <lat> <lng>\n  | network on|off | quit\n");
                    break;
                default:
                    text.append("unknown command: ").append(name).append(" (help lists them)\n");
                    settleFor = 0;
            }
        } catch (NumberFormatException e) {
            text.append("not a number: ").append(e.getMessage()).append('\n');
        } catch (RuntimeException | LinkageError | IOException e) {
            failure(text, "the command failed", e);
        }
        if (settleFor > 0) settle(text, settleFor, settleMax);
        screen(text);
        out.print(text);
        out.flush();
        return true;
    }

    // ---- the person's commands ----

    private void tap(String target, StringBuilder text) {
        List<Screen.Window> windows = Screen.reachable(windows());
        View view = Screen.byIdOrText(windows, target);
        if (view == null) {
            if (selectMenuItem(windows, target, text)) return;
            text.append("nothing to tap: ").append(target)
                    .append(Screen.byIdOrText(windows(), target) != null ? " (a dialog covers it)\n" : "\n");
            return;
        }
        View clicked = Screen.clickTarget(view);
        if (clicked == null) clicked = view;
        if (!clicked.isEnabled()) {
            text.append(describe(clicked)).append(" is disabled\n");
            return;
        }
        if (clicked.getParent() instanceof AdapterView && !clicked.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) clicked.getParent();
            int position = list.getPositionForView(clicked);
            list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
        } else {
            clicked.performClick();
        }
    }

    private void type(String args, StringBuilder text) {
        String[] parts = args.split("\\s+", 2);
        if (parts[0].isEmpty()) {
            text.append("usage: type <id> <text>\n");
            return;
        }
        String value = parts.length > 1 ? parts[1] : "";
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        View view = Screen.byId(Screen.reachable(windows()), parts[0]);
        EditText field = view == null ? null : editTextIn(view);
        if (field == null) {
            text.append("no text field: ").append(parts[0]).append('\n');
            return;
        }
        if (!field.isEnabled()) {
            text.append(describe(field)).append(" is disabled\n");
            return;
        }
        field.requestFocus();
        field.setText(value);
        field.setSelection(field.length());
    }

    /** The keyboard's action key (search, done, next) pressed in a text field. */
    private void enter(String id, StringBuilder text) {
        View view = Screen.byId(Screen.reachable(windows()), id);
        EditText field = view == null ? null : editTextIn(view);
        if (field == null) {
            text.append("no text field: ").append(id).append('\n');
            return;
        }
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
    }

    /** A finger drawn up (the content moves up, towards its end) or down across a view, e.g. a list. */
    private void swipe(String args, StringBuilder text) {
        String[] parts = args.split("\\s+");
        View view = parts.length == 2 ? Screen.byId(Screen.reachable(windows()), parts[0]) : null;
        if (view == null || !(parts[1].equals("up") || parts[1].equals("down"))) {
            text.append("usage: swipe <id> up|down\n");
            return;
        }
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * (parts[1].equals("up") ? 0.8f : 0.2f);
        float to = view.getHeight() * (parts[1].equals("up") ? 0.2f : 0.8f);
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i > steps ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float y = from + (to - from) * Math.min(i, steps) / steps;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + Math.min(i, steps) * 10L, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText field = editTextIn(group.getChildAt(i));
                if (field != null) return field;
            }
        }
        return null;
    }

    private void item(String args, StringBuilder text) {
        String[] parts = args.split("\\s+");
        if (parts.length != 2) {
            text.append("usage: item <list id> <position>\n");
            return;
        }
        int position = Integer.parseInt(parts[1]);
        View view = Screen.byId(Screen.reachable(windows()), parts[0]);
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (position < 0 || position >= list.getCount()) {
                text.append(parts[0]).append(" has ").append(list.getCount()).append(" items\n");
            } else if (list instanceof AbsSpinner) {
                list.setSelection(position);
            } else {
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (position < 0 || position >= count) {
                text.append(parts[0]).append(" has ").append(count).append(" items\n");
                return;
            }
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                text.append("item ").append(position).append(" of ").append(parts[0]).append(" is not shown\n");
            } else {
                holder.itemView.performClick();
            }
        } else {
            text.append("no list: ").append(parts[0]).append('\n');
        }
    }

    /** The back key: it goes to the top window that takes keys (a dialog, a focusable popup, or else the activity). */
    private void back(StringBuilder text) {
        Entry top = top();
        List<Screen.Window> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            Screen.Window window = windows.get(i);
            if ((window.params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            if (top != null && window.root == top.activity.getWindow().peekDecorView()) break;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow().peekDecorView() == window.root) {
                    dialog.onBackPressed();
                    return;
                }
            }
            window.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (top != null) {
            top.activity.onBackPressed();
        } else {
            text.append("the app is closed\n");
        }
    }

    private void menu(String target, StringBuilder text) {
        if (selectMenuItem(Screen.reachable(windows()), target, text)) return;
        Entry top = top();
        int id = target.equals("home") || target.equals("up") ? android.R.id.home
                : app.getResources().getIdentifier(target, "id", app.getPackageName());
        if (id == 0 || top == null) {
            text.append("no menu item: ").append(target).append('\n');
            return;
        }
        // An item the activity handles without showing it in a menu.
        top.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
    }

    /** Selects the item with that id name or title in a menu on the screen (toolbar, overflow, navigation views). */
    private boolean selectMenuItem(List<Screen.Window> windows, String target, StringBuilder text) {
        for (View view : Screen.visibleViews(windows)) {
            Menu menu = menuOf(view);
            MenuItem item = menu == null ? null : findItem(menu, target);
            if (item == null) continue;
            if (!item.isEnabled()) {
                text.append("menu item ").append(target).append(" is disabled\n");
            } else {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
            return true;
        }
        return false;
    }

    private static Menu menuOf(View view) {
        for (Class<?> type = view.getClass(); type != View.class; type = type.getSuperclass()) {
            String name = type.getSimpleName();
            if (name.equals("ActionMenuView") || name.equals("NavigationView") || name.equals("NavigationBarView")) {
                Object menu = ReflectionHelpers.callInstanceMethod(view, "getMenu");
                return menu instanceof Menu ? (Menu) menu : null;
            }
        }
        return null;
    }

    private MenuItem findItem(Menu menu, String target) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            String id = item.getItemId() == 0 ? null : entryName(item.getItemId());
            CharSequence title = item.getTitle();
            if (target.equals(id) || (title != null && title.toString().equalsIgnoreCase(target))) return item;
            SubMenu sub = item.getSubMenu();
            MenuItem found = sub == null ? null : findItem(sub, target);
            if (found != null) return found;
        }
        return null;
    }

    private String entryName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private void shot(String file, StringBuilder text) throws IOException {
        if (file.isEmpty()) {
            text.append("usage: shot <file.png>\n");
            return;
        }
        Screen.shot(windows(), file, text);
    }

    private void open(String uri, StringBuilder text) {
        if (uri.isEmpty()) {
            text.append("usage: open <uri>\n");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (handlers.isEmpty()) {
            text.append("nothing in the app opens ").append(uri).append('\n');
            return;
        }
        ActivityInfo handler = handlers.get(0).activityInfo;
        intent.setComponent(new ComponentName(handler.packageName, handler.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchOwn(intent, -1, text);
    }

    private void location(String args, StringBuilder text) {
        String[] parts = args.split("[\\s,]+");
        if (parts.length != 2) {
            text.append("usage: location <lat> <lng>\n");
            return;
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        ShadowLocationManager manager = shadowOf(locationManager);
        if (!locationManager.isLocationEnabled()) manager.setLocationEnabled(true);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        manager.simulateLocation(location);
        text.append("location: ").append(location.getLatitude()).append(", ").append(location.getLongitude()).append('\n');
    }

    private void network(String state, StringBuilder text) {
        if (!state.equals("on") && !state.equals("off")) {
            text.append("usage: network on|off (it is ").append(Connectivity.isOn() ? "on" : "off").append(")\n");
            return;
        }
        Connectivity.set(state.equals("on"));
        text.append("network: ").append(state).append('\n');
    }

    // ---- the screen ----

    private List<Screen.Window> windows() {
        Entry top = top();
        return Screen.windows(top == null ? null : top.activity);
    }

    private void screen(StringBuilder text) {
        Entry top = top();
        if (top == null) text.append("[home screen: the app has no activity open]\n");
        Screen.print(text, top == null ? null : top.activity, windows());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            String toast = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
            text.append("toast: ").append(toast == null ? "(a view)" : Screen.quote(toast)).append('\n');
        }
        for (String ask : asked) text.append("asked ").append(ask).append('\n');
        asked.clear();
    }

    private String describe(View view) {
        return Screen.describe(view, null).strip();
    }

    // ---- time ----

    /**
     * Lets the app run: the main looper's clock moves on (at least looperMs) and runs what is due, the
     * activities the app started are launched and the finished ones closed, until no background thread
     * has worked for a while or maxRealMs has passed.
     */
    private void settle(StringBuilder text, long looperMs, long maxRealMs) {
        long step = Math.max(STEP_MS, looperMs / 200);
        long start = realMillis();
        long quietSince = -1;
        long looperTime = 0;
        while (true) {
            try {
                Connectivity.announce();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            } catch (RuntimeException | LinkageError e) {
                failure(text, "the app failed", e);
            }
            looperTime += step;
            boolean busy = followActivities(text) | backgroundBusy();
            long now = realMillis();
            if (busy) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = now;
            }
            if (!busy && looperTime >= looperMs && now - quietSince >= QUIET_MS) return;
            if (now - start >= maxRealMs) {
                if (busy) text.append("(the app is still busy: `wait` gives it more time)\n");
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static long realMillis() {
        return System.nanoTime() / 1_000_000;
    }

    /** True while a thread other than this one computes (not while it waits on a socket, a poll or a lock). */
    private static boolean backgroundBusy() {
        Thread self = Thread.currentThread();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == self || thread.getKey().getState() != Thread.State.RUNNABLE) continue;
            StackTraceElement[] frames = thread.getValue();
            if (frames.length == 0) continue;
            String top = frames[0].getClassName() + "." + frames[0].getMethodName();
            if (top.startsWith("sun.nio.ch.") || top.startsWith("java.net.SocketInputStream.socketRead")
                    || top.startsWith("java.net.PlainSocketImpl.socketAccept") || top.startsWith("java.io.FileInputStream.read")
                    || top.equals("java.lang.ref.Reference.waitForReferencePendingList")) continue;
            return true;
        }
        return false;
    }

    // ---- the activity stack ----

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Launches what the app started and closes what it finished; true when anything changed. */
    private boolean followActivities(StringBuilder text) {
        boolean changed = false;
        // Robolectric records each start twice, with and without its request code: the first list is read, the other emptied.
        while (lastActivity != null) {
            ShadowActivity.IntentForResult started = shadowOf(lastActivity).getNextStartedActivityForResult();
            if (started == null) break;
            changed = true;
            started(started.intent, started.requestCode, text);
        }
        shadowOf(app).clearNextStartedActivities();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity.isFinishing() && !entry.activity.isDestroyed()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
                ShadowActivity finished = shadowOf(entry.activity);
                entry.caller.pendingResults.add(new Object[] {entry.requestCode, finished.getResultCode(), finished.getResultIntent()});
            }
            if (entry.resumed) lifecycle(text, () -> entry.controller.pause());
            entry.resumed = false;
            if (wasTop && !stack.isEmpty()) toFront(top(), text);
            close(entry, text);
        }
        return changed;
    }

    private void started(Intent intent, int requestCode, StringBuilder text) {
        Intent target = intent;
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        ComponentName component = target.getComponent();
        if (component == null) {
            List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo handler : handlers) {
                ComponentName found = new ComponentName(handler.activityInfo.packageName, handler.activityInfo.name);
                if (component == null || found.getPackageName().equals(app.getPackageName())) component = found;
            }
        }
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            Intent own = new Intent(target);
            own.setComponent(component);
            launchOwn(own, requestCode, text);
        } else {
            asked.add(askText(target, component));
        }
    }

    private String askText(Intent intent, ComponentName component) {
        StringBuilder ask = new StringBuilder();
        String app = component == null ? null : otherApps.get(component.getPackageName());
        ask.append(app != null ? app : component != null ? component.flattenToShortString() : "another app (none here handles it)");
        ask.append(": ").append(intent.getAction() == null ? "(no action)" : intent.getAction().replace("android.intent.action.", ""));
        if (intent.getData() != null) ask.append(' ').append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String[]) value = String.join(",", (String[]) value);
                if (value instanceof CharSequence || value instanceof String) {
                    ask.append(' ').append(key.replace("android.intent.extra.", "").toLowerCase()).append('=')
                            .append(Screen.quote(value.toString()));
                }
            }
        }
        return ask.toString();
    }

    /** Starts one of the app's activities as the system would, honouring the task flags the app uses. */
    private void launchOwn(Intent intent, int requestCode, StringBuilder text) {
        ComponentName component = intent.getComponent();
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            text.append("the manifest has no activity ").append(component.getClassName()).append(" (the app would crash here)\n");
            return;
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) closeTop(text);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int index = indexOf(component.getClassName());
            if (index >= 0) {
                while (stack.size() > index + 1) closeTop(text);
                if (!singleTop) closeTop(text);
            }
        }
        Entry top = top();
        if (top != null && singleTop && top.activity.getClass().getName().equals(component.getClassName())) {
            lifecycle(text, () -> {
                if (top.resumed) top.controller.pause();
                top.resumed = false;
                top.controller.newIntent(intent);
            });
            toFront(top, text);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName(), true, app.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            text.append("no class ").append(component.getClassName()).append(" (the app would crash here)\n");
            return;
        }
        if (top != null && top.resumed) {
            lifecycle(text, () -> top.controller.pause());
            top.resumed = false;
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(type, intent);
        } catch (RuntimeException | LinkageError e) {
            failure(text, "the app failed", e);
            if (top != null) toFront(top, text);
            return;
        }
        Entry entry = new Entry(controller, requestCode >= 0 ? top : null, requestCode);
        stack.add(entry);
        lastActivity = entry.activity;
        if (!lifecycle(text, () -> entry.controller.setup())) {
            // An activity that failed to start is dropped as it is: its lifecycle cannot go on.
            stack.remove(entry);
            if (top != null) toFront(top, text);
            return;
        }
        entry.resumed = true;
        if (top != null && !top.stopped) {
            lifecycle(text, () -> top.controller.saveInstanceState(new Bundle()).stop());
            top.stopped = true;
        }
    }

    private int indexOf(String className) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity.getClass().getName().equals(className)) return i;
        }
        return -1;
    }

    private void closeTop(StringBuilder text) {
        Entry entry = stack.remove(stack.size() - 1);
        if (!entry.activity.isFinishing()) entry.activity.finish();
        if (entry.resumed) lifecycle(text, () -> entry.controller.pause());
        entry.resumed = false;
        close(entry, text);
    }

    /** Brings a stopped or paused activity back to the front, handing it the results it waits for first. */
    private void toFront(Entry entry, StringBuilder text) {
        if (entry.resumed) return;
        if (entry.stopped) {
            lifecycle(text, () -> entry.controller.restart());
            entry.stopped = false;
        }
        for (Object[] result : entry.pendingResults) {
            lifecycle(text, () -> shadowOf(entry.activity).internalCallDispatchActivityResult(
                    null, (Integer) result[0], (Integer) result[1], (Intent) result[2]));
        }
        entry.pendingResults.clear();
        lifecycle(text, () -> entry.controller.resume());
        entry.resumed = true;
    }

    private void close(Entry entry, StringBuilder text) {
        if (!entry.stopped) lifecycle(text, () -> entry.controller.stop());
        entry.stopped = true;
        if (!entry.activity.isDestroyed()) lifecycle(text, () -> entry.controller.destroy());
    }

    /** Runs a lifecycle step; an exception from the app is shown, not thrown. */
    private boolean lifecycle(StringBuilder text, Runnable step) {
        try {
            step.run();
            return true;
        } catch (RuntimeException | LinkageError e) {
            failure(text, "the app failed", e);
            return false;
        }
    }

    private static void failure(StringBuilder text, String what, Throwable e) {
        text.append(what).append(": ").append(e).append('\n');
        int shown = 0;
        for (Throwable t = e; t != null && shown < 12; t = t.getCause()) {
            if (t != e) text.append("  caused by ").append(t).append('\n');
            for (StackTraceElement frame : t.getStackTrace()) {
                if (shown >= 12) break;
                if (frame.getClassName().startsWith("com.selsano.client") || shown == 0) {
                    text.append("    at ").append(frame).append('\n');
                    shown++;
                }
            }
        }
    }

    // ---- other apps ----

    /** Puts the other apps a phone has on this one (and the system's chooser), so the app finds someone to dial, map, browse and mail. */
    private void installOtherApps() {
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        otherApp("chooser", "android", chooser);
        otherApp("dial", "com.android.dialer", filter(Intent.ACTION_DIAL, "tel"), filter(Intent.ACTION_CALL, "tel"));
        otherApp("map", "com.google.android.apps.maps", filter(Intent.ACTION_VIEW, "geo"));
        otherApp("browser", "com.android.chrome", filter(Intent.ACTION_VIEW, "http"), filter(Intent.ACTION_VIEW, "https"));
        otherApp("mail", "com.google.android.gm", filter(Intent.ACTION_SENDTO, "mailto"), send);
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        return filter;
    }

    private void otherApp(String name, String packageName, IntentFilter... filters) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        packages.addActivityIfNotPresent(component);
        for (IntentFilter filter : filters) packages.addIntentFilterForActivity(component, filter);
        otherApps.put(packageName, name);
    }
}
