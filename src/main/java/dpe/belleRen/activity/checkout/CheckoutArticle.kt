/*
 * Copies a parcours article's name, id, price and currency into a transaction article; showPrice
 * gives the currency, then the price with two decimals, for example "<currency> 5.00".
 */
package dpe.belleRen.activity.checkout

import belleRen.base.bean.checkout.TransactionArticle
import dpe.belleRenCloud.bean.parcours.ParcoursArticle

class CheckoutArticle(parcoursArticle: ParcoursArticle) : TransactionArticle() {

    init {
        this.name = parcoursArticle.name
        this.parcoursArticleId = parcoursArticle.objectId
        this.price = parcoursArticle.price
        this.currency = parcoursArticle.currency
    }

    fun showPrice(): String = "$currency ${String.format("%.2f", this.price)}"
}
