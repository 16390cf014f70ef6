/*
 * Archery target bean that adds editing and display helpers for lists and result views.
 */
package dpe.belleRen.bean;

import belleRen.base.bean.event.LocationTarget;
import belleRen.base.interfaces.IMapAdapterName;

public class Target extends LocationTarget implements IMapAdapterName
{

	public boolean isEditable()
	{
		return getObjectID() == null;
	}

	public final String getTargetName4Results()
	{
		// Names over 14 characters are cut to their first 13, so a 15-character name loses two; a
		// null name gives an empty string.
		if ( getTargetName() != null) { return ( getTargetName().length() > 14 ? getTargetName().substring( 0, 13) : getTargetName()); }
		return "";
	}

	@Override
	public String getAdapterDisplayName()
	{
		return getIndex() + " - " + getTargetName();
	}

	@Override
	public int getAdapterRightIcon()
	{
		return 0;
	}
	
}
