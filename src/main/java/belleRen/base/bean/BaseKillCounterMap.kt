/*
 * Tallies arrow hits per arrow and per zone in a hash map and derives score statistics from them.
 * putCounter adds or takes back one hit, updating the map, the sorted key list and the counters
 * together; the other methods read that state. Keys are arrowIDx*1000+killIdx for counts per arrow
 * and zone, and the bare killIdx for counts per zone.
 */
package belleRen.base.bean

open class BaseKillCounterMap : MutableMap<Int, Int> by HashMap<Int, Int>() {

    var shootCounter = 0
    var currentPoints = 0
    /**
     * Weight per zone at killIdx-1: 100000 for zone 1 down to 1 for zones 6 to 11, so a killIdx
     * above 11 is out of range.
     */
    private val HIT_ZONE_MATRIX = intArrayOf(100000, 10000, 1000, 100, 10, 1, 1, 1, 1, 1, 1)
    /**
     * Sum of weighted hits; two zone-1 hits and one zone-3 hit give 201000.
     */
    var killValue = 0
    var bowHunterPoints = 0
    var potentialPoints = 0
    /**
     * Combined keys kept ascending by addKillKey, in the order getKillCounts prints them.
     */
    private val killKeys: MutableList<Int> = ArrayList()

    /**
     * targetCounter moves only when targetID differs from the one seen in the previous call.
     */
    var lastTargetID = -1L
    var targetCounter = 0
    var arrow2Target = 1

    fun putCounter(
        arrowIDx: Int,
        killIdx: Int,
        points: Int,
        arrow2target: Int,
        add: Boolean,
        targetID: Long
    ) {
        arrow2Target = arrow2target
        // Arrow 2, zone 3 gives key 2003.
        val key = arrowIDx * 1000 + killIdx
        val containsKey = containsKey(key)
        var killValue: Int
        if (containsKey) {
            killValue = get(key)!!
        } else {
            killValue = 0
            addKillKey(key)
        }
        var pointsValue: Int
        if (this.containsKey(killIdx)) {
            pointsValue = get(killIdx)!! // aktuelle anzahl treffer in dieser zone
        } else {
            pointsValue = 0
        }
        if (lastTargetID != targetID) {
            if (add) {
                targetCounter++
            } else {
                targetCounter--
            }
            lastTargetID = targetID
        }

        // Read before the decrement: true only when a removal meets an existing count, so removing
        // a zero count changes no totals.
        val removed = !add && killValue > 0
        // einer wurde hinzugefügt
        if (add) {
            killValue++
            pointsValue++
            currentPoints += points
            shootCounter++
            // einer wurde rausgenommen
        } else {
            if (killValue > 0) {
                currentPoints -= points
                killValue--
                pointsValue--
                shootCounter--
            }
        }
        // pfeil hauptschuss
        if (1 == arrow2target) {
            if (add) {
                if (killIdx > 0 && arrowIDx == 1) {
                    this.killValue += HIT_ZONE_MATRIX[killIdx - 1]
                    bowHunterPoints += points
                }
            } else {
                if (killIdx > 0 && arrowIDx == 1 && removed) {
                    this.killValue -= HIT_ZONE_MATRIX[killIdx - 1]
                    bowHunterPoints -= points
                }
            }

            // für alle anderen pfeile hier
        } else {
            if (add) {
                if (killIdx > 0) {
                    this.killValue += HIT_ZONE_MATRIX[killIdx - 1]
                    bowHunterPoints += points
                }
            } else {
                if (killIdx > 0 && removed) {
                    this.killValue -= HIT_ZONE_MATRIX[killIdx - 1]
                    bowHunterPoints -= points
                }
            }
        }

        // Writes back the local count, not the killValue field, plus the zone total.
        put(key, killValue)
        put(killIdx, pointsValue)
    }

    /**
     * Addiert erzielbare Punkte zu den potentiellen Punkten.
     * @param potentialPoints
     */
    fun addPotentialPoints(potentialPoints: Int) {
        this.potentialPoints += potentialPoints
    }


    fun getKillCounts(): String {
        // Yields the marker, then key:count pairs in ascending order, e.g. f,1002:2,2000:1; bare
        // zone keys are left out.
        val result = StringBuilder(getArrow2TargetMarker())
        for (index in killKeys.indices) {
            val key = killKeys[index]
            result.append("$key:${get(key)}")
            if (index < killKeys.size - 1) {
                result.append(",")
            }
        }
        return result.toString()
    }


    private fun addKillKey(newKey: Int) {
        val killsArray = killKeys
        val killsArraySize = killsArray.size
        // von klein nach gross sortieren
        for (index in 0 until killsArraySize) {
            val key = killsArray[index]
            // Inserts before the first larger key, keeping the list sorted.
            if (newKey < key) {
                killsArray.add(index, newKey)
                return
            }
        }
        killsArray.add(newKey)
    }

    private fun getArrow2TargetMarker(): String {
        return if (1 == arrow2Target) "f," else "t,"
    }

    /**
     * Liefert die Anzahl Schüsse abzüglich der Einträge mit Kill-Index 0 der Pfeile.
     */
    fun getHitCounter(arrowAmount: Int): Int {
        var hit = 0
        // Keys arrow*1000 hold zone-0 hits, summed up to arrowAmount+1 inclusive; shootCounter 6
        // with 1000:1 and 2000:1 returns 4.
        for (arrow in 1..arrowAmount + 1) {
            val pfeil = arrow * 1000
            if (containsKey(pfeil)) {
                hit += get(pfeil)!!
            }
        }
        return shootCounter - hit
    }

    /** Punkte / Anzahl Pfeile  */
    fun calcPlayerDPS(): Double {
        // With shootCounter 0 the Double division gives NaN or infinity rather than throwing.
        return currentPoints.toDouble() / shootCounter
    }

    /** Bowhunter-Punkte / Anzahl Pfeile  */
    fun calcPlayerBHS(): Double {
        return bowHunterPoints.toDouble() / shootCounter
    }

    fun calcPlayerPotDPS(potPoints: Int): Double {
        // Takes the argument, not the potentialPoints field: 30 plus 10 over 8 shots gives 5.0.
        val pType = currentPoints + potPoints
        return pType.toDouble() / shootCounter
    }

    fun calcPointsPercent(maxPointsTarget: Int): Int {
        if (targetCounter > 0 && maxPointsTarget > 0) {
            // Integer division truncates: 37 points, max 20 and two targets give 3700/40 = 92.
            return currentPoints * 100 / (maxPointsTarget * targetCounter)
        }
        return 0
    }


}
