/*
 * Holds arrow and zone counts for a count type and renders the zone names as comma-separated or
 * line-separated text.
 */
package belleRen.base.bean.countType

class CountTypeStatBean (var arrowAmount: Int, var zoneAmount: Int, var zoneNames: Array<String>?) {

    /**
     * Every name but the last is followed by ", " and the last by a newline, so [A, B] gives "A,
     * B\n"; null zoneNames gives "".
     */
    fun getAllZonesNameCSV(): String {
        val sb = StringBuilder("")
        if (zoneNames != null) {
            for (i in 0..<zoneNames!!.size - 1) {
                sb.append(zoneNames?.get(i)).append(", ")
            }
            sb.append(zoneNames?.get(zoneNames!!.size - 1)).append("\n")
        }

        return sb.toString()
    }


    /**
     * Uses the same loop with newline separators and no trailing newline, so [A, B] gives "A\nB".
     */
    fun getAllZonesNamesCR(): String {
        val sb = StringBuilder("")
        if (zoneNames != null) {
            for (i in 0..<zoneNames!!.size - 1) {
                sb.append(zoneNames?.get(i)).append("\n")
            }
            sb.append(zoneNames?.get(zoneNames!!.size - 1))
        }

        return sb.toString()
    }

}
