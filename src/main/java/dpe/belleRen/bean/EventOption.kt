/*
 * Builds base event options from a tournament group by copying the round's target amount, the
 * group's start position, and the tournament's manual-points flag and type.
 */
package dpe.belleRen.bean

import belleRen.base.bean.event.BaseEventOptionsBean

import dpe.belleRenCloud.bean.transfer.PTTournamentGroup

/**
 * Event Options aus einer Turniergruppe
 */
class EventOption : BaseEventOptionsBean {

    constructor(tournamentGroup: PTTournamentGroup) : super() {
        this.maxTargetAmount = tournamentGroup.tournamentRound.targetAmounts
        this.startTarget = tournamentGroup.startPosition
        this.allowManualPoints = tournamentGroup.tournament.isManualPointsAllowed
        this.tournamentType = tournamentGroup.tournament.type
    }

}
