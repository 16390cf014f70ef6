package dpe.belleRenCloud.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Constants of the cloud objects: the keys stored in the list fields of parcours and parcours
 * owner. Each key is also the name of its translation.
 */
public class ConstCloud {

	private static final String[] WEEK_DAYS = {"day_mo", "day_tu", "day_we", "day_th", "day_fr", "day_sa", "day_su", "day_ph"};

	private static final String[] CONSTRAINTS = {"type_oneHitOnly_PP"};

	private static final String[] PARCOURS_CATEGORIES = {"cat_3d_PP", "cat_field_PP", "cat_indoor_PP"};

	private static final String[] OWNER_CATEGORIES = {"cat_club_PO", "cat_private_PO", "cat_shop_PO"};

	/**
	 * Splits a comma separated text, as TableContent.putList writes it, into its entries.
	 */
	public static List<String> getListStringFromCSV(String csv) {
		List<String> list = new ArrayList<String>();
		if (csv != null && !csv.isEmpty()) {
			list.addAll(Arrays.asList(csv.split(",")));
		}
		return list;
	}

	/**
	 * The key of the current week day, as stored in the owner's open days.
	 */
	public static String getTodayWeekDayKey() {
		// Calendar counts from Sunday (1) to Saturday (7)
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return WEEK_DAYS[(day + 5) % 7];
	}

	public static List<String> getAllWeekDays() {
		return Arrays.asList(WEEK_DAYS);
	}

	public static List<String> getAllConstraints() {
		return Arrays.asList(CONSTRAINTS);
	}

	public static List<String> getAllParcoursCategories() {
		return Arrays.asList(PARCOURS_CATEGORIES);
	}

	public static List<String> getAllOwnerCategories() {
		return Arrays.asList(OWNER_CATEGORIES);
	}
}
