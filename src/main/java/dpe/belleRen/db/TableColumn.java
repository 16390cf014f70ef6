/*
 * Describes one column by name, SQL type text, position index and a notNull flag, and serves as
 * the IBaseColumn for the query and content helpers. colCreate emits only the name and type, so
 * notNull never reaches the DDL.
 */
package dpe.belleRen.db;

import belleRen.base.interfaces.IBaseColumn;

public class TableColumn implements IBaseColumn {
	public String name;
	public String type;
	public boolean notNull = false;
	public int index;
	
	public TableColumn(final String _name) {
		name = _name;
	}
	
	public TableColumn(final String _name, final String _type, final int _index) {
		name = _name;
		type = _type;
		index = _index;
	}
	
	public TableColumn(final String _name, final String _type, final int _index, final boolean _notNull) {
		name = _name;
		type = _type;
		index = _index;
		notNull = _notNull;
	}
	
	@Override
	public String colCreate(){
		return name + " " + type;
	}
	
	@Override
	public String toString() { return name; }
	@Override
	public String name() { return name; }
	@Override
	public boolean notNull() { return notNull; }
	public String getName() { return name; }
	public int getIndex() { return index; }
}
