package belleRen.base.utils

class StringUtils{
    fun csv2List(text: String?): List<String>? {
        // Null or empty text gives null, not an empty list.
        if (text != null && text.length > 0) {
            return text.trim().split(",")
        }
        return null
    }

    fun list2csv(list: List<String>?): String {
        val sb = StringBuilder()
        if (list != null) {
            for (stat in list) {
                // Every kept entry gets a trailing comma, so ["a","b"] gives "a,b,", which
                // csv2List splits into "a", "b" and "".
                if (stat != null && stat.length > 0) {
                    sb.append(stat)
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * erstellt einen String aus 'intValue' und fügt führende Leerzeichen ein
     * - wenn nicht intValue > 9
     *
     * @param intValue Eingangswert
     * @return Ausgangwert als String
     */
    fun toStringLeadingZero(intValue: Int): String {
        // Pads with two spaces, not zeros: 7 gives "  7", 42 gives "42".
        return if (intValue < 10) "  $intValue" else intValue.toString()
    }
}
