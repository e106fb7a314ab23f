package elbelor.com.blogreader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts PostListActivity as the manifest does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ActivityController<PostListActivity> controller = Robolectric.buildActivity(PostListActivity.class).setup();
    protected PostListActivity activity = controller.get();
    protected ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);

    protected Fragment choose(int position) {
        drawer.performItemClick(null, position, position);
        idle();
        return shownFragment();
    }

    protected Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
