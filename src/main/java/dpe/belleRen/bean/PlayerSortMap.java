package dpe.belleRen.bean;

import belleRen.base.bean.IBasePlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class PlayerSortMap allows to sort the players on different key parameter like
 * players name or archery rounds total points related to the archery round type.
 * 
 */
public class PlayerSortMap extends SortMap<Long, Player>
{

	/**
	 * Adds the a player to SortMap with sort the player as name 
	 */
	public Object putNameSortedPlayer( Long key, Player value )
	{
		// Only a new key is placed by name. For a known key, just the stored player is replaced
		// and its position stays.
		if ( !vect.contains( key) )
		{
			addSortedByName( key, value );
		}
		// SortMap.put finds the key already in vect and does not append it again, so the position
		// chosen here is kept.
		return super.put( key, value );
	}

	/**
	 * Adds the sorted by name.
	 * 
	 * @param key   the key
	 * @param value the value
	 */
	private void addSortedByName( Long key, Player value )
	{
		// Inserts before the first player whose name sorts after the new one, ignoring case. Equal
		// names go after the existing ones, e.g. "anna" lands behind "Anna".
		for ( int i = 0; i < vect.size(); i++ )
		{
			Player comparePlayer = (Player) get( vect.get( i) );						
			
			if ( comparePlayer.getName().compareToIgnoreCase( value.getName() ) > 0 )
			{
				vect.add( i, key );				
				return;
			}
		}
		vect.add( key );		
	}

	/**
	 * Adds a player to SortMap and sort the players all over points related 
	 * to the archery round type like for 3D
	 * 
	 * @param key   the key
	 * @param value the value
	 * 
	 * @return the previous value for the key
	 */
	public Object putPercentSortedPlayer( Long key, Player value )
	{
		// Order is descending by points percent, then by current points, then by kill value. A
		// player equal on all three goes behind the players already there.
		int i = 0;
		for ( ; i < vect.size(); i++ )
		{
			Player comparePlayer = (Player) get( vect.get( i) );
			
			if ( value.getPointsPercent() > comparePlayer.getPointsPercent() )
			{
				vect.add( i, key );
				break;
			}
			else 
			if ( value.getPointsPercent() == comparePlayer.getPointsPercent() )
			{
				if ( value.getCurrentPoints() > comparePlayer.getCurrentPoints() )
				{
					vect.add( i, key );
					break;
				}
				else 
				if ( value.getCurrentPoints() == comparePlayer.getCurrentPoints() )
				{
					if ( value.getKillCounts().getKillValue() > comparePlayer.getKillCounts().getKillValue() )
					{
						vect.add( i, key );
						break;
					}
				}
			}			
		}
		// no better position found, append at end
		if ( i == vect.size() )
		{
			vect.add( key );
		}
		return super.put( key, value );
	}

	/**
	 * Adds the a player to SortMap with sort the player as his points 
	 */
	public Object putPointSortedPlayer( Long key, Player value )
	{
		// Descending by current points, with ties broken by the higher kill value. Full ties keep
		// arrival order.
		int i = 0;
		for ( ; i < vect.size(); i++ )
		{
			Player comparePlayer = (Player) get( vect.get( i) );						
			
			if ( value.getCurrentPoints() > comparePlayer.getCurrentPoints() )
			{
				vect.add( i, key );
				break;
			}
			else 
			if ( value.getCurrentPoints() == comparePlayer.getCurrentPoints() )
			{
				if ( value.getKillCounts().getKillValue() > comparePlayer.getKillCounts().getKillValue() )
				{
					vect.add( i, key );
					break;
				}
			}			
		}
		// no better position found, append at end
		if ( i == vect.size() )
		{
			vect.add( key );
		}
		return super.put( key, value );
	}
	
	/**
	 * Removes the player with the given key from SortMap 
	 */
	public Object removePlayer( Long key )
	{
		vect.remove( key );
		return remove( key ); 
	}

	/**
	 * @return An iterator over the players of this map.
	 */
	public Iterator<Player> getIterator()
	{
		// Iterates the HashMap values, not the sorted order; getSortedPlayer gives ranked access.
		return values().iterator();
	}

	/**
	 * @param idx The index of the player to get. 
	 * @return The player on the given index. 
	 */
	public Player getSortedPlayer( int idx )
	{
		// idx must lie within vect, otherwise Vector.get throws.
		return (Player) get( vect.get( idx) );
	}

	/**
	 * @param key the key of the player to search for.
	 * @return Returns the value to which the specified key is mapped,
     * or null if this map contains no mapping for the key.
	 */
	public Player getPlayer( long key )
	{
		return (Player) get( key );
	}

	public List<IBasePlayer> getPlayerListValues()
	{
	    // Builds a new list on each call, in HashMap order rather than sorted order.
	    return new ArrayList<IBasePlayer>( values() );
	}

}
