// Stand-in for the phone: its activity stack and its person. It launches the app's activities as the
// system would (the launcher activity first, then each one the app starts, with results handed back
// and finished ones taken off the stack), runs the services it starts (Services), takes the person's
// commands, lets the app's main thread and background threads run until things settle, and shows what
// the app asked other apps to do and the notifications it posts. Its system answers permission requests
// (the person allows), its camera and gallery wait for the person's `pick`, and pushes arrive by `push`.
package com.selsano.stub.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final String CAMERA = "com.android.camera2";
    private static final String GALLERY = "com.google.android.apps.photos";

    /** The camera or gallery the app opened for a result, in front of the app until the person picks a picture or goes back. */
    private static final class Waiting {
        final Entry caller;
        final Intent started;
        final Intent request;
        final boolean camera;

        Waiting(Entry caller, Intent started, Intent request, boolean camera) {
            this.caller = caller;
            this.started = started;
            this.request = request;
            this.camera = camera;
        }
    }

    private Waiting waiting;
    /** The view animations running (see followAnimations). */
    private final Map<View, android.view.animation.Animation> animations = new java.util.WeakHashMap<>();
    /** The notifications last shown, by tag and id, as printed. */
    private final Map<String, String> notificationsShown = new HashMap<>();

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        /** The controller's activity: a new one after the app recreates it (see followActivities). */
        Activity activity;
        /** The activity that asked for this one's result, and its request code. */
        final Entry caller;
        final int requestCode;
        final List<Runnable> pendingResults = new ArrayList<>();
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

    void boot() throws IOException {
        NetworkLink.install();
        Services.reset();
        installOtherApps();
        // As on a phone, starting an activity that nothing here handles throws ActivityNotFoundException.
        shadowOf(app).checkActivities(true);
        Connectivity.reset();
        Connectivity.announce();
        StringBuilder text = new StringBuilder();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("The manifest names no launcher activity");
        launchOwn(launch, -1, text);
        settle(text, MIN_LOOPER_MS, MAX_SETTLE_MS, 0);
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
        long settleReal = 0;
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
                    // The person waits: real time passes too (for the app's timers and threads).
                    settleReal = settleFor;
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
                case "slide":
                    slide(rest, text);
                    settleFor = 1500;
                    break;
                case "pick":
                    pick(rest, text);
                    break;
                case "push":
                    push(rest, text);
                    break;
                case "notification":
                    notification(rest, text);
                    break;
                case "help":
                    text.append("commands: screen | tap <id or text> | tap <id> <text> (of views sharing the id, the one beside the text)"
                            + " | tap <id>#<n> (the n-th from 0 of them)\n"
                            + "  | slide <id or text> [right|left|up|down] | type <id> <text>\n"
                            + "  | enter <id> | item <list id> <position> | swipe <id> up|down | back | menu <item id or title> | wait [ms]\n"
                            + "  | shot <file.png> | open <uri> | location <lat> <lng>"
                            + " | network on|off | pick <image file> | push key=value ... | notification <number or title> | quit\n");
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
        if (settleFor > 0) settle(text, settleFor, settleMax, settleReal);
        screen(text);
        out.print(text);
        out.flush();
        return true;
    }

    // ---- the person's commands ----

    private void tap(String target, StringBuilder text) {
        List<Screen.Window> windows = Screen.reachable(windows());
        View view = Screen.byIdOrText(windows, target);
        int space = target.indexOf(' ');
        // `tap <id> <text>`: of the views that share the id, the one beside that text.
        if (view == null && space > 0) view = Screen.byIdBeside(windows, target.substring(0, space), target.substring(space + 1).strip());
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
        if (touchOnly(view, Screen.clickTarget(view))) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            gesture(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        } else if (clicked.getParent() instanceof AdapterView && !clicked.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) clicked.getParent();
            int position = list.getPositionForView(clicked);
            list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
        } else {
            clicked.performClick();
        }
    }

    /** A view that reacts to touches rather than clicks (its own or an ancestor's touch listener below the clicked view), or none that clicks. */
    private static boolean touchOnly(View view, View clicked) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
            if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) return true;
            if (v == clicked) return false;
        }
        return clicked == null;
    }

    /** A finger put down on the view at (fromX, fromY), moved to (toX, toY) in that many steps, and lifted. */
    private static void gesture(View view, float fromX, float fromY, float toX, float toY, int moves) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        long time = down;
        touch(window, MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY, 0));
        for (int i = 1; i <= moves; i++) {
            time += 10;
            touch(window, MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE,
                    at[0] + fromX + (toX - fromX) * i / moves, at[1] + fromY + (toY - fromY) * i / moves, 0));
        }
        touch(window, MotionEvent.obtain(down, time + 10, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
    }

    private static void touch(View window, MotionEvent event) {
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Drags a finger across a view: right (the default) from the start of a slider to its end (a slide-to-confirm
     * control), or left, down (pull to refresh) or up, from one edge of the view to the other.
     */
    private void slide(String args, StringBuilder text) {
        int last = args.lastIndexOf(' ');
        String direction = last < 0 ? "right" : args.substring(last + 1);
        boolean named = List.of("right", "left", "up", "down").contains(direction);
        String target = named && last >= 0 ? args.substring(0, last).strip() : args;
        if (!named) direction = "right";
        View view = Screen.byIdOrText(Screen.reachable(windows()), target);
        if (view == null) {
            text.append("nothing to slide: ").append(target).append('\n');
            return;
        }
        if (!view.isEnabled()) {
            text.append(describe(view)).append(" is disabled\n");
            return;
        }
        float w = view.getWidth();
        float h = view.getHeight();
        float thumb = h / 2f;
        switch (direction) {
            case "left":
                gesture(view, w - thumb, h / 2f, thumb, h / 2f, 20);
                break;
            case "down":
                gesture(view, w / 2f, h * 0.1f, w / 2f, h * 0.9f, 20);
                break;
            case "up":
                gesture(view, w / 2f, h * 0.9f, w / 2f, h * 0.1f, 20);
                break;
            default:
                gesture(view, thumb, h / 2f, w - thumb, h / 2f, 20);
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
                // A row or cell with its own click listener takes the tap itself, as on a phone: the list hears nothing.
                if (child != null && child.hasOnClickListeners()) {
                    child.performClick();
                } else {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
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
        if (waiting != null) {
            text.append(waiting.camera ? "camera" : "gallery").append(" closed without a picture\n");
            answer(Activity.RESULT_CANCELED, null, text);
            return;
        }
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
        NetworkLink.set(state.equals("on"));
        Connectivity.set(state.equals("on"));
        text.append("network: ").append(state).append('\n');
    }

    /** The person picks a picture in the camera or gallery the app opened; it goes back to the app as the result. */
    private void pick(String path, StringBuilder text) throws IOException {
        if (waiting == null) {
            text.append("no camera or gallery is open (the app opens one first)\n");
            return;
        }
        File file = new File(path);
        if (path.isEmpty() || !file.isFile()) {
            text.append("usage: pick <image file> (no file ").append(path).append(")\n");
            return;
        }
        Intent result = null;
        Uri output = waiting.camera ? waiting.request.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        if (output != null) {
            // The camera writes the full picture where the app asked.
            try (OutputStream to = app.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), to);
            }
        } else if (waiting.camera) {
            result = new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath()));
        } else {
            result = new Intent().setData(Uri.fromFile(file));
        }
        text.append("picked ").append(file.getName()).append('\n');
        answer(Activity.RESULT_OK, result, text);
    }

    /** The camera or gallery closes and the app that opened it gets the result. */
    private void answer(int resultCode, Intent data, StringBuilder text) {
        Waiting answered = waiting;
        waiting = null;
        if (!stack.contains(answered.caller)) return;
        answered.caller.pendingResults.add(() -> shadowOf(answered.caller.activity).receiveResult(answered.started, resultCode, data));
        if (answered.caller == top()) toFront(answered.caller, text);
    }

    /** The system's permission dialog: the person taps Allow, and the app gets the answer. */
    private void answerPermissions(Intent request, StringBuilder text) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        if (names == null) names = new String[0];
        shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        List<String> shortNames = new ArrayList<>();
        for (String name : names) shortNames.add(name.replace("android.permission.", ""));
        asked.add("permission " + String.join(", ", shortNames) + ": allowed");
        Entry top = top();
        if (top == null) return;
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        lifecycle(text, () -> shadowOf(top.activity).receiveResult(request, Activity.RESULT_OK, answer));
    }

    private static final Pattern PUSH_ENTRY = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|'([^']*)'|\\S*)");

    /** A push message reaches the app's messaging service, as the push service delivers it: key=value data entries. */
    private void push(String args, StringBuilder text) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        Matcher entry = PUSH_ENTRY.matcher(args);
        int count = 0;
        while (entry.find()) {
            String value = entry.group(3) != null ? entry.group(3) : entry.group(4) != null ? entry.group(4) : entry.group(2);
            event.putExtra(entry.group(1), value);
            count++;
        }
        if (count == 0) {
            text.append("usage: push key=value ... (values with spaces in quotes)\n");
            return;
        }
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            text.append("the app has no messaging service: the push is lost\n");
            return;
        }
        event.setComponent(new ComponentName(app.getPackageName(), services.get(0).serviceInfo.name));
        text.append("push delivered to ").append(event.getComponent().getShortClassName()).append('\n');
        Services.deliver(event);
    }

    /** The person taps a notification (by its number in the list, or its title): its intent is sent. */
    private void notification(String target, StringBuilder text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
        StatusBarNotification chosen = null;
        for (int i = 0; i < shown.length; i++) {
            if (target.equals(String.valueOf(i + 1)) || target.equalsIgnoreCase(title(shown[i].getNotification()))) chosen = shown[i];
        }
        if (chosen == null) {
            text.append(shown.length == 0 ? "no notifications\n" : "no notification " + target + " (" + shown.length + " shown)\n");
            return;
        }
        Notification notification = chosen.getNotification();
        if (notification.contentIntent == null) {
            text.append("the notification opens nothing\n");
        } else {
            try {
                notification.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                text.append("the notification's intent was cancelled\n");
            }
        }
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(chosen.getTag(), chosen.getId());
    }

    private static String title(Notification notification) {
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        return title == null ? "" : title.toString();
    }

    /** The notifications posted, changed or removed since the last screen, numbered as `notification` takes them. */
    private void notifications(StringBuilder text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
        Map<String, String> now = new HashMap<>();
        for (int i = 0; i < shown.length; i++) {
            Notification notification = shown[i].getNotification();
            CharSequence body = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            String line = Screen.quote(title(notification)) + (body == null ? "" : " " + Screen.quote(body.toString()))
                    + ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " (ongoing)" : "");
            String key = shown[i].getTag() + "/" + shown[i].getId();
            now.put(key, line + "@" + shown[i].getPostTime());
            if (!now.get(key).equals(notificationsShown.get(key))) text.append("notification ").append(i + 1).append(": ").append(line).append('\n');
        }
        for (Map.Entry<String, String> gone : notificationsShown.entrySet()) {
            if (!now.containsKey(gone.getKey())) {
                text.append("notification gone: ").append(gone.getValue(), 0, gone.getValue().lastIndexOf('@')).append('\n');
            }
        }
        notificationsShown.clear();
        notificationsShown.putAll(now);
    }

    // ---- the screen ----

    private List<Screen.Window> windows() {
        Entry top = top();
        return Screen.windows(top == null ? null : top.activity);
    }

    private void screen(StringBuilder text) {
        Entry top = top();
        if (waiting != null) {
            text.append(waiting.camera ? "[camera" : "[gallery").append(" in front of the app: `pick <image file>` answers, `back` cancels]\n");
        }
        if (top == null) text.append("[home screen: the app has no activity open]\n");
        Screen.print(text, top == null ? null : top.activity, windows());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            String toast = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
            text.append("toast: ").append(toast == null ? "(a view)" : Screen.quote(toast)).append('\n');
        }
        for (String ask : asked) text.append("asked ").append(ask).append('\n');
        asked.clear();
        notifications(text);
    }

    private String describe(View view) {
        return Screen.describe(view, null).strip();
    }

    // ---- time ----

    /**
     * Lets the app run: the main looper's clock moves on (at least looperMs) and runs what is due, the
     * activities the app started are launched and the finished ones closed, until no background thread
     * has worked for a while (and at least minRealMs of real time has passed) or maxRealMs has passed.
     */
    private void settle(StringBuilder text, long looperMs, long maxRealMs, long minRealMs) {
        long step = Math.max(STEP_MS, looperMs / 200);
        long start = realMillis();
        long quietSince = -1;
        long looperTime = 0;
        try {
            // The animations the command started, before any frame runs them.
            followAnimations();
        } catch (RuntimeException | LinkageError e) {
            failure(text, "the app failed", e);
        }
        while (true) {
            boolean loaded = false;
            try {
                Connectivity.announce();
                runFor(step);
                for (Screen.Window window : windows()) computeScroll(window.root);
                followAnimations();
                loaded = WebEngine.finishLoads(windows());
            } catch (RuntimeException | LinkageError e) {
                failure(text, "the app failed", e);
            }
            looperTime += step;
            boolean services = false;
            try {
                services = Services.follow();
            } catch (RuntimeException | LinkageError e) {
                failure(text, "the app failed", e);
            }
            boolean busy = followActivities(text) | services | loaded | backgroundBusy();
            long now = realMillis();
            if (busy) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = now;
            }
            if (!busy && looperTime >= looperMs && now - quietSince >= QUIET_MS && now - start >= minRealMs) return;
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

    /** Runs the main looper's tasks due within that many milliseconds, one at a time, following view animations between them. */
    private void runFor(long millis) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) break;
            looper.runOneTask();
            followAnimations();
        }
        looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /**
     * What drawing frames does for view animations besides stepping them (Robolectric steps them): the view is told
     * when its animation starts and when it has run to its end (View.onAnimationStart, View.onAnimationEnd), as a
     * phone's frames tell it. An animation the app replaced with another before its end is not reported ended.
     */
    private void followAnimations() {
        for (Map.Entry<View, android.view.animation.Animation> running : new ArrayList<>(animations.entrySet())) {
            View view = running.getKey();
            android.view.animation.Animation animation = running.getValue();
            if (view.getAnimation() == animation && !animation.hasEnded()) continue;
            animations.remove(view);
            if (!animation.hasEnded() || (view.getAnimation() != null && view.getAnimation() != animation)) continue;
            if (view.getAnimation() == animation && !animation.getFillAfter()) view.clearAnimation();
            ReflectionHelpers.callInstanceMethod(view, "onAnimationEnd");
        }
        // Every window's views: an activity behind another one (the lock screen) also runs its animations to the end.
        List<View> roots = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) startAnimations(root);
    }

    private void startAnimations(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded() && animations.get(view) != animation) {
            animations.put(view, animation);
            ReflectionHelpers.callInstanceMethod(view, "onAnimationStart");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) startAnimations(group.getChildAt(i));
        }
    }

    /** What drawing a frame does besides painting: views that animate by scrolling (a drawer sliding open) move on. */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) computeScroll(group.getChildAt(i));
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
        // An activity the app recreated (Activity.recreate: a language change) is a new one, in the old one's place.
        for (Entry entry : stack) {
            Activity now = entry.controller.get();
            if (now == entry.activity) continue;
            changed = true;
            if (lastActivity == entry.activity) lastActivity = now;
            entry.activity = now;
        }
        // Robolectric records each start twice, with and without its request code: the first list is read, the other emptied.
        while (lastActivity != null) {
            ShadowActivity.IntentForResult started = shadowOf(lastActivity).getNextStartedActivityForResult();
            if (started == null) break;
            changed = true;
            started(started.intent, started.requestCode, text);
        }
        shadowOf(app).clearNextStartedActivities();
        List<Entry> closing = new ArrayList<>();
        boolean topFinished = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity.isFinishing() && !entry.activity.isDestroyed()) continue;
            changed = true;
            topFinished |= i == stack.size() - 1;
            stack.remove(i);
            if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
                ShadowActivity finished = shadowOf(entry.activity);
                int resultCode = finished.getResultCode();
                Intent result = finished.getResultIntent();
                entry.caller.pendingResults.add(() -> shadowOf(entry.caller.activity).internalCallDispatchActivityResult(
                        null, entry.requestCode, resultCode, result));
            }
            if (entry.resumed) lifecycle(text, () -> entry.controller.pause());
            entry.resumed = false;
            closing.add(entry);
        }
        // As on a phone, only the activity that ends up on top comes back (not each one under a finished one on the way),
        // and the finished ones stop after it.
        if (topFinished && !stack.isEmpty()) toFront(top(), text);
        for (Entry entry : closing) close(entry, text);
        return changed;
    }

    private void started(Intent intent, int requestCode, StringBuilder text) {
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            answerPermissions(intent, text);
            return;
        }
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
            boolean camera = component != null && component.getPackageName().equals(CAMERA);
            Entry caller = top();
            if (requestCode >= 0 && caller != null && (camera || (component != null && component.getPackageName().equals(GALLERY)))) {
                // The camera or gallery covers the app until the person picks a picture or goes back.
                waiting = new Waiting(caller, intent, target, camera);
                if (caller.resumed) lifecycle(text, () -> caller.controller.pause());
                caller.resumed = false;
                if (!caller.stopped) lifecycle(text, () -> caller.controller.saveInstanceState(new Bundle()).stop());
                caller.stopped = true;
            }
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
        // An activity that finishes as it starts never shows, so the one under it is paused, not stopped.
        if (top != null && !top.stopped && !entry.activity.isFinishing()) {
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
        for (Runnable result : entry.pendingResults) lifecycle(text, result);
        entry.pendingResults.clear();
        // An activity that finished on taking its results is not resumed (a phone skips it).
        if (entry.activity.isFinishing()) return;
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
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        otherApp("camera", CAMERA, capture);
        IntentFilter pickImage = new IntentFilter(Intent.ACTION_PICK);
        IntentFilter getImage = new IntentFilter(Intent.ACTION_GET_CONTENT);
        for (IntentFilter gallery : new IntentFilter[] {pickImage, getImage}) {
            gallery.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                gallery.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
        }
        otherApp("gallery", GALLERY, pickImage, getImage);
        // The system's permission dialog (answered by answerPermissions).
        IntentFilter permissions = new IntentFilter(REQUEST_PERMISSIONS);
        permissions.addCategory(Intent.CATEGORY_DEFAULT);
        Object controller = ReflectionHelpers.callInstanceMethod(app.getPackageManager(), "getPermissionControllerPackageName");
        otherApp("permissions", controller == null ? "com.android.permissioncontroller" : controller.toString(), permissions);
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
