/*
 * Checks DiscSizeHelper.getDiscSizes: CT_D_10, CT_D_6C and the id "D6Z_10_t" share one five-size
 * list, "D6Z_6_t" gets four sizes starting at 20, and other ids give null.
 */
package belleRen.base.constants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Disc sizes offered on the target data page, chosen by the count type's online id.
 */
public class DiscSizeHelperTest {

    @Test
    public void discSizesFollowTheDiscCountType() {
        DiscSizeHelper helper = new DiscSizeHelper();
        String[] outdoor = {"40", "60", "80", "92", "122"};
        assertArrayEquals(outdoor, helper.getDiscSizes(ECTDiscObjectId.CT_D_10.getId()));
        assertArrayEquals(outdoor, helper.getDiscSizes(ECTDiscObjectId.CT_D_6C.getId()));
        assertArrayEquals(outdoor, helper.getDiscSizes("D6Z_10_t"));
        assertArrayEquals(new String[]{"20", "40", "60", "80"}, helper.getDiscSizes("D6Z_6_t"));

        // Ids outside that set, the empty one included, get null rather than an empty array.
        assertNull(helper.getDiscSizes(ECTDiscObjectId.CT_D_IFAA_5_3.getId()));
        assertNull(helper.getDiscSizes("D4Z_5_t"));
        assertNull(helper.getDiscSizes(""));
    }
}
