/*
 * Bow kinds, each pairing a numeric id from 1 to 9 with a translation key.
 */
package belleRen.base.constants

enum class EBowTypes(val id: Int, val translationKey: String) {

    REC_TR(1, "bow_rec_tr"),
    REC_BB(2, "bow_rec_bb"),
    REC_OL(3, "bow_rec_ol"),
    COMPOUND(4, "bow_compound"),
    LONGBOW(5, "bow_longbow"),
    HORSEBOW(6, "bow_horse"),
    PRIM(7, "bow_prim"),
    CROSSBOW(8, "bow_crossbow"),
    BLOWGUN(9, "bow_blowgun");
}
