/*
 * Converts a Location and its nested target list to and from JSON with Android's streaming
 * JsonReader and JsonWriter. The keys are the column names of the location and target tables, plus
 * a literal "target" key for the list. readLocation and writeLocation work on the fields of an
 * object that the caller has already opened and must close. The target list is written and read as
 * a complete array of self-contained objects. Null string fields are written as JSON null; when
 * read back, the bean's setter is simply not called.
 */
package dpe.belleRen.handler;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Target;
import dpe.belleRen.db.tables.TableLocation;
import dpe.belleRen.db.tables.TableTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationJsonHandler {


    /**
     * Expects the reader to be positioned inside an object that has already begun, and calls
     * neither beginObject nor endObject. Each string field is either read or, when the token is
     * JSON null, consumed with nextNull so that the reader moves past it.
     */
    public Location readLocation(JsonReader reader) throws IOException {
        Location loc = new Location();

        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name == null) {
                reader.skipValue();
                continue;
            }
            if (name.equals(TableLocation.COL_NAME.name)) {
                if (reader.peek() != JsonToken.NULL) {
                    loc.setLocName(reader.nextString());
                } else {
                    reader.nextNull();
                }
            } else if (name.equals(TableLocation.COL_PLACE.name)) {
                if (reader.peek() != JsonToken.NULL) {
                    loc.setPlace(reader.nextString());
                } else {
                    reader.nextNull();
                }
            }
            else if (name.equals(TableLocation.COL_ONLINE_ID.name)) {
                if (reader.peek() != JsonToken.NULL) {
                    loc.setOnlineID(reader.nextString());
                } else {
                    reader.nextNull();
                }
            }
            else if(name.equals( "target")) {
                // writeLocation writes an empty list as null, so after a round trip a location
                // that had zero targets has no target list set rather than an empty one.
                if (reader.peek() != JsonToken.NULL) {
                    loc.setTargetList(readTargetList(reader));
                } else {
                    reader.nextNull();
                }
            }
            else {
                break;
           }
        }
        return loc;
    }


    /**
     * Reads a whole JSON array, one target object per element; an empty array yields an empty
     * list.
     */
    private List<Target> readTargetList(JsonReader reader) throws IOException {
        List<Target> targets = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            targets.add(readTarget(reader));
        }
        reader.endArray();
        return targets;
    }

    private Target readTarget(JsonReader reader) throws IOException {
        Target t = new Target();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name == null) {
                reader.skipValue();
                continue;
            }
            if (name.equals(TableTarget.COL_NAME.name)) {
                if (reader.peek() != JsonToken.NULL) {
                    t.setTargetName(reader.nextString());
                } else {
                    reader.nextNull();
                }
            }
            else if (name.equals(TableTarget.COL_INDEX.name)) {
                // The index is read as a number with no null branch; writeTarget always emits an
                // int here, so data produced by this class meets that rule.
                t.setIndex(reader.nextInt());
            }
            else {
               // Unknown keys inside a target are skipped together with their value, so extra
               // fields do not disturb the parse.
               reader.skipValue();
            }
        }
        reader.endObject();
        return t;
    }


    /**
     * Writes only name-value pairs, so the caller must open the enclosing object before this call
     * and close it after. Every key is always emitted, with nullValue for missing strings, which
     * gives the output a fixed shape.
     */
    public void  writeLocation(JsonWriter w, Location l) throws IOException {
        if (l.getLocName() != null) {
            w.name(TableLocation.COL_NAME.name).value(l.getLocName());
        } else {
            w.name(TableLocation.COL_NAME.name).nullValue();
        }
        if (l.getPlace() != null) {
            w.name(TableLocation.COL_PLACE.name).value(l.getPlace());
        } else {
            w.name(TableLocation.COL_PLACE.name).nullValue();
        }
        if (l.getOnlineID() != null) {
            w.name(TableLocation.COL_ONLINE_ID.name).value(l.getOnlineID());
        } else {
            w.name(TableLocation.COL_ONLINE_ID.name).nullValue();
        }

        // A null list and an empty list both become "target": null, while a list of two targets
        // becomes an array of two objects.
        if (l.getTargetList() != null && !l.getTargetList().isEmpty()) {
            w.name("target");
            writeTargetList(w, l.getTargetList());
        } else {
            w.name("target").nullValue();
        }
    }

    private void writeTargetList(JsonWriter w, List<Target> targetList) throws IOException {
        w.beginArray();

        for (Target t : targetList) {
            writeTarget(w, t);
        }
        w.endArray();
    }

    private void writeTarget(JsonWriter w, Target t) throws IOException {
        w.beginObject();

        if (t.getTargetName() != null) {
            w.name(TableTarget.COL_NAME.name).value(t.getTargetName());
        } else {
            w.name(TableTarget.COL_NAME.name).nullValue();
        }

        w.name(TableTarget.COL_INDEX.name).value(t.getIndex());

        w.endObject();
    }

}
