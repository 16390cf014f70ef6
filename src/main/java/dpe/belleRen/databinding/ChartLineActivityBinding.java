/*
 * Wraps the views of the chart_line_activity layout: a RelativeLayout root with a filter
 * ImageButton, a LineChart and two nested layouts, each nested layout exposed through its own
 * binding. Callers use inflate, which inflates the layout and passes the root to bind. bind looks
 * up each child by id, binds the two nested layouts, and throws with the resource name of the
 * first view it cannot find. All fields are final and are set once in the private constructor.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import dpe.belleRen.R;

public final class ChartLineActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnChartFilter;

  @NonNull
  public final LineChart chartLine;

  @NonNull
  public final ElementChartLegendBinding elementChartLegend;

  @NonNull
  public final ElementFilterSpinnersBinding elementChartSpinners;

  /**
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private ChartLineActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnChartFilter, @NonNull LineChart chartLine,
      @NonNull ElementChartLegendBinding elementChartLegend,
      @NonNull ElementFilterSpinnersBinding elementChartSpinners) {
    this.rootView = rootView;
    this.btnChartFilter = btnChartFilter;
    this.chartLine = chartLine;
    this.elementChartLegend = elementChartLegend;
    this.elementChartSpinners = elementChartSpinners;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartLineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and the caller must add it, for
    // example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartLineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the layout root as the returned
    // view, while a non-null parent still supplies the root's layout params. When attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.chart_line_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartLineActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Ids are checked in this order, so when several views are missing, the error names the first
    // one, the filter button before the chart.
    missingId: {
      id = R.id.btn_chart_filter;
      ImageButton btnChartFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnChartFilter == null) {
        break missingId;
      }

      id = R.id.chart_line;
      LineChart chartLine = ViewBindings.findChildViewById(rootView, id);
      if (chartLine == null) {
        break missingId;
      }

      id = R.id.element_chart_legend;
      View elementChartLegend = ViewBindings.findChildViewById(rootView, id);
      if (elementChartLegend == null) {
        break missingId;
      }
      // Binding the nested layout can itself throw if that layout lacks one of its own views.
      ElementChartLegendBinding binding_elementChartLegend = ElementChartLegendBinding.bind(elementChartLegend);

      id = R.id.element_chart_spinners;
      View elementChartSpinners = ViewBindings.findChildViewById(rootView, id);
      if (elementChartSpinners == null) {
        break missingId;
      }
      ElementFilterSpinnersBinding binding_elementChartSpinners = ElementFilterSpinnersBinding.bind(elementChartSpinners);

      // The cast requires the given root to be a RelativeLayout, otherwise a ClassCastException is
      // thrown.
      return new ChartLineActivityBinding((RelativeLayout) rootView, btnChartFilter, chartLine,
          binding_elementChartLegend, binding_elementChartSpinners);
    }
    // getResourceName turns the kept id into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
