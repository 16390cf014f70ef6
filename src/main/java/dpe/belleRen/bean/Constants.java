/*
 * Holds shared constants: the separator used to join ID lists, the two sex codes and the short
 * identifiers for link types.
 */
package dpe.belleRen.bean;

public class Constants {

	/**
	 * EventBean uses this both to split playerIDs and to match a single player ID inside that
	 * string.
	 */
	public static final String DELIMITER = ";";

	public static final int SEX_MALE = 0;
	public static final int SEX_FEMALE = 1;

	// identifiers for link types
	public final static String LINK_TYPE_TOURNAMENT_SMART = "S";
	public final static String LINK_TYPE_PARCOURS_IMPORT = "P";
	public final static String LINK_TYPE_PARCOURS_SELECT = "PS";
	public final static String LINK_TYPE_PARCOURS_PAYMENT = "PP";
	public final static String LINK_TYPE_PARCOURSOWNER_HOME = "POH";

}
