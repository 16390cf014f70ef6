/*
 * Exercises the kill-zone counting of BaseKillCounterMap, first by calling putCounter directly and
 * then through PlayerEventStatBean and Player, whose getKillCounts hand back such a map.
 * putCounter takes arrow, zone, points, arrows per target, add or remove, and the target ID. The
 * tests trace counts, points, kill value, bowhunter points and averages as arrows are added and
 * taken out again. Every test builds its own objects, so no state is shared between tests.
 */
package belleRen.base.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerEventStatBean;
import dpe.belleRen.bean.TargetResult;

/**
 * Kill-zone counting of a player's shots: keys arrow * 1000 + zone and zone alone, the weighted
 * kill value, bowhunter points, target and hit counters and the averages built on them.
 */
public class BaseKillCounterMapTest {

    @Test
    public void countsPerArrowAndZoneAndListsThemInKeyOrder() {
        BaseKillCounterMap map = new BaseKillCounterMap();
        map.putCounter(2, 3, 10, 2, true, 7L);
        map.putCounter(1, 1, 20, 2, true, 7L);
        map.putCounter(1, 1, 20, 2, true, 7L);
        map.putCounter(3, 1, 18, 2, true, 7L);

        // Arrow 1 in zone 1 twice gives 1001:2 and arrow 2 in zone 3 gives 2003:1. get(1) adds up
        // zone 1 over arrows 1 and 3 to 3, and the points are 10 + 20 + 20 + 18 = 68.
        assertEquals("t,1001:2,2003:1,3001:1", map.getKillCounts());
        assertEquals(Integer.valueOf(3), map.get(1));
        assertEquals(Integer.valueOf(1), map.get(3));
        assertEquals(4, map.getShootCounter());
        assertEquals(68, map.getCurrentPoints());

        // Taking out one arrow-1 zone-1 hit of 20 drops 1001 to 1, zone 1 to 2, shots to 3 and
        // points to 48.
        map.putCounter(1, 1, 20, 2, false, 7L);
        assertEquals("t,1001:1,2003:1,3001:1", map.getKillCounts());
        assertEquals(Integer.valueOf(2), map.get(1));
        assertEquals(3, map.getShootCounter());
        assertEquals(48, map.getCurrentPoints());

        // taking out a hit that was never counted changes neither shots nor points
        map.putCounter(2, 2, 16, 2, false, 7L);
        assertEquals(3, map.getShootCounter());
        assertEquals(48, map.getCurrentPoints());

        BaseKillCounterMap oneArrow = new BaseKillCounterMap();
        oneArrow.putCounter(1, 2, 16, 1, true, 1L);
        // Here the string starts with t at two arrows per target and with f at one.
        assertEquals("f,1002:1", oneArrow.getKillCounts());
    }

    @Test
    public void killValueAndBowhunterPointsCountOnlyTheFirstArrowWhenOneArrowPerTarget() {
        BaseKillCounterMap first = new BaseKillCounterMap();
        first.putCounter(1, 1, 20, 1, true, 1L);
        first.putCounter(1, 1, 20, 1, true, 2L);
        first.putCounter(1, 3, 10, 1, true, 3L);
        first.putCounter(2, 2, 14, 1, true, 3L);
        first.putCounter(1, 0, 0, 1, true, 4L);
        // Only arrow 1 counts here: zone 1 twice weighs 2 * 100000, zone 3 adds 1000 and zone 0
        // adds nothing, giving 201000. Its points 20 + 20 + 10 = 50 are the bowhunter points,
        // while the current points of 64 also hold the 14 of arrow 2.
        assertEquals(201000, first.getKillValue());
        assertEquals(50, first.getBowHunterPoints());
        assertEquals(64, first.getCurrentPoints());

        first.putCounter(1, 3, 10, 1, false, 3L);
        assertEquals(200000, first.getKillValue());
        assertEquals(40, first.getBowHunterPoints());
        // taking out a hit that was never counted leaves both
        first.putCounter(1, 3, 10, 1, false, 3L);
        assertEquals(200000, first.getKillValue());
        assertEquals(40, first.getBowHunterPoints());

        // zones 6 to 11 all weigh 1
        BaseKillCounterMap every = new BaseKillCounterMap();
        every.putCounter(2, 2, 14, 3, true, 1L);
        every.putCounter(3, 6, 4, 3, true, 1L);
        every.putCounter(1, 11, 1, 3, true, 1L);
        every.putCounter(3, 0, 0, 3, true, 1L);
        // At three arrows per target every arrow counts: zone 2 weighs 10000, zones 6 and 11 weigh
        // 1 each and zone 0 weighs nothing. The points are 14 + 4 + 1 = 19.
        assertEquals(10002, every.getKillValue());
        assertEquals(19, every.getBowHunterPoints());
    }

    @Test
    public void targetCounterMovesOnlyWhenTheTargetChanges() {
        BaseKillCounterMap map = new BaseKillCounterMap();
        map.putCounter(1, 1, 20, 3, true, 10L);
        map.putCounter(2, 2, 16, 3, true, 10L);
        map.putCounter(1, 1, 20, 3, true, 11L);
        map.putCounter(1, 1, 20, 3, true, 10L);
        // Targets 10, 10, 11, 10 change twice after the first, so the counter reaches 3.
        assertEquals(3, map.getTargetCounter());

        map.putCounter(1, 1, 20, 3, false, 12L);
        assertEquals(2, map.getTargetCounter());
        // A second removal on the same target 12 leaves the counter at 2.
        map.putCounter(1, 1, 20, 3, false, 12L);
        assertEquals(2, map.getTargetCounter());
    }

    @Test
    public void hitsLeaveOutShotsInZoneZero() {
        BaseKillCounterMap map = new BaseKillCounterMap();
        map.putCounter(1, 0, 0, 3, true, 1L);
        map.putCounter(2, 0, 0, 3, true, 1L);
        map.putCounter(3, 2, 16, 3, true, 1L);
        map.putCounter(1, 1, 20, 3, true, 2L);
        // Of the four shots, the two in zone 0 are left out, leaving 2.
        assertEquals(2, map.getHitCounter(3));
    }

    @Test
    public void averagesAndPercentOfReachablePoints() {
        BaseKillCounterMap map = new BaseKillCounterMap();
        // An empty map gives 0 percent.
        assertEquals(0, map.calcPointsPercent(20));

        for (long target = 1; target <= 10; target++) {
            map.putCounter(1, 1, 15, 1, true, target);
        }
        map.putCounter(2, 2, 10, 1, true, 10L);
        // 160 points over 10 targets of 20 points each
        assertEquals(80, map.calcPointsPercent(20));
        // Zero reachable points per target give 0 instead of a division by zero.
        assertEquals(0, map.calcPointsPercent(0));
        // 175 of 200 truncates to 87
        map.putCounter(2, 1, 15, 1, true, 10L);
        assertEquals(87, map.calcPointsPercent(20));

        // All three averages divide by the 12 shots: DPS takes the 175 points, BHS the 150 of the
        // first arrows, and PotDPS adds the 10 given to reach 185.
        assertEquals(175.0 / 12, map.calcPlayerDPS(), 1e-9);
        assertEquals(150.0 / 12, map.calcPlayerBHS(), 1e-9);
        assertEquals(185.0 / 12, map.calcPlayerPotDPS(10), 1e-9);
    }

    @Test
    public void eventStatSkipsNullScoreAndMissTypes() {
        PlayerEventStatBean stat = new PlayerEventStatBean();
        // points, kill zone, arrow number, result type, arrows per target, target
        stat.addEventStat(20, 1, 1, "N", 1, 1L);
        stat.addEventStat(0, 0, 1, "x", 1, 2L);
        stat.addEventStat(8, 2, 1, "M", 1, 3L);
        stat.addEventStat(10, 3, 1, "C", 1, 4L);
        stat.addPotentialPoints(4);

        BaseKillCounterMap counts = stat.getKillCounts();
        assertEquals(2, counts.getShootCounter());
        assertEquals(30, counts.getCurrentPoints());
        // Only the N and C rows are counted, giving 20 + 10 points and the keys 1001 and 1003; the
        // x and M rows add no shot.
        assertEquals("f,1001:1,1003:1", counts.getKillCounts());
        assertEquals(4, counts.getPotentialPoints());
    }

    @Test
    public void liveResultsCountOneBasedAndSkipNullScoresAndMissXY() {
        Player player = new Player();
        TargetResult miss = new TargetResult(2, 1, 16);
        miss.setResultType("M");
        TargetResult[] target = {new TargetResult(0, 0, 20), new TargetResult(1, 2, 10), miss};
        player.handleCurrentPoints(target, 2, true, 7L);
        // The first two TargetResult values come out one higher in the key, so (0, 0) gives 1001
        // and (1, 2) gives 2003; the M result adds nothing.
        assertEquals("t,1001:1,2003:1", player.getKillCounts().getKillCounts());
        assertEquals(2, player.getKillCounts().getShootCounter());
        assertEquals(30, player.getKillCounts().getCurrentPoints());

        TargetResult nullScore = new TargetResult(0, 0, 20);
        nullScore.setResultType("X");
        player.handleCurrentPoints(new TargetResult[]{nullScore, new TargetResult(1, 1, 20)}, 2, true, 8L);
        // With the first result typed X, neither arrow of this target adds a shot.
        assertEquals(2, player.getKillCounts().getShootCounter());

        // an edited target takes its old arrows out again
        player.handleCurrentPoints(target, 2, false, 7L);
        // Passing false with the same results takes both counted arrows out, back to 0 shots and 0
        // points.
        assertEquals(0, player.getKillCounts().getShootCounter());
        assertEquals(0, player.getKillCounts().getCurrentPoints());
    }
}
