package dpe.belleRen.viewHelper

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import dpe.belleRen.R

/**
 * Einfacher Helfer zum Einstellen der Zahlungdaten für einen Besuch.
 */
class PaySeekBar: LinearLayout, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    // Komponennten
    private val tvPayMethod: TextView
    private val sbPayMethod: SeekBar
    private val etPayComment: EditText
    private val btnIncr: Button
    private val btnDecr: Button

    // Optional: Callback
    private var amountChangedInterface: OnAmountChanged? = null

    // Werte für SeekBar
    private var amountOld = 0
    private var minAmount = 0

    // Darstellung
    private var payMethod: CharSequence = ""
    private var payComment: CharSequence? = null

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
        LayoutInflater.from(context).inflate(R.layout.element_visit_pay_method, this, true)

        // View-Objekte fangen
        tvPayMethod = findViewById(R.id.textView_visit_pay)
        sbPayMethod = findViewById(R.id.seekBar_visit_pay)
        etPayComment = findViewById(R.id.editText_visit_pay_comment)
        sbPayMethod.setOnSeekBarChangeListener(this)

        btnIncr = findViewById(R.id.button_visit_incr)
        btnIncr.setOnClickListener(this)
        btnDecr = findViewById(R.id.button_visit_decr)
        btnDecr.setOnClickListener(this)

        // Attribute
        initAttributes(attrs)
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
        LayoutInflater.from(context).inflate(R.layout.element_visit_pay_method, this, true)

        // View-Objekte fangen
        tvPayMethod = findViewById(R.id.textView_visit_pay)
        sbPayMethod = findViewById(R.id.seekBar_visit_pay)
        etPayComment = findViewById(R.id.editText_visit_pay_comment)
        sbPayMethod.setOnSeekBarChangeListener(this)

        btnIncr = findViewById(R.id.button_visit_incr)
        btnIncr.setOnClickListener(this)
        btnDecr = findViewById(R.id.button_visit_decr)
        btnDecr.setOnClickListener(this)

        // Attribute
        initAttributes(attrs)
    }

    /**
     * Interface für Benachrichtigung über Anzahl-Veränderung.
     */
    interface OnAmountChanged {
        /**
         * Benachrichtung
         * @param deltaAmount Veränderung der Anzahl
         */
        fun amountChanged(deltaAmount: Int)
    }

    /**
     * Holt den Interface-Callback
     */
    fun getAmountChangedInterface() = amountChangedInterface

    /**
     * Setzt den Callback.
     */
    fun setAmountChangedInterface(interf: OnAmountChanged?) {
        amountChangedInterface = interf
    }

    /**
     * Initialisiert Attribute.
     * @param attrs Attribute
     */
    private fun initAttributes(attrs: AttributeSet?) {
        // Optional, Attribute
        if (attrs != null) {
            // Attribute holen
            val array = context.obtainStyledAttributes(attrs, R.styleable.PaySeekBar, 0, 0)

            // Werte (Index 1 = Zahlungsart)
            payMethod = resources.getText(array.getResourceId(1, 0))

            // Term Resourcen (Index 0 = Kommentar)
            try {
                // Without a comment attribute the resource id is 0, so getText throws. payComment
                // then stays null and the comment field stays hidden.
                payComment = resources.getText(array.getResourceId(0, 0))
            } catch (e: Resources.NotFoundException) {
                Log.e("PaySeekBar", "Resource not found", e)
            }

            // Zurückgeben
            array.recycle()
        }

        // Sichtussge initialisieren
        updateTextView()
    }

    /**
     * Steuert das Anzeigen des Kommentar Feldes in Ahängigkeit der eingestellten Zahlungsausprägung.
     */
    private fun handlePayComment() {
        // The comment field is shown only when a comment hint is configured and at least 1 is
        // selected. Its hint is refreshed on every accepted change.
        if(payComment != null && getAmount() >= 1) {
            etPayComment.hint = payComment.toString()
            etPayComment.visibility = View.VISIBLE
        } else {
            etPayComment.visibility = View.GONE
        }
    }

    /**
     * Holt den Zahlungstext aus dem EditText.
     */
    fun getPayCommentContent(): String? {
        // Returns null both when no comment is configured and when the field is empty. The text
        // itself is never null.
        return if(payComment != null && etPayComment.text.length > 0) {
            // String zurückgeben
            etPayComment.text.toString()
        // Kein Text eingetragen oder kein Kommentar vorgesehen
        } else {
            null
        }
    }

    /**
     * Setzt Sichtbarkeit für den SeekBar.
     * @param visible Sichtbar
     */
    fun showSeekBar(visible: Boolean) {
        // Only the bar and its step buttons are hidden. The label still shows the current amount.
        sbPayMethod.visibility = if(visible) View.VISIBLE else View.GONE
        btnIncr.visibility = if(visible) View.VISIBLE else View.GONE
        btnDecr.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * Holt den aktuellen Betrag.
     * @return Betrag
     */
    fun getAmount(): Int {
        return sbPayMethod.progress
    }

    /**
     * Setzt den Startwert.
     * @param value Wert
     */
    fun setAmount(value: Int) {
        // Goes through onProgressChanged, so the callback receives the difference from the last
        // accepted value. While amountOld is still 0, an initial value of 3 reports 3.
        sbPayMethod.progress = value
    }

    /**
     * Setzt den minimal wählbaren Betrag.
     */
    fun setMinAmount(amount: Int) {
        minAmount = amount
    }

    /**
     * A value below minAmount is rejected by setting the bar back to minAmount. That assignment
     * calls this method again with progress equal to minAmount. Only accepted values reach the
     * callback, and they arrive as the difference from the last accepted value: moving from 2 to 5
     * reports 3, and moving back to 2 reports -3.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Min Grenze prüfen
        if(progress >= minAmount) {
            // Betrag ändern
            if(amountChangedInterface != null) {
                amountChangedInterface!!.amountChanged(progress - amountOld)
            }

            // Ansicht aktualisieren
            updateTextView()
            handlePayComment()

            // Alten Wert aktualisieren
            amountOld = progress
        } else {
            // Mindestwert erhalten
            sbPayMethod.progress = minAmount
        }
    }

    /**
     * Steps are taken from the last accepted value, not from the current progress. A step below
     * minAmount is reverted in onProgressChanged. The SeekBar clamps a step past its maximum, so
     * the progress does not change and no callback follows.
     */
    override fun onClick(v: View?) {
        // Betrag steuern
        if(v == btnDecr) {
            sbPayMethod.progress = amountOld-1
        } else if (v == btnIncr) {
            sbPayMethod.progress = amountOld+1
        }
    }

    /**
     * Aktualisiert das TextView.
     */
    private fun updateTextView() {
        // Wert im Layout aktualisieren
        tvPayMethod.text = "${payMethod}: ${getAmount()}"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
