/*
 * Callback that receives an accepted event comment, which may be null.
 */
package dpe.belleRen.popup

import belleRen.base.bean.event.EventComment

interface ICommentResult {

    fun onResultAccepted(eventComment: EventComment?)
}
