/*
 * A mutable holder for a player's event data: ids, contact text, a result object and integer
 * counters. Numeric fields default to zero and text fields to null.
 */
package belleRen.base.bean.event

import belleRen.base.bean.chart.TargetIndexAdvResponse

open class BaseEventPlayerBean {
  var eventId: Long? = 0L
  var playerId: Long? = 0L
  var countTypeId: Long? = 0L
  var countTypeObjectId: String? = null
  var countTypeOnlineId: String? = null
  var playerName: String? = null
  var playerEmail: String? = null
  var baProfileObjectID: String? = null
  var playerResult: TargetIndexAdvResponse? = null
  var killCounts: String? = null
  var killValue: Int? = 0
  var bowTypeId: Int? = 0
  var sumPoints: Int? = 0
  var mxTrgtPts: Int? = 0
  var arr2Trgt: Int? = 0
  var coordXY: Int? = 0
}
