package dpe.belleRen.bean;

/**
 * Group of count types; the group id is the type id of the group row.
 */
public class CountTypeGroupBean
{
	private int groupID;
	private String name;

	public int getGroupID() { return groupID; }

	public void setGroupID(int groupID) { this.groupID = groupID; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }
}
