package dpe.belleRen.handler;

/**
 * Funktionen, welche einen String manipulieren/ (neu) erstellen
 */
public class StringUtil {


    /**
     * Konvertiert eine Zahl in einen String und stellt einstelligen Zahlen zwei Leerzeichen voran
     *
     * @param number Zahl, die in String umgebaut und ggf. aufgefüllt werden soll
     * @return die Nummer als String, bei Zahlen unter 10 mit zwei führenden Leerzeichen
     */
    public static String toStringLeadingZero(int number) {
        // Pads with two spaces, not zeros, so 7 becomes "  7". Negative numbers are padded too.
        if (number < 10)
            return "  " + Integer.toString(number);
        else
            return Integer.toString(number);
    }

    /**
     * @param from         Startwert (aufsteigend)
     * @param to           Endwert
     * @param sepChar Zeichen nach jedem Zahlenwert
     * @return eine Zahlliste mit allen Nummern von from bis to
     */
    public static String createNumberList(int from, int to, String sepChar) {
        StringBuilder stringBuilder = new StringBuilder();
        // If from > to, the result is empty. The separator also follows the last number, for
        // example (8, 10, ",") gives "  8,  9,10,".
        for (int i = from; i <= to; i++) {
            stringBuilder.append(toStringLeadingZero(i));
            stringBuilder.append(sepChar);
        }
        return stringBuilder.toString();
    }

}
