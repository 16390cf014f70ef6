/*
 * Builds a kill counter map of fourteen hits and checks ArrowZoneHelper's two-string output, first
 * as bare lines and then with names. It covers totals per arrow across all zones and totals per
 * zone across all arrows. CountTypeStatBean's first two arguments bound how many arrows and zones
 * are listed, and its name array labels them.
 */
package belleRen.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import belleRen.base.bean.BaseKillCounterMap;
import belleRen.base.bean.countType.CountTypeStatBean;

/**
 * Result statistics per arrow and per zone as the result page and the result mail show them.
 */
public class ArrowZoneHelperTest {

    /** arrow 1: 12 x zone 1, 1 x zone 3; arrow 2: 1 x zone 2 */
    private static BaseKillCounterMap shots() {
        // Twelve zone-1 hits for arrow 1 that differ only in the last argument.
        BaseKillCounterMap map = new BaseKillCounterMap();
        for (int i = 0; i < 12; i++) {
            map.putCounter(1, 1, 20, 2, true, i);
        }
        map.putCounter(1, 3, 10, 2, true, 20L);
        map.putCounter(2, 2, 16, 2, true, 20L);
        return map;
    }

    @Test
    public void arrowStatSumsEachArrowOverAllZones() {
        ArrowZoneHelper helper = new ArrowZoneHelper();
        CountTypeStatBean stat = new CountTypeStatBean(2, 3, new String[]{"Kill", "Body", "Wound"});

        // Arrow 1 totals 12 + 0 + 1 = 13 and arrow 2 totals 0 + 1 + 0 = 1; the second string puts
        // a header of the comma-joined zone names before the numbered lines.
        assertArrayEquals(new String[]{
                "13 (12,0,1)\n  1 (0,1,0)\n",
                "Kill, Body, Wound\n 1: 13 (12,0,1)\n 2: 1 (0,1,0)\n"},
                helper.buildArrowStat(shots(), stat));
        assertEquals("Kill\nBody\nWound", stat.getAllZonesNamesCR());

        // Arrow 3 has no hits in the map, which gives null instead of a zero line.
        assertNull(helper.getArrowHit(shots(), 3, 3, 2, false));
        // With zero arrows both strings lose their arrow lines, and only the header is left.
        assertArrayEquals(new String[]{"", "Kill, Body, Wound\n"},
                helper.buildArrowStat(shots(), new CountTypeStatBean(0, 3, new String[]{"Kill", "Body", "Wound"})));
        // With no names there is no header line, and one arrow gives one line.
        assertEquals(" 1: 13 (12,0,1)\n",
                helper.buildArrowStat(shots(), new CountTypeStatBean(1, 3, null))[1]);
    }

    @Test
    public void zoneStatSumsEachZoneOverAllArrowsAndNamesItsLines() {
        ArrowZoneHelper helper = new ArrowZoneHelper();
        // "B" is too short and zone 3 has no name: both fall back to "Zone N:"
        CountTypeStatBean stat = new CountTypeStatBean(2, 3, new String[]{"Kill", "B"});

        // Zone 1 totals 12 (12 from arrow 1, 0 from arrow 2), zone 2 totals 1 (0, 1) and zone 3
        // totals 1 (1, 0).
        assertArrayEquals(new String[]{
                "12 (12,0)\n  1 (0,1)\n  1 (1,0)\n",
                "Kill:12 (12,0)\nZone 2:  1 (0,1)\nZone 3:  1 (1,0)\n"},
                helper.buildZoneStat(shots(), stat));

        // Zone 4 was never hit, which gives an empty string, unlike the null that getArrowHit
        // gives.
        assertEquals("", helper.getZoneHit(shots(), 4, 3, 2, null));
    }
}
