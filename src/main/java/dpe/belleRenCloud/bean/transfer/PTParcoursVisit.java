package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Maps the Parse class "parcoursVisit", which the cloud function registerParcoursVisit creates.
 */
@ParseClassName("parcoursVisit")
public class PTParcoursVisit extends ParseObject {
}
