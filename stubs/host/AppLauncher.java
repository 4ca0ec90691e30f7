package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app under Robolectric (its Android host here): the Application from the
 * manifest, the launcher activity from its MAIN/LAUNCHER intent filter (or, with -Duri=..., the
 * launcher activity with that VIEW intent), then a PNG of the activity's window.
 * Not a unit test (name matches no surefire include); run it with
 *   mvn test -Dtest=AppLauncher [-Duri=hybooknw://...] [-Dscreenshot=target/screenshot.png] [-Dqualifiers=w411dp-h891dp-xxhdpi]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[launcher] application: " + app.getClass().getName());
        bindServices(app);

        Intent main = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) {
            // a VIEW intent (hybooknw://..., file://...) to the launcher activity, as a browser or file manager sends it
            main = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            System.out.println("[launcher] view intent: " + uri);
        }
        System.out.println("[launcher] launcher activity: " + name);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        main.setClassName(app, name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each activity the app starts comes up in turn, as on a device (the one before it pauses
        // first), until one starts no other.
        for (int hop = 0; hop < 8; hop++) {
            Intent next = null;
            // background tasks (database update, preinstall, login) finish on their own threads
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) break;
            System.out.println("[launcher] started: " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            controller.pause();
            controller = Robolectric.buildActivity(nextClass, next).setup();
            activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launcher] screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + out);
    }

    /**
     * What the Android host does for a bindService call: creates the manifest's service and hands its
     * binder to the caller. Robolectric answers binds with no component and no binder unless told.
     */
    public static void bindServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services == null) return;
        for (ServiceInfo info : services) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
            Intent intent = new Intent().setClassName(app, info.name);
            IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, info.name), binder);
        }
    }
}
