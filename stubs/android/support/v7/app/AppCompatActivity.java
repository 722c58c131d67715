// Stand-in for the appcompat library's AppCompatActivity (not served by any registry here).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar the action bar; needs a theme without a decor action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
