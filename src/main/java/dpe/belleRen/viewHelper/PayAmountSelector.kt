package dpe.belleRen.viewHelper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import dpe.belleRen.R

/**
 * Helfer zur Auswahl eines Betrags.
 */
class PayAmountSelector: LinearLayout, View.OnClickListener {
    // Komponennten
    private val tvAmount: TextView
    private val btnIncr: Button
    private val btnDecr: Button

    // ID eines bestimmten Elements
    var objectId: String? = null

    // Callback
    private var amountChangedInterface: OnAmountChanged? = null

    // Werte für Auswahl
    private var minAmount = 0

    /**
     * Assigning the amount only refreshes the text. It does not check minAmount and does not
     * notify the callback.
     */
    var amount = 0
        /**
         * Holt den aktuellen Betrag.
         * @return Betrag
         */
        get() = field
        /**
         * Setzt den Startwert.
         * @param value Wert
         */
        set(value) {
            field = value
            updateTextView()
        }

    /**
     * Konstruktor.
     * @param context Context
     */
    constructor(context: Context): this(context, null)

    /**
     * Konstruktor.
     * @param context Context
     * @param attrs Atribute
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Konstruktor.
     * @param context Context
     * @param attrs Attribute
     * @param defStyleAttr Style Attribute
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // View einfügen
        LayoutInflater.from(context).inflate(R.layout.element_pay_amount, this, true)

        // View-Objekte fangen
        tvAmount = findViewById(R.id.textView_amount)

        btnIncr = findViewById(R.id.button_incr)
        // Both buttons share this view as their listener. onClick tells them apart by reference.
        btnIncr.setOnClickListener(this)
        btnDecr = findViewById(R.id.button_decr)
        btnDecr.setOnClickListener(this)

        // Textview aktualisieren
        updateTextView()
    }

    /**
     * Konstruktor.
     * @param context Context
     * @param attrs Attribute
     * @param defStyleAttr Style Attribute
     * @param defStyleRes Style Resource
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) {
        // View einfügen
        LayoutInflater.from(context).inflate(R.layout.element_pay_amount, this, true)

        // View-Objekte fangen
        tvAmount = findViewById(R.id.textView_amount)

        btnIncr = findViewById(R.id.button_incr)
        btnIncr.setOnClickListener(this)
        btnDecr = findViewById(R.id.button_decr)
        btnDecr.setOnClickListener(this)

        // Textview aktualisieren
        updateTextView()
    }

    /**
     * Interface für Benachrichtigung über Anzahl-Veränderung.
     */
    interface OnAmountChanged {
        /**
         * Benachrichtung
         * @param objectId Objekt-Id
         * @param newAmount Neue Anzahl
         */
        fun amountChanged(objectId: String?, newAmount: Int)
    }

    /**
     * Holt das Callback Interface.
     */
    fun getAmountChangedInterface() = amountChangedInterface

    /**
     * Setzt den Callback.
     */
    fun setAmountChangedInterface(interf: OnAmountChanged?) {
        amountChangedInterface = interf
    }

    /**
     * Aktualisiert das TextView.
     */
    private fun updateTextView() {
        tvAmount.text = amount.toString()
    }

    /**
     * Setzt den minimal wählbaren Betrag.
     */
    fun setMinAmount(amount: Int) {
        // Only applies to later decrement clicks. A current amount already below the new minimum
        // is left as it is.
        minAmount = amount
    }

    /**
     * A decrement stops at minAmount: with min 1 and amount 1, the amount stays 1. An increment
     * has no upper bound. The callback runs on every click, even when the amount did not change.
     */
    override fun onClick(v: View?) {
        // Betrag steuern
        if(v == btnDecr) {
            if(amount > minAmount) {
                amount--
            }
        } else if (v == btnIncr) {
            amount++
        }

        // Informieren
        if(amountChangedInterface != null) {
            amountChangedInterface!!.amountChanged(objectId, amount)
        }

        updateTextView()
    }
}
