/*
 * A button for one scoring zone that holds the arrow it belongs to, the zone's position in that
 * arrow's list and the zone's point value, all fixed at construction.
 */
package dpe.belleRen.popup.element;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

public class PointButton extends AppCompatButton
{
    private final int points;
    private final int zoneIndex;
    private final int arrowIndex;

    public PointButton(Context context,
                       int arrowIndex,
                       int zoneIndex,
                       int points)
    {
        super(context);
        this.arrowIndex = arrowIndex;
        this.zoneIndex = zoneIndex;
        this.points = points;

        setTransformationMethod(null);  // hide default uppercase text
        // The description is built from the arrow index and the points, e.g. arrow 2 with 10
        // points gives "A2_P10"; the zone index is left out, so two zones with equal points on one
        // arrow share the same description.
        setContentDescription(new StringBuilder().append("A")
                                                 .append(arrowIndex)
                                                 .append("_P")
                                                 .append(points)
                                                 .toString());
    }

    public final int getZoneIndex()
    {
        return zoneIndex;
    }

    public final int getPoints()
    {
        return points;
    }

    public final int getArrowIndex()
    {
        return arrowIndex;
    }
}
