/*
 * Mutable holder for one chart legend's data; entries and playerIds are kept as separate lists,
 * both starting empty.
 */
package belleRen.base.bean.chart

/**
 * used to create a legend
 */
class ChartLegend {
    var entries: MutableList<String> = ArrayList(5)
    var playerIds: MutableList<Long?> = ArrayList(5)
    var description: String = ""
    var title: String = ""
    var showLineTypes: Boolean = true
    var linkEventId: Long = -1
}
