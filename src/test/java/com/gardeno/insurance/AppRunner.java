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
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> outside = new ArrayList<>();
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0, new File(System.getProperty("data", "stubs/server/sample-data.json")));
        System.setProperty(ISUtilsGeneral.API_BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
            ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
            open(main.setClassName(app(), launcher.activityInfo.name));
            settle(2000);
            print("start");
            for (String line : Files.readAllLines(new File(System.getProperty("steps")).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                step(line.split("\\s+", 3));
                print(line);
            }
        } finally {
            server.stop();
        }
    }

    private void step(String[] s) throws Exception {
        switch (s[0]) {
            case "type": ((TextView) find(s[1])).setText(s.length > 2 ? s[2] : ""); break;
            case "click": click(s.length > 2 ? s[1] + " " + s[2] : s[1]); break;
            case "menu": menu(id(s[1])); break;
            case "row": row((RecyclerView) find(s[1]), Integer.parseInt(s[2])); break;
            case "back": top().onBackPressed(); break;
            case "marker": map().clickMarker(Integer.parseInt(s[1])); break;
            case "pick": pick(new File(s[1])); break;
            case "wait": break;
            case "shot": shot(new File(s[1])); break;
            default: throw new IllegalArgumentException("unknown step " + s[0]);
        }
        settle(s[0].equals("wait") && s.length > 1 ? Long.parseLong(s[1]) : 1500);
    }

    // ---- activities
    private static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    private Activity top() { return stack.peek().get(); }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        boolean result = false;
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult asked = shadowOf(top()).peekNextStartedActivityForResult();
            result = asked != null && asked.intent.filterEquals(intent);
            if (result) shadowOf(top()).getNextStartedActivityForResult();
            stack.peek().pause().stop();
        }
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(c, intent).setup());
        if (result) forResult.put(top(), intent);
    }

    /** Lets the main looper and the network calls run, opening started activities and closing finished ones. */
    private void settle(long millis) throws Exception {
        long end = SystemClock.uptimeMillis() + millis;
        long wallEnd = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < wallEnd || SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    for (Activity a = top(); a.isFinishing() && stack.size() > 1; a = top()) stack.pop().destroy();
                    open(next);
                } else {
                    outside.add(next);
                    System.out.println("  outside intent: " + next);
                }
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity finished = shadowOf(done.get());
                Intent request = forResult.remove(done.get());
                done.pause().stop().destroy();
                if (stack.isEmpty()) return;
                stack.peek().restart().start().resume();
                if (request != null) shadowOf(top()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            }
        }
    }

    // ---- views
    private int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String name) {
        for (View root : roots()) {
            View v = root.findViewById(id(name));
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name + " on screen");
    }

    private void click(String what) {
        View v = null;
        if (app().getResources().getIdentifier(what, "id", app().getPackageName()) != 0) v = find(what);
        for (View root : roots()) if (v == null) v = byText(root, what);
        if (v == null) throw new IllegalArgumentException("nothing to click: " + what);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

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
        if (bar != null && bar.getMenu().findItem(itemId) != null) { bar.setSelectedItemId(itemId); return; }
        List<NavigationView> navs = new ArrayList<>();
        collect(root, NavigationView.class, navs);
        for (NavigationView nav : navs) if (nav.getMenu().findItem(itemId) != null) { nav.getMenu().performIdentifierAction(itemId, 0); return; }
        shadowOf(top()).clickMenuItem(itemId);
    }

    private <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    private void row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private GoogleMap map() {
        for (Fragment f : all(((FragmentActivity) top()).getSupportFragmentManager().getFragments()))
            if (f instanceof SupportMapFragment && f.isVisible()) {
                final GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
                shadowOf(Looper.getMainLooper()).idle();
                if (map[0] != null && !map[0].getMarkers().isEmpty()) return map[0];
            }
        throw new IllegalStateException("no map with markers on screen");
    }

    private List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fragments) { out.add(f); out.addAll(all(f.getChildFragmentManager().getFragments())); }
        return out;
    }

    /** Answers the newest outside image or camera request with the given image file. */
    private void pick(File image) throws Exception {
        Intent request = outside.remove(outside.size() - 1);
        Intent camera = request;
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) camera = request.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent result = new Intent();
        android.net.Uri output = camera == null ? null : camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (InputStream in = new java.io.FileInputStream(image); OutputStream out = app().getContentResolver().openOutputStream(output)) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
        } else {
            result.setData(android.net.Uri.fromFile(image.getAbsoluteFile()));
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, result);
    }

    // ---- output
    private void print(String step) {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(step).append("\n   activity: ").append(top().getClass().getSimpleName()).append('\n');
        for (View root : roots()) texts(root, sb);
        if (ShadowToast.getTextOfLatestToast() != null) sb.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        ShadowToast.reset();
        System.out.print(sb);
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String name = v.getId() > 0 && (v.getId() >>> 24) != 0 ? safeName(v.getId()) : "";
            sb.append("   ").append(name.isEmpty() ? "" : name + ": ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private String safeName(int id) {
        try { return app().getResources().getResourceEntryName(id); } catch (RuntimeException e) { return ""; }
    }

    private void shot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, Math.max(0, (decor.getHeight() - dv.getHeight()) / 2f));
            dv.draw(canvas);
            canvas.restore();
        }
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   shot: " + file);
    }
}
