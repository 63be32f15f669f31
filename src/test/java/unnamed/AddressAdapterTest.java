/*
 * Builds an AddressAdapter over two addresses and checks that selecting one updates both the radio
 * buttons drawn by getView and the adapter's selectedPosition.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressAdapterTest {

    @Test
    public void selectAddressMarksOnlyThatAddress() {
        ArrayList<Address> addresses = new ArrayList<>();
        addresses.add(new Address("1", "Asha", "1 Main Road", "110001", "India", "9000000001", "Delhi", "New Delhi", true));
        addresses.add(new Address("2", "Ravi", "2 Lake View", "560001", "India", "9000000002", "Karnataka", "Bengaluru", true));
        AddressAdapter adapter = new AddressAdapter(RuntimeEnvironment.getApplication(), addresses, false);
        // getView needs a parent to inflate rows into, and a bare FrameLayout serves.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // selectAddress takes both the position and the address. The rows below are inflated fresh
        // (null convertView), so each radio state comes from the adapter, not from a reused view.
        adapter.selectAddress(1, addresses.get(1));

        assertFalse(((RadioButton) adapter.getView(0, null, parent).findViewById(R.id.radioButton_address)).isChecked());
        assertTrue(((RadioButton) adapter.getView(1, null, parent).findViewById(R.id.radioButton_address)).isChecked());
        assertEquals(1, adapter.selectedPosition);
    }
}
