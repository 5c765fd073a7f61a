/*
 * Drives the app from a text script under Robolectric. run() starts the backend server, sets the
 * API base URL property to its address and opens the launcher activity. It then reads the steps
 * file line by line, passes each line to step(), and prints the screen after it. The runner keeps
 * its own back stack of activity controllers; open() and settle() move these through pause, stop,
 * restart and destroy in the order a device uses. Intents meant for other apps are kept in
 * outside, and pick() and grant() answer or clear them later. View lookups search shown dialogs
 * before the top activity.
 */
package com.gardeno.insurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: starts the stand-in server with a data file, points the app at it and
 * launches the manifest's launcher activity under Robolectric, then runs the steps of the file named
 * by -Dsteps=FILE and prints, after each step, the current activity and the texts on screen.
 * Not part of the normal test run (its name matches no test pattern): see README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /**
     * This is the back stack of launched activities, newest on top; top() reads its head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Holds intents addressed to other packages, or with no component, in the order the app
     * started them. pick() consumes the newest one.
     */
    private final List<Intent> outside = new ArrayList<>();
    /**
     * Maps each activity started for a result to the request intent. When that activity finishes,
     * its result can then be delivered to the activity below it.
     */
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    /**
     * Holds the running services by class name, one controller per class, so a repeated start
     * reuses the same instance.
     */
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private BackendServer server;
    /**
     * Counts how many entries of server.requests() print() has already reported, so each request
     * is printed once.
     */
    private int requestsShown;
    /**
     * Holds the active network saved by "network off", which "network on" restores. It stays null
     * until the first off step.
     */
    private android.net.NetworkInfo connected;
    /**
     * Created on the first gallery pick and reused after that, so image ids keep counting up
     * across steps.
     */
    private Gallery gallery;

    @Test
    public void run() throws Exception {
        // The data file comes from -Ddata when that is set; otherwise the sample data file is
        // used.
        server = BackendServer.start(0, new File(System.getProperty("data", "stubs/server/sample-data.json")));
        System.setProperty(ISUtilsGeneral.API_BASE_URL_PROPERTY, server.getBaseUrl());
        // A phone: it can place calls.
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
            // Takes the first activity the package manager resolves for MAIN/LAUNCHER in this
            // package. get(0) throws if the manifest declares none.
            ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
            open(main.setClassName(app(), launcher.activityInfo.name));
            // Gives the launcher's start-up work two seconds before the first print: its looper
            // tasks, its network calls and any activity it opens.
            settle(2000);
            print("start");
            // -Dsteps must be set. Without it, new File(null) throws before any step runs.
            for (String line : Files.readAllLines(new File(System.getProperty("steps")).toPath())) {
                line = line.trim();
                // Blank lines and lines starting with # are treated as comments in the steps file.
                if (line.isEmpty() || line.startsWith("#")) continue;
                // The line is split into at most three parts, so the rest of the line stays whole
                // as the last argument. For example, "type txtNotes hello world" gives type,
                // txtNotes and "hello world".
                step(line.split("\\s+", 3));
                print(line);
            }
        } finally {
            // The server is stopped even when a step throws, and the step's exception still ends
            // the run.
            server.stop();
        }
    }

    private void step(String[] s) throws Exception {
        // s[0] is the command. s[1] and s[2] are its arguments, and s[2] is the unsplit rest of
        // the line.
        switch (s[0]) {
            // With no text after the id, the field is cleared.
            case "type": field(find(s[1])).setText(s.length > 2 ? s[2] : ""); break;
            // The two arguments are joined again, so a target given as visible text may contain
            // spaces, such as a two-word button label.
            case "click": click(s.length > 2 ? s[1] + " " + s[2] : s[1]); break;
            case "longclick": longClick(s); break;
            case "menu": menu(id(s[1])); break;
            // An AbsListView, such as a ListView or GridView, takes one position. Anything else is
            // cast to RecyclerView and takes a position plus an optional child id, as in "row
            // recyclerView 2 txtAddress".
            case "row": if (find(s[1]) instanceof android.widget.AbsListView) cell((android.widget.AbsListView) find(s[1]), Integer.parseInt(s[2])); else row((RecyclerView) find(s[1]), s[2].split("\\s+")); break;
            case "refresh": refresh(find(s[1])); break;
            // If onBackPressed finishes the top activity, the settle that follows pops it and
            // resumes the activity below.
            case "back": top().onBackPressed(); break;
            case "marker": map().clickMarker(Integer.parseInt(s[1])); break;
            // The path is read relative to the working directory; pick() answers the newest
            // outside request with that image.
            case "pick": pick(new File(s[1])); break;
            case "draw": draw(find(s[1])); break;
            case "grant": grant(); break;
            // byType returns the first DrawerLayout in the view tree, and its drawer opens from
            // the start edge.
            case "drawer": byType(top().getWindow().getDecorView(), DrawerLayout.class).openDrawer(GravityCompat.START); break;
            case "push": push(s.length > 2 ? s[1] + " " + s[2] : s[1]); break;
            case "notification": notification(); break;
            case "network": network(s[1].equals("on")); break;
            case "location": location(Double.parseDouble(s[1]), Double.parseDouble(s[2])); break;
            // Acts like leaving to the home screen and coming back: the top activity stops, half a
            // second passes, then it restarts and resumes.
            case "home": stack.peek().pause().stop(); settle(500); stack.peek().restart().resume(); break;
            case "date": date(s[1]); break;
            case "time": time(s[1]); break;
            // wait does nothing by itself; its argument only changes how long the settle below
            // runs.
            case "wait": break;
            case "shot": shot(new File(s[1])); break;
            default: throw new IllegalArgumentException("unknown step " + s[0]);
        }
        // Every step ends with a settle, so network answers and newly started activities are in
        // place before print(). The settle lasts 1500 ms unless "wait N" gives N.
        settle(s[0].equals("wait") && s.length > 1 ? Long.parseLong(s[1]) : 1500);
    }

    // ---- activities
    private static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Throws a NullPointerException when the stack is empty.
     */
    private Activity top() { return stack.peek().get(); }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // result is true when this intent answers the top activity's latest
        // startActivityForResult. filterEquals compares the intents while ignoring extras.
        boolean result = false;
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult asked = shadowOf(top()).peekNextStartedActivityForResult();
            result = asked != null && asked.intent.filterEquals(intent);
            // Consumes that request from the shadow, so the same request cannot be matched twice.
            if (result) shadowOf(top()).getNextStartedActivityForResult();
            // The leaving activity pauses before the new one is created, in the same order as on a
            // device.
            stack.peek().pause();
        }
        ActivityController<? extends Activity> left = stack.peek();
        // Only the class name is used, and the class must be on the test classpath or
        // Class.forName throws.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the new activity through create, start, post-create, resume and visible.
        stack.push(Robolectric.buildActivity(c, intent).setup());
        // As on a device, the screen left stops once the new one has started.
        if (left != null) left.stop();
        // The request is keyed by the new activity, so settle() can find it when that activity
        // finishes.
        if (result) forResult.put(top(), intent);
    }

    /** Lets the main looper and the network calls run, opening started activities and closing finished ones. */
    private void settle(long millis) throws Exception {
        // The loop runs until two clocks have both passed millis: the looper's virtual clock,
        // which idleFor moves forward, and real time, which background threads such as network
        // calls need.
        long end = SystemClock.uptimeMillis() + millis;
        long wallEnd = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < wallEnd || SystemClock.uptimeMillis() < end) {
            // Runs the main-looper tasks due in the next 50 ms of virtual time. The sleep then
            // gives other threads 50 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next;
            // Handles every activity start queued since the last round, oldest first.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                // Only activities in this package are built. Implicit intents and intents for
                // other apps, such as camera, gallery or dialer, go to outside for later steps.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    List<ActivityController<? extends Activity>> gone = new ArrayList<>();
                    // Activities that called finish() while starting this one are popped first,
                    // always leaving at least one, so the new activity sits above the screen that
                    // remains.
                    for (Activity a = top(); a.isFinishing() && stack.size() > 1; a = top()) gone.add(stack.pop());
                    open(next);
                    // Services started during the new activity's setup run before the popped
                    // activities are destroyed.
                    services();
                    // Popped activities are torn down only after the new one is up, as on a
                    // device.
                    for (ActivityController<? extends Activity> g : gone) g.pause().stop().destroy();
                } else {
                    outside.add(next);
                    System.out.println("  outside intent: " + next);
                }
            }
            // Services started or stopped during this round run before finished activities are
            // handled.
            services();
            // Pops each finished activity and resumes the one below before the finished one stops.
            // If the finished activity was started for a result, that result is delivered.
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity finished = shadowOf(done.get());
                Intent request = forResult.remove(done.get());
                done.pause();
                // restart() starts the activity too; the finished one stops after it, as on a device.
                if (!stack.isEmpty()) stack.peek().restart().resume();
                done.stop().destroy();
                // When the last activity has finished, settle ends early.
                if (stack.isEmpty()) return;
                // The stored request intent tells receiveResult which startActivityForResult this
                // answers. The result code and data are the ones the finished activity set.
                if (request != null) shadowOf(top()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            }
        }
    }

    // ---- views
    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, and that is turned into an error naming the
        // id.
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /**
     * Shown dialogs come first, so a lookup prefers a dialog's view over a view with the same id
     * behind it. The activity's decor view is always last.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String name) {
        // "id:N" selects the N-th shown view with that id, counted from 0; see nth.
        if (name.contains(":")) return nth(name.split(":")[0], Integer.parseInt(name.split(":")[1]));
        // The first pass only looks at shown views, so when tabs reuse ids the visible one wins.
        for (View root : roots()) {
            View v = shown(root, id(name));
            if (v != null) return v;
        }
        // The second pass accepts hidden views too, searching the roots in the same order.
        for (View root : roots()) {
            View v = root.findViewById(id(name));
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name + " on screen");
    }

    /** The view with the id (as find), else the shown text view with the text. */
    private View target(String what) {
        View v = null;
        // A name that is an id resource is looked up only by id, and find throws if no view has
        // it. Any other text is matched against shown TextViews, dialogs first.
        if (app().getResources().getIdentifier(what.split(":")[0], "id", app().getPackageName()) != 0) v = find(what);
        for (View root : roots()) if (v == null) v = byText(root, what);
        if (v == null) throw new IllegalArgumentException("nothing to click: " + what);
        return v;
    }

    private void click(String what) {
        // From the found view, the code walks up to the nearest clickable ancestor, because labels
        // inside buttons or rows are often not clickable. The walk stops at the child of an
        // AbsListView.
        View v = target(what);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        // As a finger's tap: a disabled view takes none.
        if (!v.isEnabled()) System.out.println("   disabled: " + what);
        else if (!v.isClickable() && v.getParent() instanceof android.widget.AbsListView) {
            // A row that is not clickable itself is tapped through its list. The list's item click
            // then reports the row's position and id.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else v.performClick();
    }

    /** The first shown view with the id (tabs keep hidden views with the same ids). */
    private View shown(View v, int id) {
        // isShown is false when the view or any ancestor is not visible, so the whole branch is
        // skipped.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private View byText(View v, String text) {
        if (!v.isShown()) return null;
        // The whole text must match, ignoring case and surrounding spaces: "save" matches " Save "
        // but not "Save note".
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view itself, or the text field inside a compound input (chatkit MessageInput). */
    private TextView field(View v) {
        // Returns null when v is not a TextView and holds no EditText; the type step then throws.
        return v instanceof TextView ? (TextView) v : byType(v, android.widget.EditText.class);
    }

    /**
     * Searches depth-first: the view itself, then its children in index order. The first match
     * wins.
     */
    private <T extends View> T byType(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = byType(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private void menu(int itemId) {
        View root = top().getWindow().getDecorView();
        BottomNavigationView bar = byType(root, BottomNavigationView.class);
        List<NavigationView> navs = new ArrayList<>();
        collect(root, NavigationView.class, navs);
        android.view.Menu options = shadowOf(top()).getOptionsMenu();
        // The item is looked up in the bottom bar, then in each navigation view, then in the
        // options menu, only so its enabled state can be checked.
        android.view.MenuItem item = bar == null ? null : bar.getMenu().findItem(itemId);
        for (NavigationView nav : navs) if (item == null) item = nav.getMenu().findItem(itemId);
        if (item == null && options != null) item = options.findItem(itemId);
        if (item != null && !item.isEnabled()) { System.out.println("   disabled: " + item.getTitle()); return; }
        // setSelectedItemId runs the bar's selection listener, as a tap would.
        if (bar != null && bar.getMenu().findItem(itemId) != null) { bar.setSelectedItemId(itemId); return; }
        // performIdentifierAction performs the item through the navigation view's menu.
        for (NavigationView nav : navs) if (nav.getMenu().findItem(itemId) != null) { nav.getMenu().performIdentifierAction(itemId, 0); return; }
        // Anything else is handled as an options-menu item and passed to the activity's menu
        // selection.
        shadowOf(top()).clickMenuItem(itemId);
    }

    /** "longclick TARGET" (as click) or "longclick row LIST N [VIEW]" (as row): a long press on the view. */
    private void longClick(String[] s) {
        View v;
        if (s[1].equals("row")) {
            String[] args = s[2].split("\\s+");
            // For "longclick row LIST N [VIEW]", args[0] is the list, args[1] the position and
            // args[2] an optional child id.
            View list = find(args[0]);
            if (list instanceof RecyclerView) v = rowView((RecyclerView) list, java.util.Arrays.copyOfRange(args, 1, args.length));
            else {
                // The position becomes a child index by subtracting the first visible position, so
                // the row must be on screen.
                v = ((ViewGroup) list).getChildAt(Integer.parseInt(args[1]) - ((android.widget.AbsListView) list).getFirstVisiblePosition());
                if (args.length > 2) v = v.findViewById(id(args[2]));
            }
        } else v = target(s.length > 2 ? s[1] + " " + s[2] : s[1]);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // First the code walks up to the nearest long-clickable ancestor; unlike in click, this
        // walk may pass through a list. A disabled view is reported and not pressed.
        if (!v.isEnabled()) System.out.println("   disabled: " + String.join(" ", s));
        else v.performLongClick();
    }

    /**
     * Unlike byType, this gathers every match in pre-order, including the starting view.
     */
    private <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** "row LIST N [VIEW]": taps row N, or the view with that id inside it (e.g. the address). */
    private void row(RecyclerView list, String[] args) {
        View target = rowView(list, args);
        // Without a child id, the touch lands a quarter of the way across the row and halfway
        // down, in the list's coordinates. A row at left 0, top 120, 360 wide and 80 high gives x
        // 90 and y 160.
        float x = target.getLeft() + target.getWidth() / 4f, y = target.getTop() + target.getHeight() / 2f;
        if (args.length > 1) {
            // A child's left and top are relative to its own parent, so the window positions are
            // subtracted to get the child's centre within the list.
            int[] at = new int[2], origin = new int[2];
            target.getLocationInWindow(at);
            list.getLocationInWindow(origin);
            x = at[0] - origin[0] + target.getWidth() / 2f;
            y = at[1] - origin[1] + target.getHeight() / 2f;
        }
        long t = SystemClock.uptimeMillis();
        // The down and up events are sent to the list, not the row, so the list's touch handling
        // and its hit-testing into children see the tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Row N of the list, laid out on screen, or the view with the id inside it. */
    private View rowView(RecyclerView list, String[] args) {
        int position = Integer.parseInt(args[0]);
        // scrollToPosition only requests a layout, so the list is measured and laid out at once at
        // its current size to create the row's holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // findViewHolderForAdapterPosition gives null if the row is still not laid out, and
        // itemView then throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return args.length > 1 ? row.findViewById(id(args[1])) : row;
    }

    /** Pull-to-refresh on a SwipeRefreshLayout: what the library does once the pull is far enough. */
    private static void refresh(View v) throws Exception {
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection under the library's field name mListener.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) v).setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }

    /** Taps the item at the position of a list or grid (its own click listener, or the list's). */
    private void cell(android.widget.AbsListView list, int position) {
        // The child index is the position minus the first visible position. Position 7 with first
        // visible row 5 gives child 2.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        // A cell with its own click listener is clicked directly. Otherwise the list's item click
        // runs.
        if (v.hasOnClickListeners()) v.performClick(); else list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    private GoogleMap map() {
        // Searches all fragments, nested ones included, for a visible map fragment.
        for (Fragment f : all(((FragmentActivity) top()).getSupportFragmentManager().getFragments()))
            if (f instanceof SupportMapFragment && f.isVisible()) {
                final GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
                // Idling the main looper runs the getMapAsync callback. A map only counts once it
                // has markers.
                shadowOf(Looper.getMainLooper()).idle();
                if (map[0] != null && !map[0].getMarkers().isEmpty()) return map[0];
            }
        throw new IllegalStateException("no map with markers on screen");
    }

    private List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        // Flattens the fragments in pre-order: each fragment, then its child fragments,
        // recursively.
        for (Fragment f : fragments) { out.add(f); out.addAll(all(f.getChildFragmentManager().getFragments())); }
        return out;
    }

    /** "id:N": the N-th (from 0) shown view with the id, for rows that repeat ids (form fields). */
    private View nth(String name, int n) {
        List<View> found = new ArrayList<>();
        // View.class matches every view, so this collects the whole tree of each root, in root
        // order and then tree order.
        for (View root : roots()) collect(root, View.class, found);
        found.removeIf(v -> v.getId() != id(name) || !v.isShown());
        // Throws when fewer than n+1 shown views have the id.
        return found.get(n);
    }

    /** Draws a stroke across the view with the finger (e.g. a signature on the drawing pad). */
    private void draw(View v) {
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth(), h = v.getHeight();
        // The stroke starts at 10% of the width. Eight moves, 20 ms apart, go from 20% to 90% of
        // the width, alternating between 35% and 60% of the height. The up event comes 200 ms
        // after the down. With a width of 400, x runs 40, 80, 120, up to 360.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.6f, 0));
        for (int i = 1; i <= 8; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.1f + i * 0.1f), h * (i % 2 == 0 ? 0.6f : 0.35f), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f, 0));
    }

    /** Allows the newest permission request, as the user does in the system dialog, and hands the app the result. */
    private void grant() {
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (asked == null) throw new IllegalStateException("no permission request");
        // Grants exactly the permissions of that request.
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // requestPermissions starts an intent whose action ends in REQUEST_PERMISSIONS, and that
        // intent lands in outside. Removing it stops pick() from taking it as the newest request.
        outside.removeIf(i -> String.valueOf(i.getAction()).endsWith("REQUEST_PERMISSIONS"));
        // An int array of zeros means every permission was granted, because PERMISSION_GRANTED is
        // 0.
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** Sets the shown date picker to yyyy-MM-dd and presses its OK button. */
    private void date(String value) {
        String[] v = value.split("-");
        android.app.DatePickerDialog d = dialog(android.app.DatePickerDialog.class);
        // DatePicker months count from 0, so 2024-03-05 becomes year 2024, month 2, day 5.
        d.updateDate(Integer.parseInt(v[0]), Integer.parseInt(v[1]) - 1, Integer.parseInt(v[2]));
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Sets the shown time picker to HH:mm (24-hour) and presses its OK button. */
    private void time(String value) {
        String[] v = value.split(":");
        android.app.TimePickerDialog d = dialog(android.app.TimePickerDialog.class);
        // updateTime takes an hour from 0 to 23 and a minute, so "14:05" gives 14 and 5.
        d.updateTime(Integer.parseInt(v[0]), Integer.parseInt(v[1]));
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog down, so a picker opened over another dialog is
        // the one found.
        for (int i = shown.size() - 1; i >= 0; i--) if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        throw new IllegalStateException("no " + type.getSimpleName() + " on screen");
    }

    /** Answers the newest outside image or camera request with the given image file. */
    private void pick(File image) throws Exception {
        // Takes and removes the newest outside request; this throws if none is pending.
        Intent request = outside.remove(outside.size() - 1);
        Intent camera = request;
        // A chooser carries the actual request in EXTRA_INTENT. The answer still goes to the
        // chooser intent, because that is the one the app started.
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) camera = request.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent result = new Intent();
        // A camera request with EXTRA_OUTPUT expects the image written to that URI. The image is
        // copied there, and the result intent stays empty.
        android.net.Uri output = camera == null ? null : camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (InputStream in = new java.io.FileInputStream(image); OutputStream out = app().getContentResolver().openOutputStream(output)) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
        } else if (camera != null && Intent.ACTION_PICK.equals(camera.getAction())) {
            // A gallery answers with its media store row, whose _data column is the file's path.
            if (gallery == null) gallery = Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
            // The app gets a media store URI, and a query on that URI gives back the image's path.
            result.setData(gallery.add(image.getAbsoluteFile()));
        } else {
            // Any other request gets a file: URI pointing to the image.
            result.setData(android.net.Uri.fromFile(image.getAbsoluteFile()));
        }
        // The result is delivered as RESULT_OK to the top activity, matched to its
        // startActivityForResult by the request intent.
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The device's media store, as far as a gallery's answers need it: a row per picked image, and its bytes. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Row ids are 1-based positions in this list, so the first image added has id 1.
         */
        private final List<File> images = new ArrayList<>();

        public android.net.Uri add(File image) {
            images.add(image);
            // The third image added gets the external images content URI with /3 appended.
            return android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
        }

        /**
         * Throws for an id that was never handed out.
         */
        private File image(android.net.Uri uri) { return images.get((int) android.content.ContentUris.parseId(uri) - 1); }

        @Override public boolean onCreate() { return true; }

        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row, whatever the projection or selection, with the path in
            // _data and the file name as the display name.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA, android.provider.OpenableColumns.DISPLAY_NAME});
            rows.addRow(new Object[]{image(uri).getPath(), image(uri).getName()});
            return rows;
        }

        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // The image file is opened read-only, whatever mode the caller asks for.
            return android.os.ParcelFileDescriptor.open(image(uri), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Every image reports image/png, whatever its file holds.
         */
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        /**
         * Inserts, deletes and updates change nothing.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- services, push, location

    /** Stops, then starts, the services the app asked for since the last call (a stop and start again restarts one). */
    private void services() throws ClassNotFoundException {
        // Stops are handled before starts, so a stop followed by a start of the same service ends
        // with a new instance.
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) service(i, false);
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) service(i, true);
    }

    /** Runs the app's started services (created once, a start command per start) and destroys stopped ones. */
    @SuppressWarnings("unchecked")
    private void service(Intent intent, boolean start) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!start) {
            // Stopping a service that is not running does nothing.
            if (services.containsKey(name)) services.remove(name).destroy();
            return;
        }
        // A controller is created once per class and built with the intent of its first start.
        if (!services.containsKey(name)) services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create());
        // Each start calls onStartCommand with flags 0 and start id 1.
        services.get(name).startCommand(0, 1);
    }

    /** A push message with this text, handed to the app's messaging service as the push service does. */
    private void push(String text) {
        android.os.Bundle message = new android.os.Bundle();
        // The notification body key makes RemoteMessage carry a notification message with this
        // text.
        message.putString("gcm.notification.body", text);
        // A new service instance is created and run for each push.
        Robolectric.buildService(com.gardeno.insurance.tools.firebaseutil.MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
        // Prints every active notification, not only the one this push posted.
        for (android.service.notification.StatusBarNotification n : app().getSystemService(android.app.NotificationManager.class).getActiveNotifications())
            System.out.println("   notification: " + n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + ": " + n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    /** Taps the newest notification: sends its content intent and removes it (auto-cancel). */
    private void notification() throws Exception {
        android.app.NotificationManager manager = app().getSystemService(android.app.NotificationManager.class);
        android.service.notification.StatusBarNotification[] shown = manager.getActiveNotifications();
        // The last active notification is taken as the newest; this throws when none is shown.
        android.service.notification.StatusBarNotification newest = shown[shown.length - 1];
        // The notification is cancelled before its intent is sent, as auto-cancel does on a tap.
        manager.cancel(newest.getTag(), newest.getId());
        // Any activity this PendingIntent starts is opened by the settle that follows the step.
        newest.getNotification().contentIntent.send();
    }

    /** "network off" / "network on": the device loses or gets back its active network, and the system says so. */
    private void network(boolean on) {
        android.net.ConnectivityManager connectivity = app().getSystemService(android.net.ConnectivityManager.class);
        // The network is saved only while one is active, so two off steps in a row keep the first
        // saved network.
        if (!on && connectivity.getActiveNetworkInfo() != null) connected = connectivity.getActiveNetworkInfo();
        // An on step before any off step sets null, because nothing has been saved yet.
        shadowOf(connectivity).setActiveNetworkInfo(on ? connected : null);
        // CONNECTIVITY_ACTION reaches the receivers registered for it, just as the system
        // broadcast does.
        app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A GPS fix at this position, given to the app's location listeners. */
    private void location(double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation passes the location to the listeners registered with the location
        // manager.
        shadowOf(app().getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
    }

    // ---- output
    private void print(String step) {
        StringBuilder sb = new StringBuilder();
        // Each report starts with "== " and the step line, then the top activity's class name.
        sb.append("== ").append(step).append("\n   activity: ").append(top().getClass().getSimpleName()).append('\n');
        for (View root : roots()) texts(root, sb);
        if (ShadowToast.getTextOfLatestToast() != null) sb.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        // The toast record is reset after each print, so a toast is reported in only one step's
        // output.
        ShadowToast.reset();
        List<String> requests = server.requests();
        // Prints the requests received since the last print, using requestsShown as the index into
        // the growing list.
        for (; requestsShown < requests.size(); requestsShown++) sb.append("   server got: ").append(requests.get(requestsShown)).append('\n');
        System.out.print(sb);
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Only ids with a non-zero top byte get a name. Ids made by View.generateViewId have
            // that byte at zero and have no resource entry.
            String name = v.getId() > 0 && (v.getId() >>> 24) != 0 ? safeName(v.getId()) : "";
            // Newlines become spaces, so each text stays on one output line.
            sb.append("   ").append(name.isEmpty() ? "" : name + ": ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private String safeName(int id) {
        // Returns "" when the id has no resource entry.
        try { return app().getResources().getResourceEntryName(id); } catch (RuntimeException e) { return ""; }
    }

    private void shot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size; a size of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, because window areas the decor view leaves transparent would
        // otherwise come out transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View dv = d.getWindow().getDecorView();
            // Each shown dialog first dims everything below it with translucent black, alpha 0x66.
            // The dialog is then drawn centred, and one taller than the screen starts at the top.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, Math.max(0, (decor.getHeight() - dv.getHeight()) / 2f));
            dv.draw(canvas);
            canvas.restore();
        }
        // Any missing directories in the path are created first.
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   shot: " + file);
    }
}
