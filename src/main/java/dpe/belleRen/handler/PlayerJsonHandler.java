/*
 * Converts players to and from JSON shaped as one object with a single "players" array. The two
 * writer methods build such a string in memory, and getPlayers parses one back into Player
 * objects. writePlayer is the shared per-entry writer, and readPlayer expects the same keys, taken
 * from the table column names. IOExceptions are logged and not thrown, so the writers return
 * whatever reached the stream and getPlayers returns null.
 */
package dpe.belleRen.handler;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;

import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TablePlayer;
import dpe.belleRenCloud.services.UserService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper klasse, um aus den bean classen JSON zu erstellen und aus einem JSON String wieder clients zurückzubekommen.
 */
public class PlayerJsonHandler {

    /**
     * Produces a players array that holds only the current user, built by writeUser.
     */
    public String getUserJsonString() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.beginObject();
            writer.name("players");
            writer.beginArray();
            writeUser(writer);
            writer.endArray();
            writer.endObject();
            // Closing the JsonWriter flushes the OutputStreamWriter; without that, the bytes might
            // not reach outputStream before toString is called.
            writer.close();
        } catch (IOException e) {
            Log.d("WTF", "write user IO ", e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                // can't really do anything yet
            }
        }
        return outputStream.toString();
    }

    public String getPlayersJsonString(Database db, List<Long> clientsIDs) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
            writer.beginObject();
            writer.name("players");
            writer.beginArray();
            // Ids whose player cannot be loaded, or whose player has no email, are left out, so
            // the array can be shorter than the id list or empty.
            for (int i = 0; i < clientsIDs.size(); i++) {
                Player player = db.loadPlayer(clientsIDs.get(i));
                if (player != null && player.hasEmail()) {
                    writePlayer(writer, player);
                }
            }
            writer.endArray();
            writer.endObject();
            writer.close();
        } catch (IOException e) {
            Log.d("WTF", " write player IO ", e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                // can't really do anything yet
            }
        }
        return outputStream.toString();
    }

    /**
     * Returns null if reading fails, and otherwise a list that may be empty.
     */
    public List<Player> getPlayers(String jsonStr) {
        List<Player> playerList = null;

        ByteArrayInputStream inputStream = new ByteArrayInputStream(jsonStr.getBytes());
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            jsonReader.beginObject();

            // readPlayerList consumes the first key without checking its name, so the players
            // array must be the first member of the root object.
            playerList = readPlayerList(jsonReader);
            jsonReader.endObject();

        } catch (IOException e) {
            Log.d("WTF", " read IO ", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                // can't really do anything yet
            }
        }
        return playerList;
    }


    /**
     * Name, email and online count type id go through add, so their keys are present even when the
     * value is null. Sex is written directly and is read back with nextInt.
     */
    public void writePlayer(JsonWriter writer, Player player) throws IOException {
        writer.beginObject();

        add(writer, TablePlayer.COL_NAME.name, player.getName());
        writer.name(TablePlayer.COL_SEX.name).value(player.getSex());
        add(writer, TablePlayer.COL_EMAIL.name, player.getEmail());
        add(writer, TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID.name, player.getCountTypeOnlineID());

        writer.endObject();
    }

    private void writeUser(JsonWriter writer) throws IOException {
        // The user entry has only the name and email from UserService; every other field keeps the
        // default of a new Player.
        Player myPlayer = new Player();
        myPlayer.setName(UserService.getCurrentUserName());
        myPlayer.setEmail(UserService.getCurrentUserEmail());

        writePlayer(writer, myPlayer);
    }

    private List<Player> readPlayerList(JsonReader reader) throws IOException {
        List<Player> playerList = new ArrayList<>();

        // The key is consumed without checking that it equals "players".
        reader.nextName(); // move cursor to enter array with name players
        reader.beginArray();
        while (reader.hasNext()) {
            playerList.add(readPlayer(reader));
        }
        reader.endArray();
        return playerList;
    }

    private Player readPlayer(JsonReader reader) throws IOException {
        Player player = new Player();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (null == name) {
                reader.skipValue();
                continue;
            }
            // A null value for name, online id or email fails its branch and ends in skipValue, so
            // the field keeps its default. Keys that are not recognised are skipped in the same
            // way.
            if (name.equals(TablePlayer.COL_NAME.name) && reader.peek() != JsonToken.NULL)
                player.setName(reader.nextString());

            else if (name.equals(TablePlayer.COL_SEX.name))
                player.setSex(reader.nextInt());

            else if (name.equals(TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID.name) && reader.peek() != JsonToken.NULL)
                player.setCountTypeIDs(0L, reader.nextString(), null);

            else if (name.equals(TablePlayer.COL_EMAIL.name) && reader.peek() != JsonToken.NULL)
                player.setEmail(reader.nextString());

            else
                reader.skipValue();
        }
        reader.endObject();

        return player;
    }


    /**
     * A null value is written as a JSON null rather than left out, so every entry has the same
     * keys, and readPlayer skips those nulls.
     */
    private void add(JsonWriter writer, String attr, String val) throws IOException {
        if (val != null) {
            writer.name(attr).value(val);
        } else {
            writer.name(attr).nullValue(); // Save object even if attr is null
        }
    }


}
