/*
 * Formats kill-counter statistics from the base map as locale-dependent strings, with one decimal
 * place or a pattern chosen by the caller. The calculation methods come from the base class. Most
 * formatters return "0" when no shots have been counted.
 */
package dpe.belleRen.bean;

import belleRen.base.bean.BaseKillCounterMap;

import java.util.Locale;

public class KillCounterMap extends BaseKillCounterMap {

    /**
     * The zero-shot check returns before calcPlayerDPS is called.
     */
    public String getPlayerDPS() {
        if (getShootCounter() <= 0) {
            return "0";
        }
        return String.format(Locale.getDefault(), "%.1f", calcPlayerDPS());
    }

    public String getPlayerDPS(final String pattern) {
        if (getShootCounter() <= 0) {
            return "0";
        }
        return String.format(Locale.getDefault(), pattern, calcPlayerDPS());
    }

    /**
     * Unlike the other formatters, this one has no zero-shot check and always formats the
     * calculated value.
     */
    public String getPlayerPotDPS(int remainingTargets) {
        return String.format(Locale.getDefault(), "%.1f", calcPlayerPotDPS(remainingTargets));
    }

    public String getPlayerBHS() {
        if (getShootCounter() <= 0) {
            return "0";
        }
        return String.format(Locale.getDefault(), "%.1f", calcPlayerBHS());
    }

    public String getPlayerBHS(final String pattern) {
        if (getShootCounter() <= 0) {
            return "0";
        }
        return String.format(Locale.getDefault(), pattern, calcPlayerBHS());
    }

    /**
     * Works on the counts passed in, not on the map. The double cast avoids integer division.
     * Example: 3 kills in 4 shots with "%.1f" gives 0.75, printed as "0.8", with the default
     * locale's decimal separator.
     */
    public String getPlayerDPS(final int killCount, final int shootCounter, final String pattern) {
        if (shootCounter <= 0) {
            return "0";
        }
        return String.format(Locale.getDefault(), pattern, (double) killCount/shootCounter);
    }
}
