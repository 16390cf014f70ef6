package dpe.belleRen.bean;

import belleRen.base.bean.event.BaseTargetResult;
import belleRen.base.bean.killxy.HitPoint;

import dpe.belleRen.popup.element.PointButton;

/**
 * The TargetResult class presents the entered shoot points on a target
 */
public class TargetResult extends BaseTargetResult implements ITargetResultBean
{

	/** Special start and reset values for shoot results */
	public static final int START_VALUE = -1;

	/** Index of the arrow of the shot. */
	private int arrowIdx = -1;

	/** Index of shot point on target. */
	private int pointIdx = -1;

	/** The shot points on target. */
	private int points = 0;

	/** The result typ: Normal, Miss, Unknown, Disc. */
	private String resultType = "N";
	
	/**
	 * Instantiates a new TargetResult.
	 */
	public TargetResult()
	{
	}
	
	/**
	 * Instantiates a new TargetResult from a normal TargetResult
	 * and may used to detach the BO from IModel.
	 * 
	 * @param src  The source start point
	 */
	public TargetResult( TargetResult src )
	{		
		this.arrowIdx  = src.getArrowIdx();
		this.pointIdx  = src.getPointIdx();
		this.points    = src.getPoints();
		this.resultType = src.getResultType();
	}

	/**
	 * Instantiates a new point for archery target.
	 * 
	 * @param arrowIdx the arrow index 
	 * @param resultIdx the result index
	 * @param resultPoints the shot points on target
	 */
	public TargetResult( int arrowIdx, int resultIdx, int resultPoints )
	{
		// resultType keeps its default "N".
		this.arrowIdx = arrowIdx;
		this.pointIdx = resultIdx;
		this.points = resultPoints;
	}

	/**
	 * Sets the values.
	 * 
	 * @param pointBtn the new values
	 */
	public void setValues( PointButton pointBtn )
	{
		// resultType and the values held in the base class are left as they are.
		arrowIdx  = pointBtn.getArrowIndex();
		pointIdx  = pointBtn.getZoneIndex();
		points    = pointBtn.getPoints();
	}

	/**
	 * Sets the values for a HitPoint.
	 * 
	 * @param hitpoint the source HitPoint
	 * @param mIndex the arrow index of a shoot
	 * @param killMiniImageId the kill image id
	 */
	public void setValues( HitPoint hitpoint, int mIndex, int killMiniImageId)
	{
		this.arrowIdx = mIndex;
		this.pointIdx = hitpoint.getPointIdx();
		this.points = hitpoint.getPoints();
		super.setPotPoints( hitpoint.getPotPoints());
		super.setKillImageId( killMiniImageId);
		super.setX( hitpoint.getX());
		super.setY( hitpoint.getY());
	}

	/**
	 * Set the index for arrow position.
	 * 
	 * @param arrowIdx the new arrow position index
	 */
	public void setArrowIdx( int arrowIdx )
	{
		this.arrowIdx = arrowIdx;
	}

	/**
	 * Gets the index for arrow position.
	 * 
	 * @return the current arrow position index
	 */
	public int getArrowIdx()
	{
		return arrowIdx;
	}

	@Override
	public int getArrowIdxForDB()
	{
		// Stored one-based: the unset index -1 becomes 0 and the first arrow, 0, becomes 1.
		return arrowIdx + 1;
	}

	/**
	 * Set the index for result on target.
	 * 
	 * @param iIdx the new index for a result on the target
	 */
	public void setPointIdx( int iIdx )
	{
		pointIdx = iIdx;
	}

	/**
	 * Set the result as target miss.
	 * @param missPoints	the miss points
	 */
	public void setMiss( int missPoints)
	{
		// A miss is marked by the unset zone index -1. arrowIdx and resultType are left unchanged,
		// and the miss points may be non-zero.
		pointIdx = -1;
		this.points = missPoints;
	}

	@Override
	public int getZoneIdxForDB()
	{
		// Same shift as the arrow index: -1, a miss or unset zone, is stored as 0.
		return pointIdx + 1;
	}
	
	/**
	 * Gets the index for result on target.
	 * @return the current result index on the target
	 */
	public int getPointIdx()
	{
		return pointIdx;
	}

	/**
	 * Gets the shot points on target.
	 * @return the shot points on a result on the target
	 */
	public final int getPoints()
	{
		return points;
	}

	/**
	 * @param iPoints the new points on a result on the target
	 */
	public final void setPoints( int iPoints )
	{
		points = iPoints;
	}

	public boolean isResultEntered()
	{
		// Entered when both indexes are set, when an arrow is set without a zone (a miss from
		// setMiss), or when a null score was recorded.
		if ( arrowIdx != START_VALUE && pointIdx != START_VALUE) return true;
		if ( arrowIdx > START_VALUE && pointIdx == START_VALUE) return true;
		if ( "X".equalsIgnoreCase( resultType)) return true;
		
		return false;
	}

    /**
     * Gets the result type.
     * 
     * @return Gets the result type.
     */
	public final String getResultType()
	{
		return resultType;
	}

    /**
     * Sets the result type.
     * 
     * @param iResultType the new result type
     */
	public final void setResultType( String iResultType)
	{
		this.resultType = iResultType;
	}
	
	/**
	 * Check if the result is miss.
	 * 
	 * @return true, if is miss
	 */
	public boolean isMiss()
	{
		// Any result without a zone index counts as a miss unless it is a null score, including
		// one built by the default constructor.
		if ( pointIdx == START_VALUE && !isNullScore() ) return true;
		return false;
	}
	
	public void setMissXYScore()
	{
		this.resultType = "M";
	}
	
	public boolean isMissXYScore()
	{
		if ( "M".equalsIgnoreCase( resultType) ) return true;
		return false;
	}

	public void setNullScore()
	{
		// Clears both indexes and the points. Only a result with type "X" passes isResultEntered
		// while no arrow is set.
		this.resultType = "X";
		this.arrowIdx = START_VALUE;
		this.pointIdx = START_VALUE;
		this.points = 0;
	}

	public boolean isNullScore()
	{
		// Type codes are compared ignoring case: "N" is the default, "X" the null score; "M" and
		// "C" have their own checks below.
		if ( "X".equalsIgnoreCase( resultType) ) return true;
		return false;
	}

	public boolean isTypeNormal3DScore()
	{
		if ( "N".equalsIgnoreCase( resultType) ) return true;
		return false;
	}

	public boolean isTypeDiscScore()
	{
		if ( "C".equalsIgnoreCase( resultType) ) return true;
		return false;
	}

	/**
	 * A result has no object id.
	 * @return  null (no ID)
	 */
	@Override
	public String getObjectID()
	{
		// Always null, so a result never carries an object id of its own.
		return null;
	}

	
}
