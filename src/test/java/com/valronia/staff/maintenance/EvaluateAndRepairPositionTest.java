/*
 * Builds the garage rating screen and the repair-position picker directly with Robolectric,
 * because no app flow opens them. The rating test checks the input's length cap and counter text.
 * It then binds one BeanEvaluate into an EvaluateAdapter row and moves its rating bar. The
 * position test opens the estimate screen by route and starts the picker with an intent that
 * carries the positions and the current choice. It then checks that the pick reaches the
 * estimate's position field.
 */
package com.valronia.staff.maintenance;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.valronia.recycler.BaseViewHolder;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.maintenance.bean.BeanEvaluate;
import com.valronia.staff.maintenance.bean.BeanRepairPosition;
import com.valronia.staff.maintenance.edit.await_repair.maintenance.MaintenanceCommitRepairPriceActivity;
import com.valronia.staff.maintenance.edit.await_repair.repair_position.MaintenanceRepairPositionActivity;
import com.valronia.staff.maintenance.evaluate.EvaluateAdapter;
import com.valronia.staff.maintenance.evaluate.EvaluateDetailActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The garage rating and repair-position screens, which nothing in the app opens yet. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateAndRepairPositionTest {

    @Test
    public void ratesAGarage() throws Exception {
        AppTestSupport.start(null);
        EvaluateDetailActivity a = Robolectric.setupActivity(EvaluateDetailActivity.class);
        EditText input = a.findViewById(R.id.etInput);
        // new char[160] is all '\0', so the replace gives 160 'a's; only 150 are kept, which shows
        // the field's cap.
        input.setText(new String(new char[160]).replace('\0', 'a'));
        assertEquals(150, input.getText().length());
        // The counter reports the kept length of 150.
        assertEquals("150/200", ((TextView) a.findViewById(R.id.tvTips)).getText().toString());
        BeanEvaluate garage = new BeanEvaluate("1", "Service", "", "0");
        EvaluateAdapter adapter = new EvaluateAdapter(a);
        // The row is built with a throwaway FrameLayout parent and view type 0, then bound to the
        // bean at position 0.
        BaseViewHolder<BeanEvaluate> row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        row.bindItem(garage, 0);
        ((RatingBar) row.itemView.findViewById(R.id.rating_bar)).setRating(3.5f);
        // Moving the bar writes the score back into the bound bean, and 3.5 stars gives the string
        // 60.
        assertEquals("60", garage.getScore());
    }

    @Test
    public void picksARepairPositionForTheEstimate() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs("13800000001");
        Bundle extras = new Bundle();
        extras.putString("construction_no", "CN1003");
        extras.putInt("commitType", 1);
        extras.putString("construction_type", "2");
        // The estimate screen is opened by its route path, with the order number and type extras
        // set above.
        MaintenanceCommitRepairPriceActivity estimate = AppTestSupport.open("/maintenance/edit/await_repair/maintenance/commit_repair_price", extras);
        ArrayList<BeanRepairPosition> positions = new ArrayList<>();
        positions.add(new BeanRepairPosition("Bay 1", false));
        positions.add(new BeanRepairPosition("Bay 2", false));
        Intent intent = new Intent(estimate, MaintenanceRepairPositionActivity.class)
                .putExtra("position_list", positions).putExtra("select_repair_position_name", "Bay 1");
        // The picker is built with the intent directly rather than launched from the estimate
        // screen.
        MaintenanceRepairPositionActivity picker = Robolectric.buildActivity(MaintenanceRepairPositionActivity.class, intent).setup().get();
        waitFor(() -> texts(picker).contains("Bay 2"));
        // Bay 1 matches select_repair_position_name, so it shows as selected on the list the test
        // built.
        assertTrue(positions.get(0).isSelect());
        click(picker, "Bay 2");
        assertTrue(picker.isFinishing());
        // Picking Bay 2 closes the picker and writes the name into the estimate's position field.
        assertEquals("Bay 2", ((com.valronia.staff.maintenance.edit.views.MaintenanceChoiceItem) estimate.findViewById(R.id.mei_repair_position)).getContent());
    }
}
