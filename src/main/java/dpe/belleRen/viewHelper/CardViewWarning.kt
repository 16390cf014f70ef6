package dpe.belleRen.viewHelper

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import dpe.belleRen.databinding.ElementCardviewWarningBinding

/**
 * Stellt dem Benutzer eine Warnung oder einen Hinweis in Form einer CardView dar.
 */
class CardViewWarning(context: Context, attr: AttributeSet): CardView(context, attr) {
    // View
    private val binding = ElementCardviewWarningBinding.inflate(LayoutInflater.from(context))

    /**
     * The binding is inflated without a parent and so starts detached, which is why its root is
     * added here by hand. A transparent background leaves only the inflated layout visible.
     */
    init {
        // Hintergrund transparent
        setBackgroundColor(Color.TRANSPARENT)

        // Layout hinzufügen
        addView(binding.root)
    }

    /**
     * Setzt den Warnhinweis.
     *
     * @param text Warnhinweis
     */
    fun setWarningText(text: String) {
        binding.textViewWarningMessage.text = text
    }

    /**
     * Setzt den Warnhinweis.
     *
     * @param resId Resource Id zu einem String
     */
    fun setWarningText(@StringRes resId: Int) {
        binding.textViewWarningMessage.setText(resId)
    }

    /**
     * Setzt Button Text.
     *
     * @param text Text
     */
    fun setButtonText(text: String) {
        binding.buttonWarningAction.text = text
    }

    /**
     * Setzt Button Text.
     * @param resId Resourcen Id
     */
    fun setButtonText(@StringRes resId: Int) {
        binding.buttonWarningAction.setText(resId)
    }

    /**
     * Setzt Click Listener für den Button.
     * @param listener Listener
     */
    fun setOnButtonClickListener(listener: View.OnClickListener) {
        binding.buttonWarningAction.setOnClickListener(listener)
    }

    /**
     * Aktiviert / Deaktiviert den Button.
     * @param enable true = aktiv
     */
    fun enableButton(enable: Boolean) {
        // A disabled button receives no clicks, so the listener set via setOnButtonClickListener
        // is not called until the button is enabled again.
        binding.buttonWarningAction.isEnabled = enable
    }
}
