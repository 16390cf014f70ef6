package belleRen.base.bean.checkout

/**
 * One article of a checkout transaction; amount is the number ordered.
 */
open class TransactionArticle {
    var name: String? = null
    var parcoursArticleId: String = ""
    var price: Double = 0.0
    var currency: String? = null
    var amount: Int = 0
}
