/*
 * Covers the home tab reached through HomeTab.open(). The test first checks the two pages and the
 * first tab's label. It then switches pages to show that the float button hides on page 1 and
 * returns on page 0. Next it opens the product picker from the float button, whose rows mirror the
 * signed-in user's diamond products. Picking row 1 closes the picker and leads to the payment
 * sheet, whose title must be that product's title.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ProductPickerDialog;
import app.util.UserManager;

/**
 * The home tab (main screen tab 0): its two pages and the float button's product picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductTabFragmentTest {

    @Test
    public void homeTabPagesAndTheFloatButtonSellDiamonds() {
        ProductTabFragment home = HomeTab.open();
        assertEquals(2, home.tabLayout.getTabCount());
        assertTrue(home.fragments.get(0) instanceof RegionTabFragment);
        assertTrue(home.fragments.get(1) instanceof UserShowFragment2);
        // The tab label sits in the custom view as the xd text and is compared with the fixed
        // string.
        assertEquals("d0", ((TextView) home.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.xd)).getText().toString());

        // The float button belongs to page 0 only.
        assertEquals(View.VISIBLE, home.floatButton.getVisibility());
        HomeTab.click(home.tabLayout.getTabAt(1).view);
        // Page 1 sets the button to INVISIBLE, not GONE, so the button keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, home.floatButton.getVisibility());
        HomeTab.click(home.tabLayout.getTabAt(0).view);
        assertEquals(View.VISIBLE, home.floatButton.getVisibility());

        HomeTab.click(home.floatButton);
        ProductPickerDialog picker = HomeTab.dialog(ProductPickerDialog.class);
        LinearLayout rows = picker.findViewById(R.id.product_picker_list);
        // The picker builds one row per diamond product held by UserManager, so the row count
        // follows the account data rather than a constant.
        assertEquals(UserManager.getInstance().getProductInfoVo().getDiamonds().size(), rows.getChildCount());
        // Row 1 is the second product, and its label shows the diamonds plus the bonus.
        assertEquals("300 diamonds +30", ((TextView) rows.getChildAt(1).findViewById(R.id.product_pick_diamonds)).getText().toString());
        HomeTab.click(rows.getChildAt(1));

        // The picked product goes to the payment sheet, which shows once its channels load.
        assertFalse(picker.isShowing());
        // The sheet is found as the latest shown dialog that is not the picker. It only appears
        // after its payment channels load, so this is a wait rather than a direct check.
        AppTest.waitUntil("payment sheet", () -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(UserManager.getInstance().getProductInfoVo().getDiamonds().get(1).getTitle(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.a03)).getText().toString());
    }
}
