package dpe.belleRen.bean;

import java.util.List;

/**
 * A named group of players with the ids of its members.
 */
public class PlayerGroup
{
	private long id;
	private String name;
	private List<Long> playerIds;

	public long getId() { return id; }

	public void setId(long id) { this.id = id; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public void setPlayerIds(List<Long> playerIds) { this.playerIds = playerIds; }
}
