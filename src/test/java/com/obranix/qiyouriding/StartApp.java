/*
 * Drives the app's launcher screen from start to finish against the server that ServerBacked
 * provides, then reports what the screen shows. start() grants location, places the device, finds
 * and builds the launcher activity, and waits until markers() and picturesIn() report that
 * stations and ad pictures are in. It checks the activity and any dialogs() at once. Afterwards
 * printTexts() and markers() dump the screen, and the decor view is drawn into a PNG. find(),
 * picturesIn() and printTexts() all walk the view tree depth-first through ViewGroup children.
 */
package com.obranix.qiyouriding;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app as a phone would open it, against the backend stand-in.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * ServerBacked starts the stand-in and points the address setting (qiyouriding.base_url) at it.
 * This plays the host's part (location allowed, a GPS fix inside the seed's service area), opens
 * the launcher activity, waits until its stations are on the map and its ads' pictures are in,
 * prints the screen's texts and the map's markers, and saves a screenshot as start-screen.png in
 * the build directory.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerBacked {
    /** The phone's position: 杭州 by 西湖, in the seed's area 1. */
    private static final double LATITUDE = 30.2741;
    private static final double LONGITUDE = 120.1551;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before launch, so the app's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(LATITUDE, LONGITUDE);

        // The launcher class comes from the package's launch intent rather than a fixed class, so
        // the run starts where a home screen would; asSubclass throws a ClassCastException if that
        // component is not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("backend stand-in at " + server().baseUrl() + ", starting " + launcher.getSimpleName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and measured before the search for the MapView.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        View decor = screen.getWindow().getDecorView();
        MapView map = find(decor, MapView.class);
        // All three must hold at once: at least one station marker, and every shown ad picture
        // loaded in the activity and in any shown dialog; with no dialog open, picturesIn() gets
        // an empty array and returns true.
        waitFor(() -> !markers(map, "station").isEmpty() && picturesIn(decor) && picturesIn(dialogs()));

        System.out.println("-- screen texts");
        printTexts(decor);
        for (View dialog : dialogs()) {
            System.out.println("-- dialog texts");
            printTexts(dialog);
        }
        System.out.println("-- map markers");
        for (String marker : markers(map, null)) {
            System.out.println(marker);
        }

        // The bitmap takes the decor's measured size; the qualifiers describe 411x891 dp at
        // xxhdpi's scale of 3, which is 1233x2673 pixels. Native graphics mode makes draw() put
        // real pixels into it.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The directory is the qiyouriding.build_dir system property, or target when it is not
        // set.
        File file = new File(System.getProperty("qiyouriding.build_dir", "target"), "start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot " + file.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    /**
     * Dialogs have their own windows, so their views are not under the activity's decor; the list
     * from ShadowDialog is filtered on isShowing, so dismissed dialogs are left out.
     */
    private static View[] dialogs() {
        List<View> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog.getWindow().getDecorView());
            }
        }
        return shown.toArray(new View[0]);
    }

    /** Whether the pictures of the shown ad pages (ViewPager pages) have arrived. */
    private static boolean picturesIn(View... views) {
        // Returns false at the first shown ImageView whose direct parent is a ViewPager and which
        // has no drawable yet. Other images, hidden pages and an empty argument list all count as
        // done.
        for (View view : views) {
            if (view instanceof ImageView && view.getParent() instanceof ViewPager && view.isShown()
                    && ((ImageView) view).getDrawable() == null) {
                return false;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (!picturesIn(((ViewGroup) view).getChildAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static void printTexts(View view) {
        // Only shown TextViews with text print, so hidden views and blank labels leave no line;
        // buttons and edit fields print too, since they extend TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The map's markers as lines: stations with name and bike count, bikes with number and battery; only those of kind when given. */
    private static List<String> markers(MapView map, String kind) {
        List<String> lines = new ArrayList<>();
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Bundle info = overlay.getExtraInfo();
            Marker marker = (Marker) overlay;
            String line;
            // The type entry of the marker's extra Bundle picks the format: 1 for a station, 2 for
            // a bike. A marker with no Bundle or another type still gets a line, without details.
            if (info != null && info.getInt("type") == 1) {
                line = "station " + info.getString("name") + " (" + info.getString("vehicle_number") + " bikes)";
            } else if (info != null && info.getInt("type") == 2) {
                line = "bike " + info.getString("number") + " (battery " + info.getString("battery") + "%)";
            } else {
                line = "marker without details";
            }
            // kind is matched as a prefix of the built line. So "station" keeps only station
            // lines, a marker without details never matches a kind, and null keeps every marker.
            if (kind == null || line.startsWith(kind)) {
                lines.add(line + " at " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
        }
        return lines;
    }

    /**
     * Searches depth-first in child order, the root included, and returns the first view of the
     * type, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
