/*
 * Stores cloud shop records in a local SQLite table and rebuilds Shop beans from it.
 * updInsDelObject deletes a record marked deleted; otherwise it updates the record by cloud object
 * id and inserts it when no row matched, then sets the bean's local row id. loadShop queries in
 * the getAllColumns order, which createBean relies on because it reads by position with the object
 * id at index 10. alterTableLoop creates the table at database version 28.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.Shop;

public class TableShop extends CloudSync
{
    public static final String TABLE_NAME		= "shop";
    /**
     * The ten own columns take positions 0 to 9 in getAllColumns, so the appended object id sits
     * at 10.
     */
    public static final int    COL_OBJECT_ID_INDEX	= 10;

    public static final TableColumn COL_ID			= new TableColumn ("id", 				"integer primary key autoincrement", 0);
    public static final TableColumn COL_NAME	    = new TableColumn ("name", 				"text", 1);
    public static final TableColumn COL_DESCRIPTION	= new TableColumn ("description", 		"text", 2);
    public static final TableColumn COL_CONTACT_NAME= new TableColumn ("contactName", 		"text", 3);
    public static final TableColumn COL_CONTACT_PHONE= new TableColumn ("contactPhone", 	"text", 4);
    public static final TableColumn COL_CONTACT_MAIL= new TableColumn ("contactMail", 		"text", 5);
    public static final TableColumn COL_WEBLINK		= new TableColumn ("weblink", 			"text", 6);
    public static final TableColumn COL_EXTLINK		= new TableColumn ("extlink", 			"text", 7);
    public static final TableColumn COL_OPEN_TIMES	= new TableColumn ("opentimes", 		"text", 8);
    public static final TableColumn COL_STATUS		= new TableColumn ("status", 			"text", 9);

    /**
     * Column order for queries that createBean reads; the inherited object id column is added last
     * here but not in getAllTableColumns.
     */
    public static String[] getAllColumns()
    {
	    return new String[]
                {
                        COL_ID.name
                        ,COL_NAME.name
                        ,COL_DESCRIPTION.name
                        ,COL_CONTACT_NAME.name
                        ,COL_CONTACT_PHONE.name
                        ,COL_CONTACT_MAIL.name
                        ,COL_WEBLINK.name
                        ,COL_EXTLINK.name
                        ,COL_OPEN_TIMES.name
                        ,COL_STATUS.name
                        ,COL_OBJECT_ID.name
                };
    }

    @Override
    public TableColumn[] getAllTableColumns ()
    {
	    return new TableColumn[]
                {
                        COL_ID
                        ,COL_NAME
                        ,COL_DESCRIPTION
                        ,COL_CONTACT_NAME
                        ,COL_CONTACT_PHONE
                        ,COL_CONTACT_MAIL
                        ,COL_WEBLINK
                        ,COL_EXTLINK
                        ,COL_OPEN_TIMES
                        ,COL_STATUS
                };
    }

    /**
     * Only version 28 does anything, and it creates the table; every other version is ignored.
     */
    public static void alterTableLoop (SQLiteDatabase db, int dbVer)
    {
        switch (dbVer)
        {
            case 28:
                createTable (db, new TableShop ());
                break;
        }
    }

    /**
     * A null id or no match gives null; with several matches the first row wins. The cursor is
     * closed whenever it was opened.
     */
    public static Shop loadShop (SQLiteDatabase db, String objectId)
    {
        Shop shop = null;
        Cursor cursor;
        if (objectId != null)
        {
            cursor = db.query(TABLE_NAME, getAllColumns(), COL_OBJECT_ID.name + " = ?", new String[]{ objectId }, null, null, null);

            if (cursor.moveToFirst())
            {
                shop = createBean(cursor, db);
            }
            cursor.close ();
        }
        return (shop);
    }

    /**
     * Reads by position, so the cursor must follow getAllColumns; for example, swapping phone and
     * mail in the query would put each value into the other field.
     */
    public static Shop createBean (Cursor cursor, SQLiteDatabase db)
    {
        Shop shop = new Shop();
        shop.setObjectId (cursor.getString (COL_OBJECT_ID_INDEX));
        shop.setLocalId (cursor.getLong(COL_ID.index));
        shop.setName (cursor.getString(COL_NAME.index));
        shop.setDescription (cursor.getString(COL_DESCRIPTION.index));
        shop.setContactName (cursor.getString(COL_CONTACT_NAME.index));
        shop.setContactMail (cursor.getString(COL_CONTACT_MAIL.index));
        shop.setContactPhone (cursor.getString(COL_CONTACT_PHONE.index));
        shop.setWeblink (cursor.getString(COL_WEBLINK.index));
        shop.setExtLink (cursor.getString(COL_EXTLINK.index));
        shop.setOpenTimes (cursor.getString(COL_OPEN_TIMES.index));
        shop.setStatus (cursor.getString(COL_STATUS.index));

        return (shop);
    }

    @Override
    public String getTableName ()
    {
        return (TABLE_NAME);
    }

    @Override
    public void updInsDelObject (SQLiteDatabase db, ParseObject obj)
    {
        // The cast accepts only Shop objects; any other ParseObject throws ClassCastException.
        Shop shop = (Shop)obj;

        // A shop marked deleted is removed by object id and nothing else is written.
        if (shop.isStatusDeleted())
        {
            db.delete (TABLE_NAME, COL_OBJECT_ID.name + " = ?", new String[]{ shop.getObjectId() });
        }
        else
        {
            TableContent shopDBValues = new TableContent ();
            // A null updatedAt throws here before any database write.
            shopDBValues.put(COL_UPDSTMP, shop.getUpdatedAt().getTime());
            shopDBValues.put(COL_NAME, shop.getName());
            shopDBValues.put(COL_DESCRIPTION, shop.getDescription());
            shopDBValues.put(COL_CONTACT_NAME, shop.getContactName());
            shopDBValues.put(COL_CONTACT_PHONE, shop.getContactPhone());
            shopDBValues.put(COL_CONTACT_MAIL, shop.getContactMail());
            shopDBValues.put(COL_WEBLINK, shop.getWeblink());
            shopDBValues.put(COL_EXTLINK, shop.getExtLink());
            shopDBValues.put(COL_OPEN_TIMES, shop.getOpenTimes());
            shopDBValues.put(COL_STATUS, shop.getStatus());
            shopDBValues.putSyncStatus(ESyncStatus.STATUS_UPDATED);

            // The update is tried first, matching on object id. The object id is put into the
            // values only on the insert path below.
            int rowsUpd = db.update(TABLE_NAME, shopDBValues.getContent(), COL_OBJECT_ID.name + " = ?", new String[]{ obj.getObjectId() });
            if (rowsUpd == 0)
            {
                // Änderung wird zum DB-Insert
                shopDBValues.put(COL_OBJECT_ID, shop.getObjectId());
                // The returned row id, or -1 if the insert fails, becomes the shop's local id.
                long localId = db.insert (TABLE_NAME, null, shopDBValues.getContent());
                shop.setLocalId (localId);
            }
            else
            {
                // An update does not report the row id, so it is queried by object id to set the
                // local id.
                Cursor cursor = db.query(TABLE_NAME, new String[]{ COL_ID.name }, COL_OBJECT_ID.name + " = ?", new String[]{ obj.getObjectId() }, null, null, null);
                if (cursor.moveToFirst ())
                {
                    shop.setLocalId (cursor.getLong (0));
                }
                cursor.close ();
            }
        }
    }

	@Override
	public void updUploadSuccess (SQLiteDatabase db, ParseObject obj1, String string)
	{ }

}
