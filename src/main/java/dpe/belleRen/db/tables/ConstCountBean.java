/*
 * Holds the fixed values of one standard count type and turns them into a CountTypeBean through
 * createStandartBean; the five-argument constructor leaves missColor null, and that null is then
 * handed to setMissColors as it is.
 */
package dpe.belleRen.db.tables;

import dpe.belleRen.bean.CountTypeBean;

/** 
 * Used to create standard CountTypesBeans. <br>
 *
 */
class ConstCountBean
{	
	public String objectId;
	public String onlineId;
	public long localId;    
	public String nameTlCode;
	public int maxTargetPoints; 
	public String missColor;
	
	public ConstCountBean(String onlineId, String objectId, long localId, String nameTlCode, int maxTargetPoints)
	{
		this.objectId = objectId;
		this.onlineId = onlineId;
		this.localId = localId;
		this.nameTlCode = nameTlCode;
		this.maxTargetPoints = maxTargetPoints;
	}
	
	public ConstCountBean(String onlineId, String objectId, long localId, String nameTlCode, int maxTargetPoints, String missColor)
	{
		this.objectId = objectId;
		this.onlineId = onlineId;
		this.localId = localId;
		this.nameTlCode = nameTlCode;
		this.maxTargetPoints = maxTargetPoints;
		this.missColor = missColor;		
	}
	
	/** Creates a new CountTypeBean from this object. */
	public CountTypeBean createStandartBean(boolean sumUpArrows,int type)
	{		
		// The bean takes localId as its ID, is always visible and starts with zero miss points;
		// only sumUpArrows and type come from the caller, everything else comes from the fields
		// set by a constructor.
		CountTypeBean newCount = new CountTypeBean(nameTlCode);
		newCount.setId(localId);
		newCount.setType(type);
		newCount.setSumUpArrows(sumUpArrows);
		newCount.setVisible(true);
		newCount.setMissPoints(0);
		newCount.setOnlineID(onlineId);
		newCount.setObjectId(objectId);
		newCount.setMaxTargetPoints(maxTargetPoints);
		newCount.setMissColors(missColor);
		
		return newCount;
	}
}
