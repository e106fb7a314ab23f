/*
 * Lets subclasses set the window's status bar to a given color.
 */
package elbelor.com.blogreader;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
