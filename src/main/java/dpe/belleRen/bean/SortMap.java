package dpe.belleRen.bean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * SortMap makes it posible to sort key lists
 */
public class SortMap<K extends Object, V extends Object> extends HashMap
{
	private static final long serialVersionUID = 1L;

	/** The sort list */
	protected Vector<K> vect = new Vector<K>();

	/**
	 * Adds an key / object set to map 
	 */
	public Object put(Object key, Object value)
	{
		// New keys are appended at the end. Putting an existing key only replaces the value and
		// keeps its position.
		if (!vect.contains((K) key)) vect.add((K) key);
		return super.put((K) key, (V) value);
	}

	/**
	 * Gets the object of a key
	 */
	@SuppressWarnings("unchecked")
	public V get(Object key)
	{
		return (V) super.get(key);
	}

	/**
	 * Adds an key / object set on first vector position to map
	 */
	public Object putFirst( K key, V value)
	{
		// Inserts at index 0 without checking for an existing entry, shifting all other keys back.
		vect.add( 0, key);
		return super.put( key, value);
	}

	/**
	 * Gets the sorted object vector
	 */
	public Vector<K> getSortedKeys()
	{
		// Returns the live vector, so changes made by the caller alter the map's order.
		return vect;
	}

	/**
	 * Switch key position inside vector
	 */
	public void switchSortObject( K key1, K key2)
	{
		// Both keys must be present. indexOf gives -1 for a missing key, and Collections.swap then
		// throws.
		int k1 = vect.indexOf( key1);
		int k2 = vect.indexOf( key2);
		Collections.swap( vect, k1, k2);
	}

	/**
	 * @return An array containing the elements of the vector.
	 * @see Vector#toArray()
	 */
	public Long[] getSortedKeysLongArray()
	{
		int size = vect.size();
		Long[] arrKeys = new Long[ size];
		
		for ( int i = 0; i < size; i++)
		{
			// Throws ClassCastException unless every key is a Long.
			arrKeys[i] = (Long)vect.get( i);
		}
		return arrKeys;
	}
	
	public Object remove(Object key)
	{
		vect.remove(key);
		return super.remove(key);
	}

	public void clear()
	{
		super.clear();
		vect.clear();
	}
}
