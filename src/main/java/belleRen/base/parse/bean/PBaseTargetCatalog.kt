/*
 * Holds the type name and key strings for target catalog records: brand reference, name, article
 * number, image URL, status and group.
 */
package belleRen.base.parse.bean

public class PBaseTargetCatalog {

    public companion object {

        public const val OBJECT_NAME: String = "targetCatalog"
        public const val BRAND_ID: String = "brandID"
        public const val NAME: String = "name"
        public const val BRAND_ART_NO: String = "brandArtNo"
        public const val IMAGE_URL: String = "imageUrl"
        public const val STATUS: String = "status"
        public const val GROUP: String = "group"
    }
}
