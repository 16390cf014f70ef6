/*
 * Extends the imported player data with sex, bow and arrow profiles, and a KillCounterMap that
 * accumulates scores. Arrays of TargetResult, one entry per arrow, are spoken aloud, formatted as
 * display text, summed, or counted into the map through handleCurrentPoints. The point and average
 * strings are built from the map's counters, and setPlayerEventStat swaps in a map filled
 * elsewhere.
 */
package dpe.belleRen.bean;

import android.speech.tts.TextToSpeech;

import belleRen.base.bean.BowArrowProfile;
import belleRen.base.bean.IBasePlayer;
import belleRen.base.utils.StringUtils;

import java.util.List;

public class Player extends PlayerImport implements IBasePlayer {
    private int sex;
    /**
     * Created with the player; setPlayerEventStat replaces it with the map held by a
     * PlayerEventStatBean.
     */
    private KillCounterMap killCounts = new KillCounterMap();

    private String selectionInfo;

    private List<BowArrowProfile> profiles = null;
    private BowArrowProfile bowArrowProfile = null;

    public Player() {
        super();
    }

    // common ------------------------------------------------------------------
    @Override
    public final int getCurrentPoints() {
        return killCounts.getCurrentPoints();
    }

    public final String getCurrentPointsPercent() {
        // For example, 150 points at 75% with 20 potential points gives "150 (75%) (170*)"; the
        // percent only appears when it lies between 1 and 100.
        String result = Integer.toString(killCounts.getCurrentPoints());
        int iPercent = getPointsPercent();
        int iPotential = (killCounts != null) ? killCounts.getPotentialPoints() : 0;
        if ((iPercent > 0) && (iPercent <= 100)) {
            result += " (" + Integer.toString(iPercent) + "%)";
        }
        if (iPotential > 0) {
            result += " (" + Integer.toString(killCounts.getCurrentPoints() + iPotential) + "*)";
        }
        return result;
    }

    public final int getPointsPercent() {
        return killCounts.calcPointsPercent(getMaxPointsTarget());
    }

    /**
     * Skips entries with arrow index -1, and when the first entry is a null score every entry is
     * skipped, so the sum is 0.
     */
    public final int getPointsOfTargetResult(TargetResult[] result) {
        int points = 0;
        for (int i = 0; i < result.length; i++) {
            if ((result[i].getArrowIdx() != -1) && (result[i].getArrowIdx() != -1) && (!result[0].isNullScore())) {
                points += result[i].getPoints();
            }
        }
        return points;
    }

    /**
     * Queues each utterance with QUEUE_ADD, so it plays after earlier speech. The name comes first
     * only for a single target, a null score is spoken once as "NULL", and a disc score at point
     * index 0 is spoken as "X" instead of its points.
     */
    public final void getSpeechResult(TextToSpeech textToSpeech, boolean onlyOneTarget, TargetResult[] result) {
        if ((result != null) && (result.length > 0)) {
            if (onlyOneTarget) textToSpeech.speak(this.getName(), TextToSpeech.QUEUE_ADD, null, null);
            // all points, +X, NULL Result

            if (result[0].isNullScore()) {
                textToSpeech.speak("NULL", TextToSpeech.QUEUE_ADD, null, null);
            } else {
                boolean isDisc = result[0].isTypeDiscScore();
                for (int i = 0; i < result.length; i++) {
                    if ((isDisc) && (result[i].getPointIdx() == 0)) {
                        textToSpeech.speak("X", TextToSpeech.QUEUE_ADD, null, null);
                    } else {
                        textToSpeech.speak(String.valueOf(result[i].getPoints()), TextToSpeech.QUEUE_ADD, null, null);
                    }
                }
            }
        }
    }

    /**
     * For points 20 and 18 that are neither disc nor score card, the result is "+ 20/18". Score
     * cards pad points through toStringLeadingZero, and a line break follows the slash before the
     * seventh entry. An empty array gives "".
     */
    public final String getSingleTarget(TargetResult[] result, boolean scoreCard) {
        StringBuilder sResult = new StringBuilder();
        int iTargetSum = 0;
        boolean isDisc = false;
        if (result.length > 0) {
            if (result[0].isNullScore()) {
                sResult.append("-/-");
            } else {
                isDisc = result[0].isTypeDiscScore();
                if ((!scoreCard) && (!isDisc)) {
                    sResult.append("+ ");
                }
                for (int i = 0; i < result.length; i++) {
                    iTargetSum += result[i].getPoints();
                    if (i != 0) {
                        sResult.append("/");
                    }
                    if (i == 6) {
                        sResult.append("\n");
                    }
                    if ((isDisc) && (result[i].getPointIdx() == 0)) {
                        if (scoreCard) {
                            sResult.append("  X");
                        } else {
                            sResult.append("X");
                        }
                    } else {
                        if (scoreCard) {
                            sResult.append(new StringUtils().toStringLeadingZero(result[i].getPoints()));
                        } else {
                            sResult.append(result[i].getPoints());
                        }
                    }
                }
            }
        }
        // Disc results are prefixed with their padded total; isDisc stays false for empty or
        // null-score arrays, so those return the plain text.
        if (isDisc) {
            return new StringUtils().toStringLeadingZero(iTargetSum) + " (" + sResult.toString() + ") ";
        } else {
            return sResult.toString();
        }
    }

    /**
     * Null-score sets and entries flagged as a miss are not counted. Arrow and point indexes are
     * raised by 1 before putCounter, so zero-based indexes arrive as 1-based ids.
     */
    public final void handleCurrentPoints(TargetResult[] result, int iTarget, boolean indoor, long eventID) {
        if ((result != null) && (result.length > 0)) {
            if (!result[0].isNullScore()) {
                for (int i = 0; i < result.length; i++) {
                    if (!result[i].isMissXYScore()) {
                        killCounts.putCounter(result[i].getArrowIdx() + 1, result[i].getPointIdx() + 1, result[i].getPoints(), iTarget, indoor, eventID);
                    }
                }
            }
        }
    }

    // Normal Player ----------------------------------------------------------
    public final int getSex() {
        return sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public String getPlayerDPS() {
        return killCounts.getPlayerDPS();
    }

    public String getPlayerBHS() {
        return killCounts.getPlayerBHS();
    }

    public String getPlayerPotDPS(int potentialPoints) {
        return killCounts.getPlayerPotDPS(potentialPoints);
    }

    public String getPlayerAverageScores() {
        // Two-decimal average points; the bow hunter average follows after a slash only when bow
        // hunter points differ from current points, and potential points add a starred part.
        String result = killCounts.getPlayerDPS("%.2f");
        int iPotential = (killCounts != null) ? killCounts.getPotentialPoints() : 0;
        if (killCounts.getCurrentPoints() != killCounts.getBowHunterPoints()) {
            result += "/" + killCounts.getPlayerBHS("%.2f");
        }
        if (iPotential > 0) {
            result += " (" + getPlayerPotDPS(iPotential) + "*)";
        }
        return result;
    }

    /**
     * Keeps the bean's map object itself, so later additions made through that bean also show in
     * this player.
     */
    public final void setPlayerEventStat(PlayerEventStatBean playerEventStatBean) {
        this.killCounts = playerEventStatBean.getKillCounts();
    }

    public final int getShootCounter() {
        return killCounts.getShootCounter();
    }

    public final KillCounterMap getKillCounts() {
        return killCounts;
    }

    public final String getSelectionInfo() {
        return selectionInfo;
    }

    public final void setSelectionInfo(String selectionInfo) {
        this.selectionInfo = selectionInfo;
    }

    public List<BowArrowProfile> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<BowArrowProfile> profiles) {
        this.profiles = profiles;
    }

    public void setBowArrowProfile(BowArrowProfile bowArrowProfile) {
        this.bowArrowProfile = bowArrowProfile;
    }

    public BowArrowProfile getBowArrowProfile() {
        return bowArrowProfile;
    }
}
