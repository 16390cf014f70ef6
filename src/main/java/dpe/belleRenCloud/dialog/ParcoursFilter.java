package dpe.belleRenCloud.dialog;

import dpe.belleRenCloud.bean.parcours.GroupPlace;

import java.util.List;

/**
 * Search criteria for the local parcours directory. Criteria left null or empty do not filter.
 */
public class ParcoursFilter {

	private GroupPlace country;
	private GroupPlace region;
	private List<String> constraints;
	private List<String> parCategory;
	private List<String> parOwnCategory;
	private String filterZip;
	private String filterType;
	private String filterSearchCrit;

	public GroupPlace getCountry() {
		return country;
	}

	public GroupPlace getRegion() {
		return region;
	}

	public List<String> getConstraints() {
		return constraints;
	}

	public List<String> getParCategory() {
		return parCategory;
	}

	public List<String> getParOwnCategory() {
		return parOwnCategory;
	}

	public String getFilterZip() {
		return filterZip;
	}

	/**
	 * Sets the zip and the free search text together.
	 */
	public void setFilterZip(String filterZip, String filterSearchCrit) {
		this.filterZip = filterZip;
		this.filterSearchCrit = filterSearchCrit;
	}

	public String getFilterType() {
		return filterType;
	}

	public String getFilterSearchCrit() {
		return filterSearchCrit;
	}

	public void setFilterSearchCrit(String filterSearchCrit) {
		this.filterSearchCrit = filterSearchCrit;
	}

	/**
	 * The search text is looked for in several columns, which the query combines with OR.
	 */
	public boolean needOrQueries() {
		return filterSearchCrit != null && !filterSearchCrit.trim().isEmpty();
	}
}
