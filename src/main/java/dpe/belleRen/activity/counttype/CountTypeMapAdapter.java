/*
 * Builds a map adapter of count types, either from a given sorted map or from all count types the
 * database loads. The one-flag constructor passes false as the second load flag.
 */
package dpe.belleRen.activity.counttype;

import dpe.belleRen.adapters.MapAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.db.Database;

public class CountTypeMapAdapter extends MapAdapter {

    public CountTypeMapAdapter(SortMap<Long, CountTypeBean> map) {
        super(map);
    }

    public CountTypeMapAdapter(Database db, boolean includeInvisible) {
        super(db.loadAllCountTypes(includeInvisible, false));
    }

    public CountTypeMapAdapter(Database db, boolean includeInvisible, boolean includeInactive) {
        super(db.loadAllCountTypes(includeInvisible, includeInactive));
    }
}
