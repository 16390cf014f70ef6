/*
 * Shows a target picture chosen from a list of image resources and lets the user place hits on it
 * by touch. KillImageHandler holds the colour table, the zone lookup and the stored hits. This
 * view turns touch events into handler calls and repaints after each change. Every repaint builds
 * a new bitmap in this order: the cached, view-sized copy of the current image, the touch marker
 * and its points, the stored hit zones, a description and, optionally, the results of all players.
 * initKillImage gives the handler the colour table of a count type and picks the image list.
 */
package dpe.belleRen.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;
import belleRen.base.bean.event.EventComment;
import belleRen.base.bean.killxy.HitPoint;
import belleRen.base.bean.killxy.IKillImage;
import belleRen.base.bean.killxy.RGBPoint;
import belleRen.base.constants.ECTDiscObjectId;
import belleRen.base.handler.KillImageHandler;

import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.TargetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class KillImageView extends AppCompatImageView {
    /**
     * Radius in pixels of every circle drawn. Twice this value is the gap between a touch point
     * and the points text drawn above it.
     */
    private static final int CIRCLE_RADIUS = 12;
    private static final int CIRCLE_STROKE = 6;
    /**
     * Only passed to the handler; this view does not read it itself.
     */
    private static final int CIRCLE_OFFSET = 180;

    private KillImageHandler handler = new KillImageHandler(CIRCLE_RADIUS, CIRCLE_STROKE, CIRCLE_OFFSET);
    /**
     * View-sized copy of the current image, built lazily by prepareBitmaps. It is set to null
     * whenever the image changes, so the next repaint decodes the new resource. While it is null,
     * touches are painted but not handed to the handler.
     */
    private BitmapWrapper scaledKillImage = null;
    /**
     * Event time of the last processed touch event, used to drop events that arrive within 30 ms
     * of it.
     */
    private long lastTouchStmp = 0;
    /**
     * Images the user can cycle through. setKillImagesRes replaces this list for disc score count
     * types; for any other count type this default list of five stays.
     */
    private EKillImages[] killImagesRes = { EKillImages.IMG_KILL_RIGHT, EKillImages.IMG_KILL_LEFT, EKillImages.IMG_KILL_ROUND, EKillImages.IMG_KILL_OVAL, EKillImages.IMG_KILL_EYE };
    /**
     * Index into killImagesRes of the image shown. Every method that changes this index or the
     * array keeps it inside the array.
     */
    private int killImageIdx = 0;
    /**
     * Text painted at the bottom left of the image. It comes from the disc size of a comment or
     * from an image's own description.
     */
    private String imageDescription = null;

    private List<TargetResult> playerResultList;
    /**
     * Upper bound applied to each player result's arrow index before filtering; a higher index is
     * treated as this value.
     */
    private int playerResultMaxArrowsIdx = 6;
    private boolean constrainHitsOnKillImageId = false;
    /**
     * One switch per arrow index 0 to 5, consulted only when constraintShowAllArrows is false.
     */
    private final boolean[] constraintArrowIdx = new boolean[] { true, true, true, true, true, true };
    private boolean constraintShowAllArrows = true;


    /**
     * When true, touches go straight to the default view handling and no hit is placed.
     */
    private boolean deactivateTouch = false;

    /**
     * Green marker for the current touch. scatterPaintPoint draws player results, selPaintPoint
     * the stored hit zones and actPaintText the points and description.
     */
    final Paint actPaintPoint = new Paint();
    final Paint scatterPaintPoint = new Paint();
    final Paint selPaintPoint = new Paint();
    final Paint actPaintText = new Paint();

    public KillImageView(Context context) {
        super(context);
        init();
    }

    public KillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KillImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the colour table of the count type and hands it to the handler with the two hint
     * options. It then picks the image list for the count type and comment, selects the image by
     * id and returns the id of the image shown. Clearing the cached bitmap makes the next repaint
     * scale the newly selected image.
     */
    public int initKillImage(CountTypeBean cntTypeBean, EventComment comment, IKillImage countTypeHandler, int killImage, boolean removeHintOutside, boolean removeHintOnZones) {
        Map<Integer, List<RGBPoint>> countDetails = mapCountDetailList(cntTypeBean);
        handler.initHandler(countDetails, removeHintOutside, removeHintOnZones, countTypeHandler);
        setKillImagesRes(cntTypeBean, comment);

        // killImage is the id of an image, which is its 1-based place in the kill image list. An id
        // that is not at that place in the current list selects index 0. For example, with the 5
        // kill images, 5 gives index 4.
        if  (killImage > 0 && killImage <= killImagesRes.length && killImagesRes[killImage - 1].getId() == killImage) {
            killImageIdx = killImage - 1; // do not consider idx = 0 which will mean max
        } else {
            killImageIdx =  0;
        }
        scaledKillImage = null;
        return setCurrentKillImage();
    }

    /**
     * Chooses the images offered for a count type. For a WA field disc score, a missing comment
     * offers all four views, a disc size of 20 offers three parts and any other size one image;
     * with a comment, the disc size becomes the description. For other disc scores the online id
     * selects one disc image, or all six when it matches none. For any other count type the list
     * is left as it was.
     */
    private void setKillImagesRes(CountTypeBean cntTypeBean, EventComment comment) {
        if (cntTypeBean.isWAFieldDiscScore()) {
            if (comment == null) {
                // no type selected: let the user choose
                killImagesRes = new EKillImages[]{ EKillImages.IMG_FIELD_WA_ALL, EKillImages.IMG_FIELD_WA_TOP, EKillImages.IMG_FIELD_WA_MID, EKillImages.IMG_FIELD_WA_BOTTOM };
            } else if ("20".equalsIgnoreCase(comment.getDiscSize())) {
                // let the user choose between three
                killImagesRes = new EKillImages[]{ EKillImages.IMG_FIELD_WA_TOP, EKillImages.IMG_FIELD_WA_MID, EKillImages.IMG_FIELD_WA_BOTTOM };
                imageDescription = comment.getDiscSize();
            } else {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_FIELD_WA };
                imageDescription = comment.getDiscSize();
            }
        } else if (cntTypeBean.isDiscScore()) {
            if (ECTDiscObjectId.CT_D_10.isDisc(cntTypeBean.getOnlineID())) {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_10 };
            } else if (ECTDiscObjectId.CT_D_6C.isDisc(cntTypeBean.getOnlineID())) {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_6 };
            } else if (ECTDiscObjectId.CT_D_5C.isDisc(cntTypeBean.getOnlineID())) {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_5 };
            } else if (ECTDiscObjectId.CT_D_IFAA_5_3.isDisc(cntTypeBean.getOnlineID())) {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_IFAA_5_3 };
            } else if (ECTDiscObjectId.CT_D_IFAA_5_1.isDisc(cntTypeBean.getOnlineID())) {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_IFAA_5_1 };
            } else if (ECTDiscObjectId.CT_D_IFAA_F_H.isDisc(cntTypeBean.getOnlineID())) {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_IFAA_FIELD_HUNTER };
            } else {
                killImagesRes = new EKillImages[]{ EKillImages.IMG_DISC_10, EKillImages.IMG_DISC_6, EKillImages.IMG_DISC_5, EKillImages.IMG_DISC_IFAA_5_3, EKillImages.IMG_DISC_IFAA_5_1, EKillImages.IMG_DISC_IFAA_FIELD_HUNTER };
            }
        }
    }

    /**
     * Converts previous results into hit points for the handler and repaints them. It returns the
     * handler's index, or -1 while the view has no size, because paint coordinates are scaled to
     * the view's width and height. Results without coordinates are skipped, so the handler may
     * receive fewer points than there are results.
     */
    public int setHitZones(List<TargetResult> results) {
        int height = getHeight();
        int width = getWidth();

        if (height > 0 && width > 0) {
            // list of previous hits
            List<HitPoint> hitPoints = new ArrayList<>(results.size());
            for (TargetResult result : results) {
                if (result.hasXY()) {
                    HitPoint hit = new HitPoint(result.getPoints(), result.getPointIdx());
                    hit.setX(result.getX());
                    hit.setY(result.getY());
                    hit.setPotPoints(result.getPotPoints());
                    hit.setPaintX(handler.scaleX2Width(result.getX(), getWidth()));
                    hit.setPaintY(handler.scaleY2Height(result.getY(), getHeight()));
                    hitPoints.add(hit);
                }
            }

            int idx = handler.setHitZones(hitPoints);
            // Repaints with only the stored zones: no touch marker and no points text.
            paintOnKillImage( null, null, handler.getHitZones());

            return idx;
        } else {
            return -1;
        }
    }

    public boolean hasMoreKillImages() {
        return killImagesRes.length > 1;
    }

    /**
     * Moves to the next image and wraps to the first; with four images, index 3 goes to 0. Returns
     * the id of the newly shown image.
     */
    public int killImageNext() {
        if (killImageIdx < killImagesRes.length - 1) {
            killImageIdx++;
        } else {
            killImageIdx = 0;
        }

        // Drops the cached bitmap of the old image so the next repaint scales the new one.
        scaledKillImage = null;

        return setCurrentKillImage();
    }

    /**
     * Moves to the previous image and wraps to the last; with four images, index 0 goes to 3.
     */
    public int killImageBack() {
        if (killImageIdx > 0) {
            killImageIdx--;
        } else {
            killImageIdx = killImagesRes.length - 1;
        }

        scaledKillImage = null;

        return setCurrentKillImage();
    }

    /**
     * Shows the selected resource and returns its id. The description is replaced only when the
     * image has one of its own, so a disc size set earlier stays for images without text.
     */
    private int setCurrentKillImage() {
        setImageResource(killImagesRes[killImageIdx].getResId());

        if (killImagesRes[killImageIdx].getDesc() != null) {
            imageDescription = killImagesRes[killImageIdx].getDesc();
        }

        return killImagesRes[killImageIdx].getId();
    }

    /**
     * Builds, for each key of the count details, the list of colour points the handler uses to
     * turn a pixel colour into points. Each list holds that key's detail entries followed by the
     * miss colours and miss points.
     */
    private Map<Integer, List<RGBPoint>> mapCountDetailList(CountTypeBean cntTypeBean) {
        Map<Integer, List<RGBPoint>> countDetails = new HashMap<>();

        Map<Integer, Vector<BaseCountTypeDtlBean>> countDetailsSrc = cntTypeBean.getCountDtls();
        for (Map.Entry<Integer, Vector<BaseCountTypeDtlBean>> countDtls : countDetailsSrc.entrySet()) {
            Integer count = countDtls.getKey();
            List<RGBPoint> counts = new ArrayList<>();

            for (BaseCountTypeDtlBean countDtl: countDtls.getValue()) {
                handler.addRGBPoints(countDtl, counts);
            }

            handler.addMissRGBPoint(cntTypeBean.getMissColors(), cntTypeBean.getMissPoints(), counts);

            countDetails.put(count, counts);
        }

        return countDetails;
    }
    
    /**
     * Shows the first image of the current list and sets up the paints. All point paints get the
     * same stroke and shadow. Hit zones use dark grey; the others use the green from resources
     * until setPlayerResult gives the scatter paint another colour.
     */
    private void init() {
        setCurrentKillImage();

        int greenColor = ContextCompat.getColor(getContext(), R.color.kill_image_green);

        // defining paint object
        actPaintPoint.setColor(greenColor);
        actPaintPoint.setStrokeWidth((float) CIRCLE_STROKE);
        actPaintPoint.setShadowLayer(6F, 1, 1, Color.LTGRAY);
        actPaintPoint.setStyle(Paint.Style.FILL);

        scatterPaintPoint.setColor(greenColor);
        scatterPaintPoint.setStrokeWidth((float) CIRCLE_STROKE);
        scatterPaintPoint.setShadowLayer(6F, 1, 1, Color.LTGRAY);
        scatterPaintPoint.setStyle(Paint.Style.FILL);

        selPaintPoint.setColor(Color.DKGRAY);
        selPaintPoint.setStrokeWidth((float) CIRCLE_STROKE);
        selPaintPoint.setShadowLayer(6F, 1, 1, Color.LTGRAY);
        selPaintPoint.setStyle(Paint.Style.FILL);

        actPaintText.setColor(greenColor);
        actPaintText.setStrokeWidth(3F);
        actPaintText.setStyle(Paint.Style.FILL);
        actPaintText.setTextSize(50F);
    }

    /**
     * Clears the handler's zones and repaints with a marker at the top left corner (0, 0).
     */
    public void resetZones() {
        handler.resetZones();
        paintOnKillImage(new float[]{ 0f, 0f }, null, handler.getHitZones());
    }

    /**
     * Re-enables touch so a new arrow can be placed. It asks the handler to drop its last hit and
     * returns the hit zone index the handler reports.
     */
    public int removeLastArrow() {
        deactivateTouch(false);

        int hitZoneIdx = handler.removeLastArrow();

        // paint some point to be visible for the user
        paintOnKillImage(null, null, handler.getHitZones());

        return hitZoneIdx;
    }

    /**
     * deactivate touch
     *
     * @param onOff
     */
    public void deactivateTouch(boolean onOff) {
        this.deactivateTouch = onOff;
    }

    /**
     * While touch is off, events go to the default handling. Otherwise an event arriving within 30
     * ms of the last handled one is dropped, but up events are always handled so a release is
     * never skipped. Each handled event is shifted by the handler's offset, evaluated against the
     * cached bitmap and painted with the current zone; on release it is committed through
     * onTouchUp.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deactivateTouch) {
            return super.onTouchEvent(event);
        }

        if ((event.getEventTime() - lastTouchStmp) > 30 || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            lastTouchStmp = event.getEventTime();

            float[] touchPoint = handler.getOffsetTouchPoint(event.getX(), event.getY());

            // On the first touch after an image change the cache is empty, so only the marker is
            // painted. paintOnKillImage then builds the cache for the following events.
            if (scaledKillImage != null) {
                handler.onTouchEvent(touchPoint, scaledKillImage);
                handler.checkForPotentialPoints(touchPoint, getWidth(), getHeight(), scaledKillImage);
            }

            paintOnKillImage(touchPoint, handler.getCurrentZone(), handler.getHitZones());

            // Returning true for down events keeps the rest of the gesture coming to this view.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    return true;

                case MotionEvent.ACTION_MOVE:
                    return true;

                case MotionEvent.ACTION_UP:
                    // Only a release, of the last pointer or of another one, fixes the hit through
                    // the handler; moves only preview it.
                    handler.onTouchUp(touchPoint, getWidth(), getHeight());
                    return true;

                case MotionEvent.ACTION_POINTER_DOWN:
                    return true;

                case MotionEvent.ACTION_POINTER_UP:
                    handler.onTouchUp(touchPoint, getWidth(), getHeight());
                    return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Repaints player results without touch marker or hit zones, and does nothing before layout.
     */
    public void paintResultListOnKillImage() {
        int height = getHeight();
        int width = getWidth();

        if (width > 0 && height > 0) {
            paintOnKillImage(null, null, null);
        }
    }

    /**
     * Turns the display of one arrow index on or off and repaints. idx must be 0 to 5, the size of
     * constraintArrowIdx. The flag has an effect only when not all arrows are shown.
     */
    public void paintResultListOnKillImage(int idx, boolean onOff) {
        this.constraintArrowIdx[idx] = onOff;

        int height = getHeight();
        int width = getWidth();

        if (width > 0 && height > 0) {
            paintOnKillImage(null, null, null);
        }
    }


    /**
     * Repaints the kill image with the current hit zones.
     */
    public void refreshKillImage() {
        int height = getHeight();
        int width = getWidth();

        // Also waits for a description, so nothing is painted until one has been set.
        if (width > 0 && height > 0 && imageDescription != null) {
            paintOnKillImage(null, null, handler.getHitZones());
        }
    }


    /**
     * Decodes the current resource and scales it to the view's size without filtering. Both sides
     * must be greater than zero for the scaled bitmap to be created.
     */
    private void prepareBitmaps() {
        int currentKillImage = killImagesRes[killImageIdx].getResId();
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), currentKillImage);

        Bitmap scaledKillImageBitmap = Bitmap.createScaledBitmap(imageBitmap, this.getWidth(), this.getHeight(), false);

        scaledKillImage = new BitmapWrapper(scaledKillImageBitmap);
    }

    /**
     * Always draws on a new bitmap, so overlays from the previous paint vanish. The drawing order
     * decides what covers what: the image first, then the touch marker, its points text, the
     * stored hit zones, the description and last the player results.
     */
    private void paintOnKillImage(float[] touchPoint, HitPoint currentHitZone, List<HitPoint> hitZones) {
        if (scaledKillImage == null) {
            prepareBitmaps();
        }

        // create the new image which will be used in the KillImageView
        Bitmap newKillImageBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newKillImageBitmap);
        canvas.drawBitmap(scaledKillImage.getBitmap(), 0, 0, null);

        if (touchPoint != null) {
            canvas.drawCircle(touchPoint[0], touchPoint[1], CIRCLE_RADIUS, actPaintPoint);
        }

        if (currentHitZone != null) {
            // display potential points
            if (currentHitZone.getPotPoints() != null && currentHitZone.getPotPoints().intValue() > 0) {
                canvas.drawText(String.valueOf(currentHitZone.getPoints() + "*"), touchPoint[0], touchPoint[1] - CIRCLE_RADIUS - CIRCLE_RADIUS, actPaintText);
            } else {
                canvas.drawText(String.valueOf(currentHitZone.getPoints()), touchPoint[0], touchPoint[1] - CIRCLE_RADIUS - CIRCLE_RADIUS, actPaintText);
            }
        }

        if (hitZones != null) {

            for (HitPoint hit : hitZones) {
                // hits on treffpunkte
                canvas.drawCircle(hit.getPaintX(), hit.getPaintY(), CIRCLE_RADIUS, selPaintPoint);
            }

        }

        // Drawn 25 px from the left and bottom edges, and only when the view is taller than that
        // margin.
        if (imageDescription != null && this.getHeight() > 25) {
            canvas.drawText(imageDescription, 25, this.getHeight() - 25, actPaintText);
        }

        if (playerResultList != null) {
            for (TargetResult target : playerResultList) {

                // total hits
                int idx = target.getArrowIdx();
                // Higher arrow indexes drop to the limit. With the default 6, an index of 9
                // becomes 6, which lies outside the six switches and is skipped when arrows are
                // filtered.
                idx = Math.min(idx, playerResultMaxArrowsIdx);

                if (!constraintShowAllArrows && (idx == -1 || idx >= constraintArrowIdx.length || !constraintArrowIdx[idx])) {
                    continue;
                }

                // In this mode, results that carry no image id are hidden.
                if (constrainHitsOnKillImageId) {
                    if (target.getKillImageId() != null && target.getKillImageId() == killImagesRes[killImageIdx].getId()) {
                        // show result only if it was recorded on the current kill image
                        canvas.drawCircle(handler.scaleX2Width(target.getX(), getWidth()), handler.scaleY2Height(target.getY(), getHeight()), CIRCLE_RADIUS, scatterPaintPoint);
                    }
                } else {
                    // show all hits on kill image
                    canvas.drawCircle(handler.scaleX2Width(target.getX(), getWidth()), handler.scaleY2Height(target.getY(), getHeight()), CIRCLE_RADIUS, scatterPaintPoint);
                }

            }
        }

        // new bitmapdrawable
        setImageDrawable(new BitmapDrawable(getResources(), newKillImageBitmap));
    }


    /**
     * @param idx
     */
    public void setCurrentArrow(int idx) {
        if (handler != null) {
            handler.setCurrentArrow(idx);
        }
    }
    /**
     * sets the results of all players and the color used to paint them
     * 
     * @param playerResultList
     * @param cntTypeBean
     * @param color
     */
    public void setPlayerResult(List<TargetResult> playerResultList, CountTypeBean cntTypeBean, int color) {
        // Results are drawn in this colour from now on, also after later calls of the two-argument
        // form.
        scatterPaintPoint.setColor(color);
        setPlayerResult(playerResultList, cntTypeBean);
    }

    /**
     * sets the results of all players
     *
     * @param playerResultList
     * @param cntTypeBean
     */
    public void setPlayerResult(List<TargetResult> playerResultList, CountTypeBean cntTypeBean) {
        // Resets the image list as if no comment were given, and keeps the current index while it
        // still fits the list.
        setKillImagesRes(cntTypeBean, null);
        if (killImageIdx >= killImagesRes.length) {
            killImageIdx = 0;
            scaledKillImage = null;
        }

        // Only stored here; the list is drawn on the next repaint, such as from
        // paintResultListOnKillImage.
        this.playerResultList = playerResultList;

        // For count types that don't sum arrows, the limit becomes the last detail index, so 3
        // details give 2. Otherwise the previous limit stays.
        if (!cntTypeBean.isSumUpArrows()) {
            // e.g. fivewa
            this.playerResultMaxArrowsIdx = cntTypeBean.getCountDtlSize() - 1;
        }
    }

    /**
     * if set false only the arrows enabled by their index are considered in the results of all players
     *
     * @param showAllArrows
     */
    public void setConstraintShowAllArrows(boolean showAllArrows) {
        this.constraintShowAllArrows = showAllArrows;
    }

    /**
     * if set true only the arrows of a matching kill image are considered in the results of all players
     *
     * @param constrainHitsOnKillImgId
     */
    public void setConstrainHitsOnKillImageId(boolean constrainHitsOnKillImgId) {
        this.constrainHitsOnKillImageId = constrainHitsOnKillImgId;
    }
}
