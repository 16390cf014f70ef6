/*
 * Collects batches of advanced target results alongside a running target count.
 */
package dpe.belleRen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of TargetResultAdvanced arrays and a target counter.
 */
public class TargetResultAdvancedResp 
{
	private int targetCounter = 0;
	private List<TargetResultAdvanced[]> result = new ArrayList<TargetResultAdvanced[]>();
	
	public final List<TargetResultAdvanced[]> getResultList()
	{
		return result;
	}

	public void add( TargetResultAdvanced[] tr)
	{
		result.add( tr);
	}

	public final int getTargetCounter()
	{
		return targetCounter;
	}
	
	public final int incrementTargetCounter()
	{
		// Post-increment hands back the count before it rises: the first call returns 0 and leaves
		// the counter at 1.
		return targetCounter++;
	}
}
