/*
 * Stores a target comment with an optional emoji, distances, posture, level, size and tags, and
 * builds display text from them. The copy constructor sets every field from another instance, so
 * any new field must be added there too. Tags convert to and from CSV through StringUtils.
 */
package belleRen.base.bean.event

import belleRen.base.utils.StringUtils

class EventComment {
  @JvmOverloads
  constructor(evComment: EventComment? = null) {
    if (evComment != null) {
      comment = evComment.comment
      emoji = evComment.emoji
      objectId = evComment.objectId
      distance_estimate = evComment.distance_estimate
      distance_meter = evComment.distance_meter
      posture = evComment.posture
      postureHill = evComment.postureHill
      level = evComment.level
      size = evComment.size
      discSize = evComment.discSize
      tag = evComment.tag
    }
  }

  var comment: String? = null
  var emoji: Int? = null
  var objectId: String? = null
  var distance_estimate: Double? = null
  var distance_meter: Double? = null
  var posture: Int? = null
  var postureHill: Int? = null
  var level: Int? = null
  var size: Int? = null
  var discSize: String? = null
  var tag: List<String>? = null

  fun getTagAsCSV(): String {
    return StringUtils().list2csv(tag)
  }

  fun setTagFromCSV(csv: String?) {
    tag = StringUtils().csv2List(csv)
  }

  companion object ValueConstants {
    const val LOWEST = 1001
    const val LOW = 1002
    const val MEDIUM = 1003
    const val HIGH = 1004
    const val HIGHEST = 1005
  }

  val emoRegex = """[\u20a0-\u32ff\ud83c\udc00-\ud83d\udeff\udbb9\udce5-\udbb9\udcee]""".toRegex()

  fun getEmojiString(emojiString: String?): String? {
    // A given emojiString always wins. Otherwise the first two chars of the comment are returned
    // only if the whole pair matches the single-character class in emoRegex, else null.
    return emojiString ?: comment?.let {
      if (it.length >= 2) {
        val possibleEmoji = it.substring(0, 2)
        if (emoRegex.matches(possibleEmoji)) {
          possibleEmoji
        } else null
      } else null
    }
  }

  /**
   * Gives "em cm" when both are set, otherwise whichever one is non-null; with a null emoji, the
   * comment is returned alone.
   */
  fun commentEmojiText(emojiString: String?): String? {
    return emojiString?.let { em ->
      comment?.let { cm ->
        "$em $cm"
      } ?: em
    } ?: comment
  }

  fun eventTargetDataText(translDistance: String): String? {
    return distance_estimate?.let {
      "$translDistance: ~$it"
    }
  }

  /**
   * Shows "~estimate / meter" when both are set, or just the one that is set, and null when
   * neither is.
   */
  fun resultTargetDataText(translDistance: String): String? {
    return if (distance_estimate != null && distance_meter != null) "$translDistance: ~$distance_estimate / $distance_meter"
    else if (distance_estimate != null) "$translDistance: ~$distance_estimate"
    else if (distance_meter != null) "$translDistance: $distance_meter"
    else null
  }
}
