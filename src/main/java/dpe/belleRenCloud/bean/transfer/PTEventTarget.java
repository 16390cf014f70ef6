/*
 * Maps one target of an event to the Parse class "EventTarget". It holds a pointer to its PTEvent
 * and a pointer to a PTTargetCatalog entry, plus name, group, index and status. Several setters
 * skip null input, so an update with a missing value keeps the old column. The only way to mark a
 * deletion is setStatusDeleted.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("EventTarget")
public class PTEventTarget extends ParseObject {

	public PTEventTarget() {
		// A default constructor is required.
	}

	public PTEvent getEvent() {
		return (PTEvent) get("eventID");
	}

	public void setEvent(PTEvent event) {
		put("eventID", event);
	}

	public String getName() {
		return getString("name");
	}

	public void setName(String name) {
		if (name != null)
			put("name", name);
	}
	
	public int getGroup() {
		return getInt("group");
	}
	
	public void setGroup(int group) {
		put("group", group);
	}
	

	public String getStatus() {
		return getString("status");
	}

	/**
	 * Null and empty strings are ignored, so this setter cannot clear the status.
	 */
	public void setStatus(String status) {
		if (status != null && !status.isEmpty()) {
			put("status", status);
		}

	}
	
    public void setStatusDeleted() {
        put("status", "D");
    }
    
    public boolean isStatusDeleted() {
        if ("D".equalsIgnoreCase(getStatus()))
            return true;
        return false;
    }
	
	public int getTargetIndex() {
		return getInt("index");
		
	}
	
	public void setTargetIndex(Integer targetIndex) {
		if (targetIndex != null)
			put("index", targetIndex);
	}
	
	public ParseObject getTargetCatalogID(){
		return (ParseObject) get("targetCatID");
	}
	
	/**
	 * Builds a catalog pointer from the objectId alone, without fetching the catalog. A null ID
	 * removes the column, unlike the other setters here, which keep the old value.
	 */
	public void setTargetCatalogObjectID(String targetCatalogObjectID){
		if(targetCatalogObjectID != null){
			PTTargetCatalog catalog = new PTTargetCatalog();
			catalog.setObjectId(targetCatalogObjectID);
			put("targetCatID", catalog);
		} else {
			remove("targetCatID");
		}
	}
	
	static public ParseQuery<PTEventTarget> getQuery() {
		return ParseQuery.getQuery(PTEventTarget.class);
	}
	
	/**
	 * Local event row ID. It is not stored in Parse.
	 */
	private long localEventId;

	public final long getLocalEventId() {
		return localEventId;
	}

	public final void setLocalEventId(long eventId) {
		this.localEventId = eventId;
	}
	
}
