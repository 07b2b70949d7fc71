/*
 * Checks under Robolectric that the grid holds 29 frames and that tapping one opens ThemeActivity
 * previewing that same frame.
 */
package july.america.independence.day;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingAFrameOpensThemeActivityOnIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.frame_grid;
        // 29 is the length of ThemeActivity.ImageNum, since the adapter has one item per entry.
        assertEquals(29, grid.getCount());
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        Intent theme = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        // The started intent is fed into a real ThemeActivity, so the extra is followed end to
        // end. Position 7 must show frame008, because frames are numbered one above their
        // position.
        ThemeActivity opened = Robolectric.buildActivity(ThemeActivity.class, theme).setup().get();
        assertEquals(R.drawable.frame008,
                shadowOf(opened.findViewById(R.id.theme_preview).getBackground()).getCreatedFromResId());
    }
}
