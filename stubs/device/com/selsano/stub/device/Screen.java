// Stand-in for the phone's display: what the foreground activity shows (its window, then its dialogs'
// and popups' windows on top), printed as text one view a line, searched by id name or text, and
// drawn into a PNG.
package com.selsano.stub.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Screen {

    /** Layout wrappers of the activity's window that say nothing to a person; shown only through their children. */
    private static final Set<String> CHROME = Set.of("action_bar_root", "content", "decor_content_parent",
            "action_bar_container", "parentPanel", "contentPanel", "scrollView", "customPanel", "custom");

    private static final int MAX_TEXT = 160;

    static final class Window {
        final View root;
        final WindowManager.LayoutParams params;

        Window(View root, WindowManager.LayoutParams params) {
            this.root = root;
            this.params = params;
        }

        boolean isActivityWindow() {
            return params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }

        String kind() {
            if (isActivityWindow()) return "activity";
            if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) return "popup";
            return "dialog";
        }
    }

    private Screen() {
    }

    /** The windows the activity shows, bottom first: its own, then its dialogs and popups in the order they opened. */
    static List<Window> windows(Activity activity) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        View decor = activity == null ? null : activity.getWindow().peekDecorView();
        List<Window> windows = new ArrayList<>();
        Window own = null;
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (root.getVisibility() != View.VISIBLE) continue;
            if (root == decor) {
                own = new Window(root, params.get(i));
                continue;
            }
            // Another activity's own window (stopped, behind this one), or a dialog or popup of another activity.
            if (params.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
            Activity owner = activityOf(root.getContext());
            if (owner == null || owner == activity) windows.add(new Window(root, params.get(i)));
        }
        if (own != null) windows.add(0, own);
        return windows;
    }

    /** The windows a tap reaches: the top ones down to the first that keeps touches to itself (a dialog, a focusable popup). */
    static List<Window> reachable(List<Window> windows) {
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        for (int i = windows.size() - 1; i > 0; i--) {
            if ((windows.get(i).params.flags & flags) == 0) return windows.subList(i, windows.size());
        }
        return windows;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- text ----

    static void print(StringBuilder out, Activity activity, List<Window> windows) {
        Map<View, String> fragments = fragmentViews(activity);
        if (activity != null && (windows.isEmpty() || !windows.get(0).isActivityWindow())) {
            out.append('[').append(activity.getClass().getSimpleName()).append("] (shows no window)\n");
        }
        for (Window window : windows) {
            String title = window.isActivityWindow() && activity != null
                    ? "[" + activity.getClass().getSimpleName() + "]"
                    : "[" + window.kind() + "]";
            out.append(title).append('\n');
            printTree(out, window.root, 1, fragments);
        }
    }

    private static void printTree(StringBuilder out, View view, int depth, Map<View, String> fragments) {
        List<View> children = visibleChildren(view);
        if (isEmptyBox(view, children) && !fragments.containsKey(view)) return;
        if (isPlainWrapper(view, children) && !fragments.containsKey(view)) {
            for (View child : children) printTree(out, child, depth, fragments);
            return;
        }
        out.append("  ".repeat(depth)).append(describe(view, fragments.get(view))).append('\n');
        for (View child : children) printTree(out, child, depth + 1, fragments);
    }

    /** A container showing nothing: no child, no id, no click (a web view shows its page). */
    private static boolean isEmptyBox(View view, List<View> children) {
        return view instanceof ViewGroup && children.isEmpty() && idName(view) == null && !view.isClickable()
                && !(view instanceof AdapterView) && !(view instanceof RecyclerView) && !(view instanceof android.webkit.WebView);
    }

    /** A container with one child, no id of its own and no click: printing it would only add a level. */
    private static boolean isPlainWrapper(View view, List<View> children) {
        if (!(view instanceof ViewGroup) || children.size() != 1) return false;
        if (view instanceof AdapterView || view instanceof RecyclerView || view.isClickable()) return false;
        String id = idName(view);
        return id == null || CHROME.contains(id);
    }

    static String describe(View view, String fragment) {
        StringBuilder line = new StringBuilder();
        int position = listPosition(view);
        if (position >= 0) line.append('#').append(position).append(' ');
        String id = idName(view);
        line.append(id == null ? "-" : id).append(' ').append(typeName(view));
        if (fragment != null) line.append(" <").append(fragment).append('>');
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence hint = text.getHint();
            if (view instanceof EditText || text.length() > 0) line.append(' ').append(quote(text.getText()));
            if (hint != null && hint.length() > 0 && (view instanceof EditText || text.length() == 0)) {
                line.append(" hint=").append(quote(hint));
            }
            if (text.getError() != null) line.append(" error=").append(quote(text.getError()));
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            line.append(" desc=").append(quote(view.getContentDescription()));
        }
        if (view instanceof android.webkit.WebView) {
            String page = webPage((android.webkit.WebView) view);
            if (page != null) line.append(" page=\"").append(page).append('"');
        }
        if (view instanceof AdapterView) {
            line.append(" (").append(((AdapterView<?>) view).getCount()).append(" items)");
        } else if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            line.append(" (").append(adapter == null ? 0 : adapter.getItemCount()).append(" items)");
        }
        if (!view.isEnabled()) line.append(" enabled=false");
        if (view.isSelected() && !(view instanceof TextView)) line.append(" selected");
        return line.toString();
    }

    /**
     * The text of the page a web view shows: the page its URL loaded (WebEngine), or the HTML it was given (without
     * the tags, in full), or else the URL it loads.
     */
    private static String webPage(android.webkit.WebView view) {
        String loaded = WebEngine.pageText(view);
        if (loaded != null) return loaded;
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(view);
        String html = shadow.getLastLoadData() != null ? shadow.getLastLoadData().data
                : shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data : null;
        if (html == null) return shadow.getLastLoadedUrl();
        return htmlText(android.net.Uri.decode(html));
    }

    /** HTML as a person reads it: without its scripts, styles and tags, spaces collapsed. */
    static String htmlText(String html) {
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replaceAll("\\s+", " ").trim();
    }

    /** The adapter position of a list's item view, or -1 for a view that is not one. */
    static int listPosition(View view) {
        android.view.ViewParent parent = view.getParent();
        if (parent instanceof AdapterView) return ((AdapterView<?>) parent).getPositionForView(view);
        if (parent instanceof RecyclerView) return ((RecyclerView) parent).getChildAdapterPosition(view);
        return -1;
    }

    private static Map<View, String> fragmentViews(Activity activity) {
        Map<View, String> views = new IdentityHashMap<>();
        if (activity instanceof FragmentActivity) {
            addFragmentViews(((FragmentActivity) activity).getSupportFragmentManager(), views);
        }
        return views;
    }

    private static void addFragmentViews(FragmentManager manager, Map<View, String> views) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getView() != null) views.put(fragment.getView(), fragment.getClass().getSimpleName());
            if (fragment.isAdded()) addFragmentViews(fragment.getChildFragmentManager(), views);
        }
    }

    static String typeName(View view) {
        Class<?> type = view.getClass();
        while (type.getSimpleName().isEmpty()) type = type.getSuperclass();
        return type.getSimpleName();
    }

    static String quote(CharSequence text) {
        String s = text.toString().replace("\n", "\\n");
        if (s.length() > MAX_TEXT) s = s.substring(0, MAX_TEXT) + "...";
        return "\"" + s + "\"";
    }

    static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // ---- search ----

    static List<View> visibleChildren(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && !(child instanceof Space) && onScreen(group, child)) children.add(child);
            }
        }
        return children;
    }

    /** Whether the child lies at least partly within its parent's scrolled width (a pager's other pages do not). */
    private static boolean onScreen(ViewGroup group, View child) {
        int left = child.getLeft() - group.getScrollX();
        // A child of no width (a web view here does not measure itself) counts by where it starts.
        return group.getWidth() == 0 || (left < group.getWidth() && left + Math.max(child.getWidth(), 1) > 0);
    }

    /** Every visible view of the windows, the top window's first, each window's in drawing order. */
    static List<View> visibleViews(List<Window> windows) {
        List<View> views = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i).root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        for (View child : visibleChildren(view)) collect(child, views);
    }

    /** The view with that id name; `id#n` is the n-th (from 0, in screen order) of the views that share the id. */
    static View byId(List<Window> windows, String id) {
        int skip = 0;
        if (id.matches(".+#\\d+")) {
            skip = Integer.parseInt(id.substring(id.lastIndexOf('#') + 1));
            id = id.substring(0, id.lastIndexOf('#'));
        }
        for (View view : visibleViews(windows)) {
            if (id.equals(idName(view)) && skip-- == 0) return view;
        }
        return null;
    }

    /** Of the views that share an id, the one whose list row (or itself, outside a list) shows that text. */
    static View byIdBeside(List<Window> windows, String id, String text) {
        for (View view : visibleViews(windows)) {
            if (!id.equals(idName(view))) continue;
            View row = view;
            while (listPosition(row) < 0 && row.getParent() instanceof View) row = (View) row.getParent();
            if (shows(listPosition(row) < 0 ? view : row, text)) return view;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().strip().equalsIgnoreCase(text)) return true;
        for (View child : visibleChildren(view)) {
            if (shows(child, text)) return true;
        }
        return false;
    }

    /** The view with that id name, or else the first one whose text (or description) is that text and that takes a click. */
    static View byIdOrText(List<Window> windows, String target) {
        View view = byId(windows, target);
        if (view != null) return view;
        View first = null;
        for (View candidate : visibleViews(windows)) {
            CharSequence text = candidate instanceof TextView ? ((TextView) candidate).getText() : null;
            CharSequence desc = candidate.getContentDescription();
            boolean matches = (text != null && text.toString().strip().equalsIgnoreCase(target))
                    || (desc != null && desc.toString().strip().equalsIgnoreCase(target));
            if (!matches) continue;
            if (clickTarget(candidate) != null) return candidate;
            if (first == null) first = candidate;
        }
        return first;
    }

    /** The view that takes a tap on this one: itself or its nearest clickable ancestor, or a list item. */
    static View clickTarget(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) return v;
            if (v.getParent() instanceof AdapterView) return v;
        }
        return null;
    }

    // ---- picture ----

    static void shot(List<Window> windows, String file, StringBuilder out) throws IOException {
        if (windows.isEmpty()) {
            out.append("nothing on the screen to shoot\n");
            return;
        }
        View base = windows.get(0).root;
        int width = base.getWidth();
        int height = base.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Rect screen = new Rect(0, 0, width, height);
        for (Window window : windows) {
            if (window != windows.get(0) && (window.params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(window.params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            int gravity = window.params.gravity == 0 ? Gravity.TOP | Gravity.START : window.params.gravity;
            Gravity.apply(gravity, window.root.getWidth(), window.root.getHeight(), screen,
                    window.params.x, window.params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.append("wrote ").append(file).append(" (").append(width).append('x').append(height).append(")\n");
    }
}
