package dpe.belleRen;

import androidx.annotation.Keep;

/**
 * This class only serves as a DataBinding trigger and must survive any Lint check. Do not delete.
 */
@Keep
public class DataBindingTriggerClass {
}
