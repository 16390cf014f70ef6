package dpe.belleRen.viewHelper

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import dpe.belleRen.R

/**
 * Spinner-Auswahl mit Icon.
 */
class SpinnerIcon: RelativeLayout {
    // Komponennten
    lateinit var image: ImageView
    lateinit var spinner: Spinner

    /**
     * Konstruktor.
     * @param context Context
     */
    constructor(context: Context): super(context) {
        // View einfügen
        init()
    }

    /**
     * Konstruktor.
     * @param context Context
     * @param attrs Atribute
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        // View einfügen
        init()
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
        init()
    }

    /**
     * Called by every constructor, so image and spinner are assigned before any other method
     * touches them.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.element_icon_spinner, this, true)

        // View-Objekte fangen
        spinner = findViewById(R.id.spinner_spinner)
        image = findViewById(R.id.imageView_spinner_icon)
    }

    /**
     * Setzt Bild.
     * @param drawable Bild
     * @param tintColor Einfärbung Resourcen Id (0 = keine Einfärbung)
     */
    fun setIcon(drawable: Drawable?, @ColorRes tintColor: Int) {
        // A tintColor of 0 or a null drawable means no tint. The tint is applied to the passed
        // drawable object itself, not to a copy, so the caller's instance changes too.
        if(tintColor > 0 && drawable != null) {
            drawable.setTint(ContextCompat.getColor(context, tintColor))
        }
        image.setImageDrawable(drawable)
    }

    fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener) {
        // Forwarded to the inner spinner, since selection events come from it and not from this
        // layout.
        spinner.onItemSelectedListener = listener
    }
}
