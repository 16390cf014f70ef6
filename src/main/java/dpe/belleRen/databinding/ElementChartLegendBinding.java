/*
 * Binds the element_chart_legend layout to typed fields. The layout has a LinearLayout root that
 * doubles as the legend container, and its children are three buttons, a back image button, two
 * inner LinearLayouts and title and description text views. The two inflate overloads inflate the
 * layout and hand the root to bind. bind resolves eight children by id and reuses the root for the
 * legend field, then builds the instance. If a lookup fails, it throws NullPointerException naming
 * that child's id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ElementChartLegendBinding implements ViewBinding {
    /**
     * Same object as linearLayoutChartLegend; getRoot exposes it with its LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLegendBhs;

    @NonNull
    public final Button btnLegendDps;

    @NonNull
    public final Button btnLegendPoints;

    @NonNull
    public final ImageButton imageButtonLegendBack;

    @NonNull
    public final LinearLayout linearLayoutChartContent;

    /**
     * Not looked up in bind but taken from the root, so it and getRoot refer to one view; a change
     * to either affects both.
     */
    @NonNull
    public final LinearLayout linearLayoutChartLegend;

    @NonNull
    public final LinearLayout linearLayoutLegendLineType;

    @NonNull
    public final TextView textViewChartDesc;

    @NonNull
    public final TextView textViewChartTitle;

    private ElementChartLegendBinding(@NonNull LinearLayout rootView, @NonNull Button btnLegendBhs,
            @NonNull Button btnLegendDps, @NonNull Button btnLegendPoints, @NonNull ImageButton imageButtonLegendBack,
            @NonNull LinearLayout linearLayoutChartContent, @NonNull LinearLayout linearLayoutChartLegend,
            @NonNull LinearLayout linearLayoutLegendLineType, @NonNull TextView textViewChartDesc,
            @NonNull TextView textViewChartTitle) {
        this.rootView = rootView;
        this.btnLegendBhs = btnLegendBhs;
        this.btnLegendDps = btnLegendDps;
        this.btnLegendPoints = btnLegendPoints;
        this.imageButtonLegendBack = imageButtonLegendBack;
        this.linearLayoutChartContent = linearLayoutChartContent;
        this.linearLayoutChartLegend = linearLayoutChartLegend;
        this.linearLayoutLegendLineType = linearLayoutLegendLineType;
        this.textViewChartDesc = textViewChartDesc;
        this.textViewChartTitle = textViewChartTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElementChartLegendBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, which skips the addView step
        // entirely.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElementChartLegendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
        // parent, when given, only supplies layout params at this step.
        View root = inflater.inflate(R.layout.element_chart_legend, parent, false);
        // Adding the view by hand is what attaches it, so a null parent with attachToParent true
        // would fail here with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElementChartLegendBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out and is reported by its id.
        int id;
        missingId: {
            // Children are checked in this order, and id holds the current one when the block is
            // left. If the points button and the title are both missing, the dps lookup passes,
            // the points lookup fails first, and btn_legend_points is reported.
            id = R.id.btn_legend_bhs;
            Button btnLegendBhs = ViewBindings.findChildViewById(rootView, id);
            if (btnLegendBhs == null) {
                break missingId;
            }

            id = R.id.btn_legend_dps;
            Button btnLegendDps = ViewBindings.findChildViewById(rootView, id);
            if (btnLegendDps == null) {
                break missingId;
            }

            id = R.id.btn_legend_points;
            Button btnLegendPoints = ViewBindings.findChildViewById(rootView, id);
            if (btnLegendPoints == null) {
                break missingId;
            }

            id = R.id.imageButton_legend_back;
            ImageButton imageButtonLegendBack = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonLegendBack == null) {
                break missingId;
            }

            id = R.id.linearLayout_chart_content;
            LinearLayout linearLayoutChartContent = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutChartContent == null) {
                break missingId;
            }

            // The legend layout is the root itself, so no lookup is needed; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout linearLayoutChartLegend = (LinearLayout) rootView;

            id = R.id.linearLayout_legend_line_type;
            LinearLayout linearLayoutLegendLineType = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutLegendLineType == null) {
                break missingId;
            }

            id = R.id.textView_chart_desc;
            TextView textViewChartDesc = ViewBindings.findChildViewById(rootView, id);
            if (textViewChartDesc == null) {
                break missingId;
            }

            id = R.id.textView_chart_title;
            TextView textViewChartTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewChartTitle == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as linearLayoutChartLegend, so
            // both fields share one view.
            return new ElementChartLegendBinding((LinearLayout) rootView, btnLegendBhs, btnLegendDps, btnLegendPoints,
                                                 imageButtonLegendBack, linearLayoutChartContent, linearLayoutChartLegend,
                                                 linearLayoutLegendLineType, textViewChartDesc, textViewChartTitle);
        }
        // Reached only by a break, when id still names the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
