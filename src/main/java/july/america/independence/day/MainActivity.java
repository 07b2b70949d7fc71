/*
 * Shows every drawable id in ThemeActivity.ImageNum as a three-column grid of images and, on a
 * tap, starts ThemeActivity with the tapped position in the PATH_PICTURE extra. The grid is built
 * in code rather than from a layout. The adapter maps positions one to one onto the array, so a
 * grid position is also an index into ImageNum.
 */
package july.america.independence.day;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {
    GridView frame_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame_grid = new GridView(this);
        frame_grid.setNumColumns(3);
        setContentView(frame_grid);

        // Resource id 0 is passed because getView is overridden and never inflates a layout. Each
        // call builds a new ImageView from the drawable id at that position.
        frame_grid.setAdapter(new ArrayAdapter<Integer>(this, 0, ThemeActivity.ImageNum) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView frame = new ImageView(getContext());
                frame.setImageResource(getItem(position));
                return frame;
            }
        });

        // The tapped position is the PATH_PICTURE that ThemeActivity reads.
        frame_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent theme = new Intent(MainActivity.this, ThemeActivity.class);
                // The position is sent, not the drawable id; tapping the eighth cell sends 7.
                theme.putExtra("PATH_PICTURE", position);
                startActivity(theme);
            }
        });
    }
}
