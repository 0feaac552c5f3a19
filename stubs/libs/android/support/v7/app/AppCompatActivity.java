// Stand-in for AppCompat's AppCompatActivity, which no registry here serves: only what
// MainActivity calls. The support action bar is the window's own platform ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Returns the platform ActionBar, unlike AppCompat, whose getSupportActionBar gives its
        // own ActionBar class.
        return getActionBar();
    }
}
