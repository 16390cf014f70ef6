/*
 * Maps an uploaded picture to the Parse class "images". It holds the file, a type string, a status
 * and the editing user.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@ParseClassName("images")
public class PTImages extends ParseObject {

	public static final String EDITOR = "editor";
	public static final String IMAGE = "image";
	public static final String TYPE = "type";
	public static final String STATUS = "status";
	public static final String BG_PARAMS = "bgParams";
	
	
	public PTImages() {
		// A default constructor is required.
	}
	
	public String getStatus() {
		return getString(STATUS);
	}
	
	public void setStatus(String v) {
		put(STATUS, v);
	}
	
	public void setImage(ParseFile file){
		put(IMAGE, file);
	}
	
	public ParseFile getImage(){
		return getParseFile(IMAGE);
	}
	
	public void setType(String type){
		put(TYPE, type);
	}
	
	public String getType(){
		return(getString(TYPE));
	}
	
	/**
	 * The user goes under the "editor" key, even though the methods are named creator.
	 */
	public void setCreator(ParseUser creator){
		put(EDITOR, creator);
	}
	public ParseUser getCreator(){
		return (ParseUser)get(EDITOR);
	}
	
	public static ParseQuery<PTImages> getQuery() {
		return ParseQuery.getQuery(PTImages.class);
	}
	
}
