/*
 * Builds one row of values for SQLite, keyed by column name. Typed put methods convert their
 * values: booleans become 1 or 0, dates become epoch milliseconds, and lists become comma-joined
 * text. getContent hands the accumulated map to calls such as DatabaseTable.update.
 */
package dpe.belleRen.db;

import android.content.ContentValues;

import belleRen.base.constants.ESyncStatus;
import belleRen.base.interfaces.IBaseColumn;

import com.parse.ParseObject;

import java.util.Date;
import java.util.List;

public class TableContent {
	/**
	 * getContent returns this same instance, not a copy, so later puts are visible to earlier
	 * holders.
	 */
	private ContentValues mValues;

	public TableContent() {
		mValues = new ContentValues();
	}

	public final ContentValues getContent() {
		return mValues;
	}

	/**
	 * String OR NULL; if the column is notNull, set to empty-string instead
	 */
	public void put(final IBaseColumn col, final String value) {
		// A null value becomes "" for notNull columns and SQL NULL otherwise.
		if (value != null)
			mValues.put(col.name(), value);
		else {
			if ((col).notNull())
				mValues.put(col.name(), "");
			else
				mValues.putNull(col.name());
		}
	}
	
	public void putSyncStatus(final ESyncStatus status) {
		put(CloudSync.COL_SYNC_STAT, status.getStatus());
	}

	public void putPointer(final IBaseColumn col, final ParseObject parseObj) {
		if (parseObj != null)
			mValues.put(col.name(), parseObj.getObjectId());
		else
			mValues.putNull(col.name());
	}
	
	/**
	 * Store the object ids of the ParseObjects comma separated;
	 * a null or empty list is stored as NULL
	 */
	public void putPointerArray(final IBaseColumn col, final List<ParseObject> relatedObject) {
		// Example: objects with ids a, b and c are stored as "a,b,c", with no leading or trailing
		// comma.
		if (relatedObject != null && !relatedObject.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < relatedObject.size(); i++) {
				if (i != 0)
					sb.append(",");
				sb.append(relatedObject.get(i).getObjectId());
			}
			mValues.put(col.name(), sb.toString());
		}
		else
			mValues.putNull(col.name());
	}

	public <T> void putList(final IBaseColumn col, final List<T> listOfSavables) {
		if (listOfSavables != null && !listOfSavables.isEmpty()) {
			// Index of the last element. Example: [1,2,3] appends "1," and "2," in the loop, then
			// "3", giving "1,2,3".
			final int maxLenght = listOfSavables.size() - 1;
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < maxLenght; i++)
				sb.append(listOfSavables.get(i).toString()).append(",");
			sb.append(listOfSavables.get(maxLenght));
			mValues.put(col.name(), sb.toString());
		}
		else
			mValues.putNull(col.name());
	}

	public void put(final IBaseColumn col, final Byte value) { 
		mValues.put(col.name(), value);
	}
	
	public void put(final IBaseColumn col, final Short value) { 
		mValues.put(col.name(), value);
	}
	
	public void put(final IBaseColumn col, final Integer value) { 
		mValues.put(col.name(), value);
	}
	
	public void put(final IBaseColumn col, final Long value) { 
		mValues.put(col.name(), value);
	}

	public void put(final IBaseColumn col, final Float value) { 
		mValues.put(col.name(), value);
	}

	public void put(final IBaseColumn col, final Double value) { 
		mValues.put(col.name(), value);
	}

	public void put(final IBaseColumn col, final Boolean value) { 
		// Unlike the other wrapper overloads, a null Boolean throws NullPointerException on
		// unboxing.
		mValues.put(col.name(), value ? 1 : 0);
	}

	public void put(final IBaseColumn col, final byte[] value) {
		mValues.put(col.name(), value);
	}

	public void clear() {
		mValues.clear();
	}
	
	public void remove(final IBaseColumn col) {
		mValues.remove(col.name());
	}
	
	public void putDate(final IBaseColumn col, final Date d) {
		// Stored as milliseconds since the epoch; a null date becomes SQL NULL.
		if (d != null)
			mValues.put(col.name(), d.getTime());
		else
			mValues.putNull(col.name());
	}
}
