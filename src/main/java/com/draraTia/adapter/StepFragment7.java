/*
 * Fragment that inflates the shared step_content layout and shows the fixed label "7" in its
 * show_step text view, writing one error-level log line whenever its view is created.
 */
package com.draraTia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;

public class StepFragment7 extends Fragment {

    private int stepCount;

    public StepFragment7() {
        super();
    }

    public StepFragment7(int stepCount) {
        this.stepCount = stepCount;
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the returned view to the fragment manager.
        View view = inflater.inflate(R.layout.step_content, container, false);

        TextView tv = (TextView) view.findViewById(R.id.show_step);

        tv.setText("7");
        Log.e("HEHE","1日狗");
        return view;
    }
}
