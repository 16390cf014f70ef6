/*
 * Holds one scoring zone of an arrow: a zone code with its translated name, a kill index, a point
 * value and optional zone colours.
 */
package dpe.belleRen.bean;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import dpe.belleRen.TranslationContext;

public class CountTypeDtlBean extends BaseCountTypeDtlBean {

	public CountTypeDtlBean() {
	}
	
	public CountTypeDtlBean(String pZoneName, int killIndex, int points, String pZoneColors) {
		setZoneTlCodeTranslate(pZoneName);
		setKillIndex(killIndex);
		setPoints(points);
		setZoneColors(pZoneColors);
	}
	
	/**
	 * Same as the four-argument constructor, except that zone colours are left unset.
	 */
	public CountTypeDtlBean(String pZoneName, int killIndex, int points) {
		setZoneTlCodeTranslate(pZoneName);
		setKillIndex(killIndex);
		setPoints(points);
	}

	/**
	 * Stores both the raw code and its translation so the two always match. Both constructors go
	 * through this method.
	 */
	public final void setZoneTlCodeTranslate(String pZoneTlCode) {
	    this.setZoneTlCode(pZoneTlCode);
	    this.setZoneName(TranslationContext.getInstance().getTranslation(pZoneTlCode));
	}

}
