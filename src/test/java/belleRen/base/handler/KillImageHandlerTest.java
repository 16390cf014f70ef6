/*
 * Drives KillImageHandler with a synthetic IBitmap whose colour depends only on the distance from
 * its centre, and with per-arrow zone lists built through the handler's own addRGBPoints and
 * addMissRGBPoint. A touch reads colours and sets the current zone, and a touch-up stores that
 * zone and moves on to the next arrow. On each store the listener records the arrow index and the
 * size of the stored zone list. The tests then check the stored hit zones, the arrow counter and
 * the potential points.
 */
package belleRen.base.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;
import belleRen.base.bean.killxy.HitPoint;
import belleRen.base.bean.killxy.IBitmap;
import belleRen.base.bean.killxy.IKillImage;
import belleRen.base.bean.killxy.RGBPoint;

/**
 * Scoring a shot by tapping the kill image: the colour around the touch picks the zone of the
 * arrow's count details, touch-up stores it at its 1000-unit position, and a point nearer the
 * centre gives the potential points.
 */
public class KillImageHandlerTest {

    /** 300 x 300 target: gold up to radius 45, red up to 75, white up to 100, grey outside. */
    private static final IBitmap TARGET = new IBitmap() {
        @Override
        public int[] getPixelColor(int x, int y) {
            // The rings go by Euclidean distance from (150, 150): (150, 210) is 60 away and red,
            // (150, 250) is 100 away and still white, and (150, 270) is grey.
            double r = Math.hypot(x - 150, y - 150);
            if (r < 45) return new int[]{255, 246, 52};
            if (r < 75) return new int[]{250, 28, 20};
            if (r <= 100) return new int[]{255, 255, 255};
            return new int[]{102, 102, 102};
        }

        @Override
        public int getWidth() {
            return 300;
        }

        @Override
        public int getHeight() {
            return 300;
        }
    };

    /**
     * These lists are static, so they outlive a test; only the first test passes LISTENER, and it
     * clears both lists before it starts.
     */
    private static final List<Integer> arrowsReported = new ArrayList<>();
    private static final List<Integer> zonesShown = new ArrayList<>();
    private static final IKillImage LISTENER = new IKillImage() {
        @Override
        public void allZones(List<HitPoint> selectedZones) {
            zonesShown.add(selectedZones.size());
        }

        @Override
        public void touchUp(HitPoint selectedZone, int arrowIdx) {
            arrowsReported.add(arrowIdx);
        }
    };

    /**
     * A scoring zone built from its kill index, its points and its comma-separated hex colours.
     */
    private static BaseCountTypeDtlBean zone(int killIndex, int points, String colors) {
        BaseCountTypeDtlBean dtl = new BaseCountTypeDtlBean();
        dtl.setKillIndex(killIndex);
        dtl.setPoints(points);
        dtl.setZoneColors(colors);
        return dtl;
    }

    /** Arrows 1 and 3 score gold 10 and red 8; arrow 2 only red 8; a white miss scores 0. */
    private static Map<Integer, List<RGBPoint>> details(KillImageHandler handler) {
        List<RGBPoint> first = new ArrayList<>();
        // The gold pixel is 255, 246, 52, one step off #FFF534 in green, yet the centre touch
        // still scores 10, so colours match within some distance.
        handler.addRGBPoints(zone(1, 10, "#FFF534"), first);
        handler.addRGBPoints(zone(2, 8, "#FE1B14,#FA1C14"), first);
        // Arrow 1's miss entry has a null colour, while arrow 2's miss entry names white.
        handler.addMissRGBPoint(null, 0, first);
        List<RGBPoint> second = new ArrayList<>();
        handler.addRGBPoints(zone(2, 8, "#FE1B14,#FA1C14"), second);
        handler.addMissRGBPoint("#FFFFFF", 0, second);
        Map<Integer, List<RGBPoint>> map = new HashMap<>();
        map.put(1, first);
        map.put(2, second);
        // Arrows 3 and 4 reuse arrow 1's list object.
        map.put(3, first);
        map.put(4, first);
        return map;
    }

    private static void touch(KillImageHandler handler, float x, float y) {
        handler.onTouchEvent(new float[]{x, y}, TARGET);
    }

    @Test
    public void touchScoresTheZoneOfTheArrowsDetailsAndStoresItsPosition() {
        arrowsReported.clear();
        zonesShown.clear();
        KillImageHandler handler = new KillImageHandler(12, 6, 180);
        handler.initHandler(details(handler), false, false, LISTENER);

        // Arrow 1 at the centre scores gold: 10 points, point index 0.
        touch(handler, 150, 150);
        assertEquals(10, handler.getCurrentZone().getPoints());
        assertEquals(0, handler.getCurrentZone().getPointIdx());
        handler.onTouchUp(new float[]{150, 150}, 300, 300);

        // arrow 2 has no gold zone, so the gold in reach is passed over for red
        touch(handler, 150, 210);
        assertEquals(8, handler.getCurrentZone().getPoints());
        assertEquals(1, handler.getCurrentZone().getPointIdx());
        handler.onTouchUp(new float[]{150, 210}, 300, 300);
        // Stored positions are offsets from the centre in thousandths of the image size: (150 -
        // 150) / 300 * 1000 = 0 and (210 - 150) / 300 * 1000 = 200, and the scale calls map these
        // back to 150 and 210.
        assertEquals(0, handler.getHitZones().get(1).getX());
        assertEquals(200, handler.getHitZones().get(1).getY());
        assertEquals(150, handler.scaleX2Width(0, 300));
        assertEquals(210, handler.scaleY2Height(200, 300));

        touch(handler, 150, 250);
        // Arrow 3 at 100 px is white; its list holds the null-colour miss, and the shot scores 0
        // with point index -1.
        assertEquals(0, handler.getCurrentZone().getPoints());
        assertEquals(-1, handler.getCurrentZone().getPointIdx());
        handler.onTouchUp(new float[]{150, 250}, 300, 300);

        // off the image nothing is scored or stored
        touch(handler, -50, -50);
        assertNull(handler.getCurrentZone());
        // This touch-up adds nothing: the list stays at three zones and no arrow is reported.
        handler.onTouchUp(new float[]{-50, -50}, 300, 300);

        // a colour of no zone keeps the zone found before
        touch(handler, 150, 150);
        HitPoint gold = handler.getCurrentZone();
        touch(handler, 150, 270);
        // Grey matches no zone, so the gold HitPoint object from the touch before stays in place.
        assertSame(gold, handler.getCurrentZone());

        // Three arrows are stored and the counter reads 4 for the next one; the listener saw
        // zero-based indexes 0, 1 and 2, and zone lists growing 1, 2, 3.
        assertEquals(3, handler.getHitZones().size());
        assertEquals(4, handler.getCurrentArrow());
        assertEquals(List.of(0, 1, 2), arrowsReported);
        assertEquals(List.of(1, 2, 3), zonesShown);
    }

    @Test
    public void arrowCounterFollowsTheStoredZones() {
        KillImageHandler handler = new KillImageHandler(12, 6, 180);
        handler.initHandler(details(handler), true, false, null);

        // One preloaded zone makes the next arrow 2.
        assertEquals(2, handler.setHitZones(Collections.singletonList(new HitPoint(10, 0))));
        // with the first arrow's details only, arrow 2 scores gold as well
        touch(handler, 150, 210);
        assertEquals(10, handler.getCurrentZone().getPoints());
        handler.onTouchUp(new float[]{150, 210}, 300, 300);
        assertEquals(3, handler.getCurrentArrow());

        // Each removal returns the new counter and clears the current zone; once the list is empty
        // the counter stays at 1.
        assertEquals(2, handler.removeLastArrow());
        assertEquals(1, handler.getHitZones().size());
        assertNull(handler.getCurrentZone());
        assertEquals(1, handler.removeLastArrow());
        assertEquals(1, handler.removeLastArrow());
        assertEquals(0, handler.getHitZones().size());
    }

    @Test
    public void potentialPointsAreTheGainOfAShotNearerTheCentre() {
        KillImageHandler handler = new KillImageHandler(12, 6, 180);
        handler.initHandler(details(handler), false, true, null);

        touch(handler, 150, 215);
        assertEquals(8, handler.getCurrentZone().getPoints());
        handler.checkForPotentialPoints(new float[]{150, 215}, 300, 300, TARGET);
        // Red scores 8 and gold's 10 is the list's highest, so the potential gain is 10 - 8 = 2.
        assertEquals(Integer.valueOf(2), handler.getCurrentZone().getPotPoints());

        touch(handler, 150, 150);
        handler.checkForPotentialPoints(new float[]{150, 150}, 300, 300, TARGET);
        // A gold shot has nothing to gain, so the value stays null rather than 0.
        assertNull(handler.getCurrentZone().getPotPoints());

        // Re-initialising with the third flag false means the same red shot then gets no potential
        // points.
        handler.initHandler(details(handler), false, false, null);
        touch(handler, 150, 215);
        handler.checkForPotentialPoints(new float[]{150, 215}, 300, 300, TARGET);
        assertNull(handler.getCurrentZone().getPotPoints());
    }
}
