// The start (not a test; surefire's default run leaves it out): the replacement backend and MainActivity
// in Robolectric, pointed at it, printing the home rows the first screen shows. See README.md.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, System.getProperty("device", "dev-reg"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 500 && (rows.getChildCount() == 0 || activity.findViewById(R.id.loading_layout).isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getTitle() + " (backend " + backend.url() + ")");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.title) != null) {
                System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " ("
                        + ((TextView) row.findViewById(R.id.itemsCount)).getText() + " titles)");
            } else {
                RecyclerView.Adapter<?> posters = ((RecyclerView) row).getAdapter();
                System.out.println("  [" + posters.getItemCount() + " posters]");
            }
        }
        backend.stop();
    }
}
