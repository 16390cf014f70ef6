/*
 * Mirrors cloud ParcoursOwner objects into the local "parcoursowner" SQLite table and rebuilds
 * them from it. Incoming cloud objects go through updInsDelObject, which deletes, updates or
 * inserts the row by object id and then replaces the owner's article rows. Reads go through
 * loadParcoursOwner and createBean, which also load the linked group place and the owner's
 * articles from their own tables. When an owner is missing locally, loadParcoursOwner starts a
 * background cloud fetch whose callback stores the result through updInsDelObject, so the local
 * copy is there only on a later call.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.ParcoursArticle;
import dpe.belleRenCloud.bean.parcours.ParcoursOwner;

public class TableParcoursOwner extends CloudSync {
    public static final String TABLE_NAME = "parcoursowner";

    /**
     * Each column's last argument is its position in getAllColumns(), and createBean reads cursor
     * values by that position; a new column has to keep the two in step.
     */
    public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);

    public static final TableColumn COL_NAME = new TableColumn("name", "text", 1);
    public static final TableColumn COL_STREET = new TableColumn("street", "text", 2);
    public static final TableColumn COL_ZIP = new TableColumn("zip", "text", 3);
    public static final TableColumn COL_PLACE = new TableColumn("place", "text", 4);

    public static final TableColumn COL_DESCRIPTION = new TableColumn("description", "text", 5);
    public static final TableColumn COL_CONTACT_NAME = new TableColumn("contactName", "text", 6);
    public static final TableColumn COL_CONTACT_PHONE = new TableColumn("contactPhone", "text", 7);
    public static final TableColumn COL_CONTACT_MAIL = new TableColumn("contactMail", "text", 8);
    public static final TableColumn COL_WEBLINK = new TableColumn("weblink", "text", 9);
    public static final TableColumn COL_EXTLINK = new TableColumn("extlink", "text", 10);
    public static final TableColumn COL_OPEN_TIMES = new TableColumn("opentimes", "text", 11);
    public static final TableColumn COL_SUPPORT_TIMES = new TableColumn("supporttimes", "text", 12);

    public static final TableColumn COL_YEAR_PRICE = new TableColumn("yearprice", "text", 13);
    public static final TableColumn COL_CATEGORY = new TableColumn("category", "text", 14);   //list of category strings
    public static final TableColumn COL_COORDINATES = new TableColumn("coordinates", "text", 15);
    public static final TableColumn COL_STATUS = new TableColumn("status", "text", 16);
    public static final TableColumn COL_OPEN_DAYS = new TableColumn("opendays", "text", 17);


    public static final TableColumn COL_GROUP_PLACE = new TableColumn("groupplaceid", "text", 18);
    public static final TableColumn COL_GROUP_MAIN_PLACE = new TableColumn("maingroupplaceid", "text", 19);
    public static final TableColumn COL_EDITOR = new TableColumn("editor", "text", 20);

    /**
     * The object id column comes from the parent class and has no index of its own, so its cursor
     * position is fixed here: it is the 22nd name in getAllColumns(), which is index 21.
     */
    public static final int COL_OBJECT_ID_INDEX = 21;

    /**
     * The order of these names sets the cursor positions that createBean reads, so it must match
     * each column's index and COL_OBJECT_ID_INDEX.
     */
    public static String[] getAllColumns(){
        return new String[]{COL_ID.name, COL_NAME.name, COL_STREET.name, COL_ZIP.name, COL_PLACE.name,
                COL_DESCRIPTION.name, COL_CONTACT_NAME.name, COL_CONTACT_PHONE.name, COL_CONTACT_MAIL.name,
                COL_WEBLINK.name, COL_EXTLINK.name, COL_OPEN_TIMES.name, COL_SUPPORT_TIMES.name,
                COL_YEAR_PRICE.name, COL_CATEGORY.name, COL_COORDINATES.name, COL_STATUS.name,
                COL_OPEN_DAYS.name, COL_GROUP_PLACE.name, COL_GROUP_MAIN_PLACE.name, COL_EDITOR.name,
                COL_OBJECT_ID.name};
    }

    @Override
    public TableColumn[] getAllTableColumns(){
        //!!! attention: ONLY TableColumns without objectID and updstmp !!!
       return new TableColumn[]{COL_ID, COL_NAME, COL_STREET, COL_ZIP, COL_PLACE,
                COL_DESCRIPTION,  COL_CONTACT_NAME,  COL_CONTACT_PHONE,  COL_CONTACT_MAIL,
                COL_WEBLINK,  COL_EXTLINK, COL_OPEN_TIMES,  COL_SUPPORT_TIMES,
                COL_YEAR_PRICE, COL_CATEGORY, COL_COORDINATES, COL_STATUS,
                COL_OPEN_DAYS, COL_GROUP_PLACE,  COL_GROUP_MAIN_PLACE,  COL_EDITOR};
    }


    /**
     * The table is created only when the schema upgrade reaches version 28; other versions need no
     * change to this table.
     */
    public static void alterTableLoop(SQLiteDatabase sqDB, int version) {
        switch (version) {
            case 28:
                createTable(sqDB, new TableParcoursOwner());
                break;
            default:
                break;
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the owner only if it is already stored locally. Otherwise it returns null and starts
     * a background cloud fetch, including the owner's articles, which writes the owner into the
     * table for later calls.
     */
    public static ParcoursOwner loadParcoursOwner(SQLiteDatabase sqDB, String parcoursOwnerID){
        ParcoursOwner parcoursOwner=null;
        Cursor cursor;
        // A null id skips the local lookup and goes straight to the cloud path.
        if(parcoursOwnerID != null){
            cursor = sqDB.query(TABLE_NAME, getAllColumns(),
                    COL_OBJECT_ID.name + " = ?", new String[]{parcoursOwnerID}, null, null, null);
            if(cursor.moveToFirst()){
                parcoursOwner = createBean(cursor, sqDB);
            }
            cursor.close();
        }
        // Reached both when the id is null and when no local row matched.
        if(parcoursOwner == null){
            new HandlingException("loadParcoursOwner").transferException("", "load ParcoursOwner", parcoursOwnerID);
            ParseQuery<ParcoursOwner> query = ParcoursOwner.getQuery();
            // Asks the query to include the owner's articles, so updInsDelObject can also write
            // them to the article table.
            query.include("articles");
            // A final copy of the database handle lets the anonymous callback use it once the
            // fetch completes.
            final SQLiteDatabase database = sqDB;
            query.getInBackground(parcoursOwnerID, new GetCallback<ParcoursOwner>() {
                @Override
                public void done(ParcoursOwner parseObject, ParseException e) {
                    // nothing to store when the owner could not be fetched
                    if (parseObject != null) {
                        new TableParcoursOwner().updInsDelObject(database, parseObject);
                    }
                }
            });
        }
        return parcoursOwner;
    }

    /**
     * Expects a cursor on a row from getAllColumns(), since values are read by position; for
     * example the object id is read from position 21.
     */
    public static ParcoursOwner createBean(Cursor cursor, SQLiteDatabase sqDB){
        ParcoursOwner parcoursOwner = new ParcoursOwner();

        parcoursOwner.setObjectId(cursor.getString(COL_OBJECT_ID_INDEX));
        parcoursOwner.setLocalId(cursor.getLong(COL_ID.index));
        parcoursOwner.setName(cursor.getString(COL_NAME.index));
        parcoursOwner.setStreet(cursor.getString(COL_STREET.index));
        parcoursOwner.setZip(cursor.getString(COL_ZIP.index));
        parcoursOwner.setPlace(cursor.getString(COL_PLACE.index));
        parcoursOwner.setDescription(cursor.getString(COL_DESCRIPTION.index));

        parcoursOwner.setContactName(cursor.getString(COL_CONTACT_NAME.index));
        parcoursOwner.setContactMail(cursor.getString(COL_CONTACT_MAIL.index));
        parcoursOwner.setContactPhone(cursor.getString(COL_CONTACT_PHONE.index));

        parcoursOwner.setWeblink(cursor.getString(COL_WEBLINK.index));
        parcoursOwner.setExtLink(cursor.getString(COL_EXTLINK.index));
        parcoursOwner.setOpenTimes(cursor.getString(COL_OPEN_TIMES.index));
        parcoursOwner.setSupportTimes(cursor.getString((COL_SUPPORT_TIMES.index)));
        parcoursOwner.setYearPrice(cursor.getString((COL_YEAR_PRICE.index)));
        parcoursOwner.setCategory(cursor.getString((COL_CATEGORY.index)));
        parcoursOwner.setCoordinates(cursor.getString(COL_COORDINATES.index));
        parcoursOwner.setStatus(cursor.getString(COL_STATUS.index));
        parcoursOwner.setOpenDays(cursor.getString(COL_OPEN_DAYS.index));

        // Only the group place column is read; the main group place is taken from the loaded group
        // place's parent, so the stored main group place column is not used here.
        String strMainGroupPlace = cursor.getString(COL_GROUP_PLACE.index);
        GroupPlace mainGroupPlace = TableGroupPlace.loadGroupPlace(sqDB, strMainGroupPlace);

        // With no matching group place, both group place fields stay unset.
        if(mainGroupPlace != null){
            parcoursOwner.setGroupMainPlace(mainGroupPlace.getParentGroupPlace());
            parcoursOwner.setGroupPlace(mainGroupPlace);
        }
        parcoursOwner.setEditor(cursor.getString(COL_EDITOR.index));
        // Articles are looked up by the owner's object id, so the object id must already be set on
        // the bean.
        parcoursOwner.setArticles(TableParcoursArticle.loadParcoursArticles(sqDB, null, parcoursOwner.getObjectId()));


        return  parcoursOwner;
    }


    /**
     * Applies one cloud object to the local table. Deleted objects lose their row. Other objects
     * are updated in place, or inserted when no row has their object id. Either way the local row
     * id is written back to the bean and the owner's articles are rewritten.
     */
    @Override
    public void updInsDelObject(SQLiteDatabase sqDB, ParseObject parseObject){
        //PARSE -> SQLITE
        ParcoursOwner parcoursOwner = (ParcoursOwner)parseObject;
        Cursor cursor;

        // A deleted owner only loses its own row; its article rows are not touched on this path.
        if(parcoursOwner.isStatusDeleted()){  //obj is actually deleted
            sqDB.delete(TABLE_NAME, COL_OBJECT_ID.name +" = '"+ parcoursOwner.getObjectId() +"'",null);

        }else {
            String objectIDSel = COL_OBJECT_ID.name + " = '"+ parcoursOwner.getObjectId() +"'";

            TableContent tContent = new TableContent();

            // The cloud's last-update time is stored in milliseconds.
            tContent.put(COL_UPDSTMP, parcoursOwner.getUpdatedAt().getTime());

            tContent.put(COL_NAME, parcoursOwner.getName());
            tContent.put(COL_STREET, parcoursOwner.getStreet());
            tContent.put(COL_ZIP, parcoursOwner.getZip());
            tContent.put(COL_PLACE, parcoursOwner.getPlace());
            tContent.put(COL_DESCRIPTION, parcoursOwner.getDescription());

            tContent.put(COL_CONTACT_NAME, parcoursOwner.getContactName());
            tContent.put(COL_CONTACT_PHONE, parcoursOwner.getContactPhone());
            tContent.put(COL_CONTACT_MAIL, parcoursOwner.getContactMail());

            tContent.put(COL_WEBLINK, parcoursOwner.getWeblink());
            tContent.put(COL_EXTLINK, parcoursOwner.getExtLink());
            tContent.put(COL_OPEN_TIMES, parcoursOwner.getOpenTimes());
            tContent.put(COL_SUPPORT_TIMES, parcoursOwner.getSupportTimes());

            tContent.put(COL_YEAR_PRICE, parcoursOwner.getYearPrice());
            tContent.put(COL_STATUS, parcoursOwner.getStatus());

            // Category and open days are lists and go through putList, unlike the plain text
            // columns.
            tContent.putList(COL_CATEGORY, parcoursOwner.getCategory());
            tContent.putList(COL_OPEN_DAYS, parcoursOwner.getOpenDays());

            tContent.put(COL_COORDINATES, parcoursOwner.getStrCoordinates());
            // The row is marked as updated because its content now matches the cloud.
            tContent.putSyncStatus(ESyncStatus.STATUS_UPDATED);

            tContent.putPointer(COL_GROUP_PLACE, parcoursOwner.getGroupPlace());
            tContent.putPointer(COL_GROUP_MAIN_PLACE, parcoursOwner.getGroupMainPlace());
            tContent.putPointer(COL_EDITOR, parcoursOwner.getEditor());

            // The update matches on object id; when no row changed, the object is new locally and
            // is inserted instead.
            if (sqDB.update(TABLE_NAME, tContent.getContent(), objectIDSel, null) == 0) {     //was not updated, insert:
                // The object id is added only for an insert, because an existing row already holds
                // it.
                tContent.put(COL_OBJECT_ID, parcoursOwner.getObjectId());
                parcoursOwner.setLocalId(sqDB.insert(TABLE_NAME, null, tContent.getContent()));
            } else {
                // update() reports only a row count, so the local id of the existing row is read
                // back with a separate query.
                cursor = sqDB.query(TABLE_NAME, new String[]{COL_ID.name}, objectIDSel, null, null, null, null);
                if (cursor.moveToFirst()) {
                    parcoursOwner.setLocalId(cursor.getLong(0));
                }
                cursor.close();
            }


            TableParcoursArticle tParcoursArticle = new TableParcoursArticle();
            // The owner's articles are deleted before being written again, so articles removed in
            // the cloud do not stay in the table.
            tParcoursArticle.removeOwnerArticles(sqDB, parcoursOwner.getObjectId());  //delete all parcoursArticles for this owner before update

            if (parcoursOwner.getArticles() != null) {
                for (ParcoursArticle parcoursArticle : parcoursOwner.getArticles()) {
                    // Each article is tied to this owner's object id, which is the key
                    // TableParcoursArticle.loadParcoursArticles uses in createBean.
                    parcoursArticle.setOwnerID(parcoursOwner.getObjectId());
                    tParcoursArticle.updInsDelObject(sqDB, parcoursArticle);
                }
            }
        }
    }

    /**
     * Owners are only downloaded here; a successful upload needs no local change.
     */
    @Override
    public void updUploadSuccess(SQLiteDatabase sqDB, ParseObject parseObject, String newlyAssingedObjectID){
    }
}
