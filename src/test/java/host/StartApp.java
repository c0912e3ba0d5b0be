/*
 * Starts the local content server, then launches the launcher activity found through the package
 * manager and reads and renders its screen. Starting the server first sets the service URLs before
 * setup() creates the activity, and texts() walks each menu row's views to build the printed line.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import contentserver.ContentServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app (README: the start command): with the stand-in content server
 * running and the app pointed at it, launches the manifest's LAUNCHER activity, prints the menu rows
 * that it shows and writes a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ContentServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Lays the decor view out at exactly 1080x1920, the bitmap's size, so the ListView has
        // built its visible rows before they are read and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView menu = activity.findViewById(activity.getResources().getIdentifier("lstMenu", "id", app.getPackageName()));
        // Counts only the rows the ListView has laid out, not every adapter item.
        for (int i = 0; i < menu.getChildCount(); i++)
            System.out.println("row " + (i + 1) + ": " + texts(menu.getChildAt(i)));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so quality 100 is ignored; FileOutputStream throws if the target
            // folder is missing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }

    /**
     * A TextView, Buttons included, gives its text in brackets without looking further; a group
     * joins its children's results in order; other views give "". A row holding a TextView "Words"
     * and an ImageView gives "[Words]".
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return "[" + ((TextView) view).getText() + "]";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
