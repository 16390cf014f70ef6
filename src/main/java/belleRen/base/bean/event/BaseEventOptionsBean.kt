/*
 * Holds event option settings; isTypeEvent compares tournamentType with the TOURNAMENT_TYPE_EVENT
 * id, ignoring case.
 */
package belleRen.base.bean.event

import belleRen.base.constants.EEventOptionType

open class BaseEventOptionsBean {
  var maxTargetAmount = 0
  var tournamentType: String? = null
  var startTarget = 1
  var allowManualPoints: Boolean = true

  open val isTypeEvent: Boolean get() = EEventOptionType.TOURNAMENT_TYPE_EVENT.id.equals(tournamentType, ignoreCase = true)
}
