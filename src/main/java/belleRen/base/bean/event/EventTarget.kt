package belleRen.base.bean.event

/**
 * One target of an event or location. Every field may be null until it is loaded or set.
 */
open class EventTarget {
  var id: Long? = null
  var locationId: Long? = null
  var index: Int? = null
  var targetName: String? = null
  var group: Int? = 0
  var imageUrl: String? = null
  var objectID: String? = null
  var targetCatalogObjectID: String? = null

  /**
   * A target named by hand: the link to the catalog entry and its picture are dropped.
   */
  open fun setNoCatalogTarget() {
    this.targetCatalogObjectID = null
    this.imageUrl = null
  }
}
