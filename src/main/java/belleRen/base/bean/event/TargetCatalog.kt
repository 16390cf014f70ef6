/*
 * A catalog entry for a target, with derived text for search and for description.
 */
package belleRen.base.bean.event

open class TargetCatalog {
  var id: Long? = 0L
  var objectID: String? = null
  var imageUrl: String? = null
  var brand: TargetBrand? = null
  var brandArtNo: String? = null
  var targetName: String? = null
  var group: Int? = 0

  /**
   * A null part prints as "null" inside the template. brandName gives "-" when brand is null.
   */
  open val searchString: String get() = "$targetName , $brandName , $brandArtNo"

  open val targetDesc: String get() = "$brandArtNo, $brandName"

  val brandName: String? get() = brand.let { if (it != null) it.brandName else "-" }
}
