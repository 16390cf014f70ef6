package belleRen.base.utils

import belleRen.base.bean.BaseKillCounterMap
import belleRen.base.bean.countType.CountTypeStatBean

/**
 * Hilfsklasse um die String Beschreibungen
 * zu den Statistiken zu erzeugen
 */
class ArrowZoneHelper{
    /**
     * erzeugt den Text mit den Arrow / Zonen Statistiken
     *
     * @param killMap          Liste aller kills
     * @param playerResult  Verarbeitung der Kills und ausgaben nach der KilLMap
     * @return relevante Werte in Array gepackt
     */
    fun buildArrowStat(killMap: BaseKillCounterMap, playerResult: CountTypeStatBean): Array<String> {
        val arrowLine = StringBuilder()
        val arrowText = StringBuilder()
        arrowText.append(playerResult.getAllZonesNameCSV())
        // If arrowAmount is zero or less, arrowLine stays empty and arrowText holds only the zone
        // name header.
        for (arrowID in 1..playerResult.arrowAmount) {
            val line = getArrowHit(killMap, arrowID, playerResult.zoneAmount, playerResult.arrowAmount, false)
            arrowLine.append(line ?: "")
            arrowText.append(getArrowHit(killMap, arrowID, playerResult.zoneAmount, playerResult.arrowAmount, true))
        }
        // Index 0 holds the lines without arrow numbers, index 1 the header plus numbered lines,
        // one line per arrow in arrow order.
        return arrayOf(arrowLine.toString(), arrowText.toString())
    }

    /**
     * erzeugt den Text mit den Zonen Statistiken
     *
     * @param killMap       Liste aller kills
     * @param playerResult  Verarbeitung der Kills und ausgaben nach der KilLMap
     * @return relevante Werte in Array gepackt
     */
    fun buildZoneStat(killMap: BaseKillCounterMap, playerResult: CountTypeStatBean): Array<String> {
        val zoneLine = StringBuilder()
        val zoneText = StringBuilder()
        // Index 0 gets lines without zone prefix, index 1 the same lines prefixed with zone names.
        for (zoneID in 1..playerResult.zoneAmount) {
            zoneLine.append(getZoneHit(killMap, zoneID, playerResult.zoneAmount, playerResult.arrowAmount, null))
            zoneText.append(getZoneHit(killMap, zoneID, playerResult.zoneAmount, playerResult.arrowAmount, playerResult.zoneNames))
        }
        return arrayOf(zoneLine.toString(), zoneText.toString())
    }

    /**
     * erzeugt eine lange Liste aller Kills pro Zone
     *
     * @param killMap     liste aller Kills
     * @param killIndex   die auszuwertende Zone
     * @param zoneAmount  Anzahl der Zonen
     * @param arrowAmount Anzahl an Pfeile des aktuell ausgewählten Bogens
     * @param zoneNames   String Array mit den Namen
     * @return erzeuge String
     */
    fun getZoneHit(killMap: BaseKillCounterMap, killIndex: Int, zoneAmount: Int, arrowAmount: Int, zoneNames: Array<out String?>?): String {
        // Zones beyond zoneAmount give an empty string rather than a line.
        if (killIndex <= zoneAmount) {
            val sb = StringBuilder(" (")
            var sum = 0

            for (arrowID in 1..arrowAmount) {
                // Key is zone plus 1000 times arrow, e.g. zone 3 with arrow 2 reads key 2003; zone
                // IDs must stay below 1000 or keys of different arrows overlap.
                val index = killIndex + 1000 * arrowID
                // A key missing from the map counts as zero kills.
                val kills = if (killMap.containsKey(index)) killMap[index]!! else 0 // Anzahl der kills mit Pfeil 'arrowID' in Zone 'killIndex'
                sum += kills
                sb.append(kills)
                if (arrowID < arrowAmount) {
                    sb.append(",")
                }
            }
            sb.append(")")
            // Stays empty when no name array is passed, so the line starts directly with the
            // padded sum.
            var stringZoneName = ""
            if (zoneNames != null) {
                stringZoneName = "Zone $killIndex:"
                if (zoneNames.size >= killIndex && zoneNames[killIndex - 1] != null) {
                    // Names that are null, missing or at most one character long fall back to
                    // "Zone N:".
                    if (zoneNames[killIndex - 1]!!.length > 1) {
                        stringZoneName = zoneNames[killIndex - 1] + ":"
                    }
                }
            }

            val formatInt = StringUtils().toStringLeadingZero(sum)
            // Example: zone 2 with three arrows scoring 1, 3 and 0 kills and no names gives "  4
            // (1,3,0)\n"; with names it starts with "Zone 2:" instead.
            return stringZoneName + formatInt + sb + "\n"
        } else {
            return ""
        }
    }

    /**
     * Methode um die in der 'killMap' gespeicherten Kills pro Pfeil mit allen Zonen herauszufischen und
     * in einem String zusammenzufassen.
     *
     * @param killMap         Liste aller Kills welche nach 'arrowId' und 'zoneCount' durchsucht wird
     * @param arrowID         ID des Pfeils
     * @param zoneAmount     Anzahl der Zonen
     * @param addArrowNumber true -> Pfeilnummer voranstellen / false -> nur die Summe voranstellen
     * @return erzeugter String
     */
    fun getArrowHit(killMap: BaseKillCounterMap, arrowID: Int, zoneAmount: Int, arrowAmount: Int, addArrowNumber: Boolean): String? {
        if (arrowID <= arrowAmount) {
            val sb = StringBuilder(" (")
            var sum = 0
            for (zoneID in 1..zoneAmount) {
                val index = zoneID + 1000 * arrowID // z.B. 2010 -> Zone 10 Pfeil 2
                val kills = if (killMap.containsKey(index)) killMap[index]!! else 0 // Anzahl der kills mit Pfeil 'arrowID' in Zone 'zoneID'
                sum += kills
                sb.append(kills)
                if (zoneID < zoneAmount) {
                    sb.append(",")
                }
            }
            sb.append(")")
            // The numbered form shows the sum unpadded, unlike the plain form.
            if (addArrowNumber) {
                // z.B. " 1: 4 (1,2,1,0,...)"
                return " $arrowID: $sum$sb\n"
            } else {
                // z.B. "  4 (1,2,1,0,...)"
                val sumStr = StringUtils().toStringLeadingZero(sum)
                return sumStr + sb + "\n"
            }
        }
        // Null only for an arrowID beyond arrowAmount.
        return null
    }
}
