package elena.traductordevoz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import translation.TranslationService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here (README: mvn test -Dtest=Start): Robolectric, the host, opens the
 * manifest's launcher activity, with the translation service's stand-in up, and the screen is
 * printed one view a line. The plain test command leaves this class out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TranslationService service = TranslationService.start();
        try {
            // Starting at android.R.id.content prints the app's views without the window decor.
            for (String line : screen(launch().findViewById(android.R.id.content))) {
                System.out.println(line);
            }
        } finally {
            service.stop();
        }
    }

    /** Starts the activity that the manifest names as the launcher, as a device's launcher would. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity, which fails on the next line.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** What the screen shows, one view a line: ads, images by name, texts and spinner choices. */
    static List<String> screen(View view) {
        List<String> lines = new ArrayList<>();
        if (view instanceof AdView) {
            lines.add("(ad banner)");
        } else if (view instanceof ImageView) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            lines.add("(image " + view.getResources().getResourceEntryName(image) + ")");
        } else if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof Spinner) {
            List<Object> choices = new ArrayList<>();
            for (int i = 0; i < ((Spinner) view).getCount(); i++) {
                choices.add(((Spinner) view).getItemAtPosition(i));
            }
            lines.add(choices.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.addAll(screen(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            lines.add("(divider)");
        }
        return lines;
    }
}
