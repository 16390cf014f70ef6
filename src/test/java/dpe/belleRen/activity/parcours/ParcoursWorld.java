package dpe.belleRen.activity.parcours;

import org.json.JSONObject;

import dpe.belleRen.Backend;

/**
 * A country, one of its regions, an owner and a parcours there, put on the backend by a test
 * (master key), and the screen helpers the parcours, visit and checkout tests share.
 */
public final class ParcoursWorld {
    public String country;
    public String region;
    public String owner;
    public String parcours;
    public String onlineID;
    public String name;
    public String ownerName;

    /** The parcours as lists show it. */
    public String label() {
        return name + " - " + ownerName;
    }

    /** Changes columns of the parcours on the backend. */
    public ParcoursWorld set(JSONObject columns) throws Exception {
        Backend.master("PUT", "classes/parcours/" + parcours, columns);
        return this;
    }

    /** A new active article of the parcours; answers its objectId. */
    public String article(String name, double price) throws Exception {
        String id = Backend.create("parcoursArticle", new JSONObject().put("name", name).put("price", price)
                .put("currency", "EUR").put("group", "S").put("status", "A"));
        Backend.master("PUT", "classes/parcours/" + parcours, new JSONObject().put("articles",
                new JSONObject().put("__op", "Add").put("objects", new org.json.JSONArray().put(Backend.pointer("parcoursArticle", id)))));
        return id;
    }

    public static ParcoursWorld create(String editorId) throws Exception {
        ParcoursWorld w = new ParcoursWorld();
        long n = System.nanoTime();
        w.name = "Waldpfad" + n;
        w.onlineID = "T" + n;
        w.ownerName = "Verein" + n;
        w.country = Backend.create("groupPlace", new JSONObject().put("name", "Land" + n).put("status", "A").put("parcoursamount", 1));
        w.region = Backend.create("groupPlace", new JSONObject().put("name", "Gau" + n).put("status", "A").put("parcoursamount", 1)
                .put("parentGroupID", Backend.pointer("groupPlace", w.country)));
        JSONObject acl = new JSONObject().put("*", new JSONObject().put("read", true));
        if (editorId != null) {
            acl.put(editorId, new JSONObject().put("read", true).put("write", true));
        }
        JSONObject owner = new JSONObject().put("name", w.ownerName).put("zip", "4711").put("place", "Moosdorf")
                .put("status", "A").put("weblink", "http://127.0.0.1/rules" + n).put("ACL", acl)
                .put("groupPlaceID", Backend.pointer("groupPlace", w.region))
                .put("mainGroupPlaceID", Backend.pointer("groupPlace", w.country));
        if (editorId != null) {
            owner.put("editor", Backend.pointer("_User", editorId));
        }
        w.owner = Backend.create("parcoursowner", owner);
        JSONObject parcours = new JSONObject().put("name", w.name).put("onlineID", w.onlineID).put("status", "A")
                .put("type", "P").put("targetAmounts", 28).put("ACL", acl)
                .put("parcoursOwnerID", Backend.pointer("parcoursowner", w.owner))
                .put("groupPlaceID", Backend.pointer("groupPlace", w.region))
                .put("mainGroupPlaceID", Backend.pointer("groupPlace", w.country));
        if (editorId != null) {
            parcours.put("editor", Backend.pointer("_User", editorId));
        }
        w.parcours = Backend.create("parcours", parcours);
        return w;
    }

    // ---------------------------------------------------------------------------------------------

    private static boolean imageContentAsStream;

    /**
     * On Android URL.getContent() answers an image as a stream; the desktop JVM makes an AWT image
     * source of it. This gives the loader the stream, as on a device.
     */
    public static void imagesAsStreams() {
        if (!imageContentAsStream) {
            try {
                java.net.URLConnection.setContentHandlerFactory(mime -> new java.net.ContentHandler() {
                    @Override
                    public Object getContent(java.net.URLConnection c) throws java.io.IOException {
                        return c.getInputStream();
                    }
                });
            } catch (Error alreadySet) {
                // set by an earlier run in this JVM
            }
            imageContentAsStream = true;
        }
    }
}
