// The app's start under Robolectric: run with mvn -q test -Pstart -Dtest=Launch.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // Resolve the launcher activity from the manifest, as Android's launcher does.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; the manifest must declare a launcher activity, or get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The extras let the printout show whether the launcher hands them on to the next
        // activity.
        Activity first = Robolectric.buildActivity(launcherClass, main.putExtra("level", 7).putExtra("mode", "classic")).setup().get();
        System.out.println("launcher " + launcherClass.getName());

        // The launcher starts the next activity during setup; null here if it started none, and
        // the next line then throws.
        Intent next = shadowOf(first).getNextStartedActivity();
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity player = Robolectric.buildActivity(nextClass, next).setup().get();
        System.out.println("started " + player.getClass().getName() + " flags=0x" + Integer.toHexString(next.getFlags())
                + " extras level=" + next.getIntExtra("level", 0) + " mode=" + next.getStringExtra("mode"));

        View root = player.getWindow().getDecorView();
        Screenshot.write(root, "target/start.png");
    }
}
