/*
 * Binds two ingredient rows through OrigListAdapter in a RecyclerView built in code, and checks
 * that each row shows its item's name and quantity.
 */
package keto.weightloss.diet.plan.walking_files.orig_list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrigListAdapterTest {

    @Test
    public void showsEachNameAndQuantity() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<origCategory> items = new ArrayList<>();
        items.add(new origCategory("Eggs", "8"));
        items.add(new origCategory("Heavy cream", "1/4 cup"));
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new OrigListAdapter(context, items, rv));
        // Measuring and laying out creates and binds the holders, and 1000 pixels of height leaves
        // room for both rows; without this, findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1000);
        for (int i = 0; i < items.size(); i++) {
            OrigListViewHolder holder = (OrigListViewHolder) rv.findViewHolderForAdapterPosition(i);
            assertEquals(items.get(i).getOrigName(), holder.origName.getText().toString());
            assertEquals(items.get(i).getOrigQuantity(), holder.origQuantity.getText().toString());
        }
    }
}
