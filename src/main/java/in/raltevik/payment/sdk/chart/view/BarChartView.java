package in.raltevik.payment.sdk.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart view of the SDK's home screen. HomeFragment declares a field of this type but neither
 * inflates nor fills it, so the view has only the standard View constructors.
 */
public class BarChartView extends View {

    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
