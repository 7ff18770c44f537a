package ooo.oxo.wg.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import ooo.oxo.wg.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Return to lastActivity, clearing the activities above it, with a slide animation
     */
    public void exit(Activity activity, Class lastActivity) {
        Intent in = new Intent(activity, lastActivity);
        // Finishes every activity above an existing lastActivity instead of stacking a new copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        // Must directly follow startActivity so the animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_right_out);
    }

    /**
     * Activity switching Animation
     */
    public void enter() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

}
