/*
 * Arrow kinds, each with a numeric id and a translation key.
 */
package belleRen.base.constants

enum class EArrowTypes(val id: Int, val translationKey: String) {

    CARBON(1, "arrow_carbon"),
    WOOD(2, "arrow_wood"),
    ALU(3, "arrow_alu"),
    ALU_CARB(4, "arrow_alu_carb");
}
