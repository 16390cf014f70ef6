package dpe.belleRen.bean;

import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;

/**
 * a bean class providing tournament-option-settings.
 * call this class to get or set a tournament configuration.
 *
 */
public class TournamentConfig {

    /**
     * this is a comparable string type which indicates an event (tournament type)
     */
    public static final String TOURNAMENT_TYPE_EVENT = "E";

    //number of targets
    private int maxTargetAmount = 0;
    //number of start target
    private int startTarget = 1;
    //number boolean which indicates if manual points allowed or not for tournament group.
    private boolean allowManualPoints = true;
    /**
     * Stays null with the no-arg constructor. The other defaults there are 0 targets, a start at
     * target 1, and manual points allowed.
     */
    private String tournamentType;

    /**
     * Constructor of TournamentConfig Class
     */
    public TournamentConfig() {
    }

    /**
     * Constructor of TournamentConfig Class with a group-object
     */
    public TournamentConfig(PTTournamentGroup group) {
        // The group, its tournament round and its tournament must all be non-null, or this
        // constructor throws a NullPointerException.
        this.maxTargetAmount = group.getTournamentRound().getTargetAmounts();
        this.startTarget = group.getStartPosition();
        this.allowManualPoints = group.getTournament().isManualPointsAllowed();
        this.tournamentType = group.getTournament().getType();
    }


    /**
     *  check and return a converted boolean to a number
     * @return 1 if manual point indicator is true, 0 for false
     */
    public final int getManualPoints(){
        // Integer form of the flag, the counterpart of setManualPointsAllowed(int).
        if (allowManualPoints) {
            return 1;
        }
        return 0;
    }

    /**
     * a get-method which returns bollean of manual-points allowance
     * @return boolean of manual allowance
     */
    public final boolean isManualPointsAllowed() {
        return allowManualPoints;
    }

    /**
     * a set methode which converts a number to boolean generate to be set
     * @param n given number
     */
    public final void setManualPointsAllowed(int n){
        // Only exactly 1 means allowed. Values such as 0, 2 or -1 all give false, so setting 2 and
        // then reading getManualPoints() returns 0.
        this.allowManualPoints = (n == 1);

    }

    /**
     * gets the max-target-amount
     * @return as integer
     */
    public final int getMaxTargetAmount() {
        return maxTargetAmount;
    }

    /**
     * sets a new maxTargetAmount value
     * @param maxTargetAmount as int
     */
    public final void setMaxTargetAmount(int maxTargetAmount) {
        this.maxTargetAmount = maxTargetAmount;
    }

    /**
     * get the value of start target as int
     * @return startTarget as int
     */
    public final int getStartTarget() {
        return startTarget;
    }

    /**
     * set a new startTarget value
     * @param startTarget as number of position
     */
    public final void setStartTarget(int startTarget) {
        this.startTarget = startTarget;
    }

    /**
     * check if tournamentType == event or not.
     * @return true if event, false otherwise
     */
    public boolean isTypeEvent() {
        // The match ignores case, so "e" counts as an event. A null type gives false.
        return TOURNAMENT_TYPE_EVENT.equalsIgnoreCase(tournamentType);
    }

    /**
     * gets the kind of tournamentType
     * @return  as string value of type
     */
    public final String getTournamentType() {
        return tournamentType;
    }

    /**
     * sets the tournamentType
     * @param tournamentType as string
     */
    public final void setTournamentType(String tournamentType) {
        this.tournamentType = tournamentType;
    }


}
