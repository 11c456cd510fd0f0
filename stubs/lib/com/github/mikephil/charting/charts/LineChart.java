// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which is not served:
// only the members this app calls. It draws its data set as a plain polyline with the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends View {

    private LineData data;
    private String noDataText = "";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(4f);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(24f);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Unlike the library's LineChart, which also draws axes, grid lines, a legend and a
     * description and highlights values on touch, this stub draws only the points joined by
     * straight lines, with the x labels beneath them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null || data.getDataSet().getEntries().isEmpty()) {
            canvas.drawText(noDataText, 10, getHeight() / 2f, textPaint);
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        List<String> xVals = data.getXVals();
        int count = Math.max(xVals.size(), 1);
        float max = 0f;
        for (Entry e : entries) {
            max = Math.max(max, e.getVal());
        }
        if (max <= 0f) {
            max = 1f;
        }
        float left = 20f, right = getWidth() - 20f, top = 20f, bottom = getHeight() - 40f;
        float step = count > 1 ? (right - left) / (count - 1) : 0f;
        linePaint.setColor(data.getDataSet().getColor());
        float px = 0f, py = 0f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + step * e.getXIndex();
            float y = bottom - (bottom - top) * e.getVal() / max;
            if (i > 0) {
                canvas.drawLine(px, py, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 5f, linePaint);
            px = x;
            py = y;
        }
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + step * i - 20f, getHeight() - 10f, textPaint);
        }
    }
}
