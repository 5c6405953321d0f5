/*
 * Shows a popup filling its window with a non-cyclic wheel of degree strings loaded from the
 * me_degrees array resource. It preselects the entry equal to the given degree, or index 3 when
 * there is none. Cancel and the background view both dismiss without a callback. The confirm
 * button reads the wheel's current index, dismisses, then passes the chosen string to the listener
 * set through setListener. Every click is first reported to EventTracker.
 */
package app.job.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.component.wheel.WheelVerticalView;
import com.obdatix.customer.jobs.R;

import analytics.click.EventTracker;
import app.common.wheel.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * Displays the degree popup
 */
public class DegreePopup extends PopupWindow implements View.OnClickListener{
    public Context context;
    public LayoutInflater inflater;
    public View contentView;
    /**
     * Holds the resource strings in their original order, so a wheel index maps directly to
     * degrees.get(index).
     */
    public ArrayList<String> degrees;
    public WheelVerticalView wheelView;
    /**
     * Stays null until setListener is called. A confirm with no listener only dismisses, and the
     * selection is dropped.
     */
    public DegreeSelectListener listener;
    public View bgView;
    public TextView cancelView;
    public TextView sureView;

    public DegreePopup(Context context,String degree) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        String[] degreeArray = this.context.getResources().getStringArray(R.array.me_degrees);
        degrees = new ArrayList<>();
        for (String item : degreeArray) {
            degrees.add(item);
        }
        // Inflated with a null root, so the window's size comes from the setWidth and setHeight
        // calls below.
        contentView = inflater.inflate(R.layout.popup_degree, null);
        TextView textView = contentView.findViewById(R.id.tv);
        textView.setText("请选择学历");
        bgView = contentView.findViewById(R.id.view_degree_bg);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置popup窗口的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);//设置点击窗口外面popup消失
        setBackgroundDrawable(new BitmapDrawable());//需要设置一个空的BitmapDrawable
        setFocusable(true);

        wheelView = contentView.findViewById(R.id.wheel);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, degrees));
        // This default holds when degree is null, empty or matches no entry. The search loop below
        // may override it.
        wheelView.setCurrentItem(3);
        wheelView.setCyclic(false);

        cancelView = contentView.findViewById(R.id.tv_date_cancel);
        sureView = contentView.findViewById(R.id.tv_date_sure);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        bgView.setOnClickListener(this);
        // Matching uses exact, case-sensitive equals, and the first matching index wins. For
        // example, if degree equals degrees.get(1), the wheel starts at 1. A value not in the list
        // leaves it at 3.
        if (!TextUtils.isEmpty(degree)){
            for (int i = 0,j = degrees.size(); i < j; i++) {
                if (degree.equals(degrees.get(i))){
                    wheelView.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Reported before branching, so cancel, confirm and background taps are all tracked,
        // including taps that only dismiss.
        EventTracker.onClick(view);
        if(view==cancelView){
            this.dismiss();
        }else if(view==sureView){
            // The wheel was filled from degrees, so this index returns the label currently shown.
            int i = wheelView.getCurrentItem();
            String selectDegree = degrees.get(i);
            // The dismiss comes before the listener call, so the popup is already closed when the
            // listener runs.
            this.dismiss();
            if(listener!=null){
                listener.onClickSure(selectDegree);
            }
        }else if(view==bgView){
            this.dismiss();
        }
    }

    public void setListener(DegreeSelectListener listener) {
        this.listener = listener;
    }

    public interface DegreeSelectListener {
        void onClickSure(String degree);
    }
}
