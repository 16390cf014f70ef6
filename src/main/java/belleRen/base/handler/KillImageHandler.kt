/*
 * Turns touches on a target image into scoring zones by sampling pixel colours on a ring around
 * the touch and matching them against colour tables for each arrow. initHandler must supply the
 * tables first, or a touch never yields a new zone. Touch moves update currentZone, and onTouchUp
 * records the zone on a 1000-unit grid centred on zero, appends it to hitZones, notifies
 * IKillImage and advances currentArrow. The handler's own updates keep currentArrow equal to the
 * number of recorded zones plus one.
 */
package belleRen.base.handler

import belleRen.base.bean.countType.BaseCountTypeDtlBean
import belleRen.base.bean.killxy.HitPoint
import belleRen.base.bean.killxy.IBitmap
import belleRen.base.bean.killxy.IKillImage
import belleRen.base.bean.killxy.RGBHitZone
import belleRen.base.bean.killxy.RGBPoint

class KillImageHandler(eventOffset: Int = 12, extraOffset: Int = 6, circleOffset: Int = 180) {

  private val CIRCLE_OFFSET = circleOffset
  private val BASE_WIDTH = 1000
  /**
   * With the defaults, the ring radius is 18 and the diagonal samples use 18 * 0.7 = 12.6,
   * truncated to 12, so they lie near the same ring; the centre-ward step is 18 / 2 = 9.
   */
  private val touchRadius = eventOffset + extraOffset
  private val touchOffsetCorner = (touchRadius * 0.7).toInt()
  private val potOffset = (touchRadius / 2)

  var currentZone: HitPoint? = null

  private var iKillImage: IKillImage? = null

  var takeFirstArrowDetailsOnly = false
  var potentialPoints = false

  private var countDetails: Map<Int, List<RGBPoint>>? = null
  val hitZones = mutableListOf<HitPoint>()

  var currentArrow = 1

  fun initHandler(countDetails: Map<Int, List<RGBPoint>>, takeFirstArrowDetailsOnly: Boolean, potentialPoints: Boolean, iKillInterface: IKillImage?) {
    this.iKillImage = iKillInterface
    this.takeFirstArrowDetailsOnly = takeFirstArrowDetailsOnly
    this.potentialPoints = potentialPoints
    this.countDetails = countDetails
  }

  fun addRGBPoints(detail: BaseCountTypeDtlBean, rgbDetails: MutableList<RGBPoint>) {
    // Each entry skips its first character and reads three hex pairs, so "#FF8000" gives 255, 128,
    // 0. A null list adds nothing, and each colour is tagged with the detail's points and its
    // killIndex minus one.
    val colors = detail.zoneColors?.split(",") ?: emptyList()
    for (color in colors) {
      val r1 = color.substring(1, 3).toInt(16)
      val r2 = color.substring(3, 5).toInt(16)
      val r3 = color.substring(5, 7).toInt(16)
      rgbDetails.add(RGBPoint(r1, r2, r3, detail.points, detail.killIndex-1))
    }
  }

  fun addMissRGBPoint(missColors: String?, missPoints: Int, rgbDetails: MutableList<RGBPoint>) {
    // A missing miss colour falls back to white, and miss points always get index -1.
    if (missColors != null) {
      val r1 = missColors.substring(1, 3).toInt(16)
      val r2 = missColors.substring(3, 5).toInt(16)
      val r3 = missColors.substring(5, 7).toInt(16)
      rgbDetails.add(RGBPoint(r1, r2, r3, missPoints, -1))
    } else {
      rgbDetails.add(RGBPoint(255, 255, 255, missPoints, -1))
    }
  }


  fun getOffsetTouchPoint(touchX: Float, touchY: Float): FloatArray {
    // With the default 180, the point moves 60 left (integer division) and 180 up.
    return floatArrayOf(touchX - CIRCLE_OFFSET / 3, touchY - CIRCLE_OFFSET)
  }

  fun checkForPotentialPoints(offsetTouchPoint: FloatArray, viewWidth: Int, viewHeight: Int, scaled: IBitmap) {
    // Runs only when enabled and a zone is already matched; the ring is re-sampled one potOffset
    // step toward the view centre, and a higher score there stores the difference, e.g. 10 versus
    // 8 gives potPoints 2.
    if (potentialPoints && currentZone != null) {
      val potTouchPoint = moveTouchPointToCenter(offsetTouchPoint, viewWidth, viewHeight)
      val rgbzone = getRGBHitZone(potTouchPoint, scaled)
      val zone = findMatchingZone(rgbzone)
      zone?.let {
        if (it.points > currentZone!!.points) {
          currentZone!!.potPoints = zone.points - currentZone!!.points
        }
      }
    }
  }

  fun onTouchEvent(offsetTouchPoint: FloatArray, scaled: IBitmap) {
    val hitZone = getRGBHitZone(offsetTouchPoint, scaled)
    // A touch with no usable samples, such as one off the image, clears the zone; otherwise an
    // unmatched colour keeps the previous zone.
    if (!hitZone.hasValidTouchPoints()) {
      currentZone = null
      return
    }
    currentZone = findMatchingZone(hitZone)
  }

  fun onTouchUp(offsetTouchPoint: FloatArray, viewWidth: Int, viewHeight: Int) {

    currentZone?.let {
      // With viewWidth 800, x 600 maps to 600*1000/800 = 750, minus 500 = 250; IKillImage gets the
      // zero-based arrow index.
      val x = (offsetTouchPoint[0]*BASE_WIDTH/viewWidth).toInt() - BASE_WIDTH/2
      val y = (offsetTouchPoint[1]*BASE_WIDTH/viewHeight).toInt() - BASE_WIDTH/2
      it.addPosition(x, y)
      hitZones.add(currentZone!!)
      iKillImage?.touchUp(currentZone!!, currentArrow-1)
      iKillImage?.allZones(hitZones)
      currentArrow++
    }
  }

  private fun moveTouchPointToCenter(touchPoint: FloatArray, width: Int, height: Int): FloatArray {
    val x = touchPoint[0]
    val y = touchPoint[1]
    val xNew = moveValueToCenter(x, width / 2, potOffset)
    val yNew = moveValueToCenter(y, height / 2, potOffset)
    return floatArrayOf(xNew, yNew)
  }

  /**
   * Steps toward the centre without crossing it: with centre 400, value 405 and offset 9 the step
   * would give 396, so 400 is returned.
   */
  private fun moveValueToCenter(value: Float, centerVal: Int, offset: Int): Float {
    val center = centerVal.toFloat()
    if (value > center) {
      val result = value - offset
      if (result > center) {
        return result
      }
    } else if (value < center) {
      val result = value + offset
      if (result < center) {
        return result
      }
    }
    return center
  }

  fun scaleX2Width(x: Int, width: Int): Int {
    // This reverses the onTouchUp mapping: x 250 with width 800 gives 750*800/1000 = 600.
    return (x + BASE_WIDTH/2) * width / BASE_WIDTH
  }

  fun scaleY2Height(y: Int, height: Int): Int {
    return (y + BASE_WIDTH/2) * height / BASE_WIDTH
  }

  private fun getRGBPoint(touchX: Int, touchY: Int, bitmap: IBitmap): RGBPoint? {
    var rgbPoint: RGBPoint? = null
    // Bounds are strict, so row and column zero also yield null.
    if (touchX < bitmap.width && touchX > 0 && touchY < bitmap.height && touchY > 0) {
      val colors = bitmap.getPixelColor(touchX, touchY)
      rgbPoint = RGBPoint(colors!![0], colors[1], colors[2])
      rgbPoint.touchX = touchX
      rgbPoint.touchY = touchY
    }
    return rgbPoint
  }

  // Samples the colour at eight points on a circle around the touch point
  private fun getRGBHitZone(touchPoint: FloatArray, bitmap: IBitmap): RGBHitZone {
    val touchX = touchPoint[0].toInt()
    val touchY = touchPoint[1].toInt()
    val rgbZone = RGBHitZone()

    rgbZone.addPaintPosition(touchX, touchY)
    rgbZone.addRGBPoint(getRGBPoint(touchX, touchY - touchRadius, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX + touchOffsetCorner, touchY - touchOffsetCorner, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX + touchRadius, touchY, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX + touchOffsetCorner, touchY + touchOffsetCorner, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX, touchY + touchRadius, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX - touchOffsetCorner, touchY + touchOffsetCorner, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX - touchRadius, touchY, bitmap))
    rgbZone.addRGBPoint(getRGBPoint(touchX - touchOffsetCorner, touchY - touchOffsetCorner, bitmap))

    return rgbZone
  }

  // Falls back to the current zone when no colour of the arrow's details matches
  private fun findMatchingZone(rgbZone: RGBHitZone): HitPoint? {
    countDetails?.let { details ->
      val colorList: List<RGBPoint>? = if (takeFirstArrowDetailsOnly) {
        details[1]
      } else {
        details[currentArrow]
      }
      colorList?.forEach { rgbPoint ->
        if (rgbZone.matchColor(rgbPoint)) {
          val hitZone = HitPoint(rgbPoint.points, rgbPoint.pointIdx)
          hitZone.addPaintPosition(rgbZone.paintX, rgbZone.paintY)
          return hitZone
        }
      }
    }
    return currentZone
  }


  fun removeLastArrow(): Int {
    currentZone = null
    if (hitZones.isNotEmpty()) {
      hitZones.removeLast()
    }
    if (currentArrow > 1) currentArrow--
    return currentArrow
  }

  fun setHitZones(startZone: List<HitPoint>): Int {
    hitZones.clear()
    hitZones.addAll(startZone)
    // Three restored zones make the next arrow number 4.
    currentArrow = hitZones.size+1
    return currentArrow
  }

  fun resetZones() {
    hitZones.clear()

    currentArrow = 1
    currentZone = null
    iKillImage?.allZones(hitZones)
  }

}
