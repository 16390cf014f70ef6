// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here.
// A plain line chart: it holds the data it is given, draws each line and its values on a Canvas,
// and tells its listener which point a tap (or highlightValue) selected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Extends View, while the library's chart is a ViewGroup. It draws no axes, grid lines or
 * description, so the XAxis, YAxis and Description settings are only stored.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener selectionListener;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Selects the point at x of the given line and tells the listener; with no such point, nothing is selected. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry found = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSetCount()) {
            ILineDataSet set = data.getDataSetByIndex(dataSetIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getX() == x) {
                    found = set.getEntryForIndex(i);
                    break;
                }
            }
        }
        select(found);
    }

    private void select(Entry entry) {
        if (entry == null) {
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            if (selectionListener != null) {
                selectionListener.onValueSelected(entry, new Highlight(entry.getX(), entry.getY()));
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    /** The value ranges of all lines: minX, maxX, minY, maxY; null when there is no point. */
    private float[] bounds() {
        if (data == null) {
            return null;
        }
        float[] b = null;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (b == null) {
                    b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    b[0] = Math.min(b[0], e.getX());
                    b[1] = Math.max(b[1], e.getX());
                    b[2] = Math.min(b[2], e.getY());
                    b[3] = Math.max(b[3], e.getY());
                }
            }
        }
        return b;
    }

    private float padding() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float toPixelX(float x, float[] b) {
        float width = getWidth() - 2 * padding();
        return padding() + (b[1] == b[0] ? width / 2 : (x - b[0]) / (b[1] - b[0]) * width);
    }

    private float toPixelY(float y, float[] b) {
        float height = getHeight() - 2 * padding();
        return getHeight() - padding() - (b[3] == b[2] ? height / 2 : (y - b[2]) / (b[3] - b[2]) * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float[] b = bounds();
        // With no data nothing is drawn here, whereas the library shows a no-data text.
        if (b != null) {
            for (ILineDataSet set : data.getDataSets()) {
                linePaint.setColor(set.getColor());
                linePaint.setStrokeWidth(set.getLineWidth() * density);
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(set.getValueTextSize() * density);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float px = toPixelX(e.getX(), b);
                    float py = toPixelY(e.getY(), b);
                    if (i > 0) {
                        Entry prev = set.getEntryForIndex(i - 1);
                        canvas.drawLine(toPixelX(prev.getX(), b), toPixelY(prev.getY(), b), px, py, linePaint);
                    }
                    canvas.drawCircle(px, py, 2 * density, linePaint);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px, py - 4 * density, textPaint);
                }
            }
        }
        if (legend.isEnabled()) {
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextSize(legend.getTextSize() * density);
            float y = getHeight() - 2 * density;
            // Only custom entries are drawn, so without setCustom the legend stays empty; the
            // library builds its entries from the data set labels and colors.
            for (LegendEntry entry : legend.getCustomEntries()) {
                if (entry != null && entry.label != null) {
                    canvas.drawText(entry.label, padding(), y, textPaint);
                    y -= legend.getTextSize() * density * 1.2f;
                }
            }
        }
    }

    /** A tap selects the nearest point within reach, or clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are the only gesture handled here: there is no drag, pinch or double-tap zoom as in
        // the library's chart.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float[] b = bounds();
        Entry nearest = null;
        float best = 24 * getResources().getDisplayMetrics().density;
        if (b != null) {
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float d = (float) Math.hypot(toPixelX(e.getX(), b) - event.getX(), toPixelY(e.getY(), b) - event.getY());
                    if (d <= best) {
                        best = d;
                        nearest = e;
                    }
                }
            }
        }
        select(nearest);
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
