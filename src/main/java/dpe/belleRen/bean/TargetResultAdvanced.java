package dpe.belleRen.bean;

import belleRen.base.bean.ITargetResultAdvanced;

/**
 * Extends TargetResult with the result row and target infos.
 */
public class TargetResultAdvanced extends TargetResult implements ITargetResultAdvanced
{
	/** The identification in database table for archery roudn result. */
	private long resultRowID;

	/** The identification in database table for target. */
	private long targetID;

	/** Position of target in target list . */
	private int targetIndex;


	/** The target name needed for the target list. */
	private String targetName;

	/**
	 * Instantiates a new TargetResultAdvanced.
	 */
	public TargetResultAdvanced()
	{
	}

	/**
	 * Instantiates a new TargetResultAdvanced.
	 */
	public TargetResultAdvanced( TargetResultAdvanced src)
	{
		// The TargetResult copy constructor takes over the indexes, points and result type. Row
		// id, target id, index and name are copied here. On a default instance these are 0 and the
		// name is null until set.
		super( src);
		this.resultRowID = src.getResultRowID();
		this.targetID = src.getTargetID();
		this.targetIndex = src.getTargetIndex();
		this.targetName = src.getTargetName();
	}
	
	/**
	 * Set the identification for archery round result stored in a database.
	 * 
	 * @param iResultRowID the new archery round result row id
	 */
	public final void setResultRowID( long iResultRowID )
	{
		this.resultRowID = iResultRowID;
	}

	/**
	 * Gets the identification for archery round result stored in a database.
	 * 
	 * @return the archery round result row id
	 */
	public final long getResultRowID()
	{
		return resultRowID;
	}

	/**
	 * Gets the identification for archery target.
	 * 
	 * @return the current target row number in target table
	 */
	public final long getTargetID()
	{
		return this.targetID;
	}

	/**
	 * Sets the identification for archery target.
	 * 
	 * @param iTargetID the new ID of target in database table
	 */
	public final void setTargetID( long iTargetID )
	{
		this.targetID = iTargetID;
	}

	/**
	 * Gets the target position in target list
	 * 
	 * @return the current index 
	 */
	public final int getTargetIndex()
	{
		return targetIndex;
	}

	/**
	 * Sets the target position in target list
	 * 
	 * @param iTargetIndex the new index value
	 */
	public final void setTargetIndex( int iTargetIndex )
	{
		this.targetIndex = iTargetIndex;
	}

	/**
	 * Gets the target name.
	 * 
	 * @return The current target name
	 */
	public String getTargetName()
	{
		// Declared in this class, so it returns only the name set here or taken over by the copy
		// constructor.
		return targetName;
	}

	/**
	 * Sets the target name.
	 * 
	 * @param iTargetName the new target name
	 */
	public void setTargetName( String iTargetName )
	{
		this.targetName = iTargetName;
	}

}
