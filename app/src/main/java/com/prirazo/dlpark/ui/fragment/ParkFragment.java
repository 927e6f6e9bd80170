/*
 * Offers two actions, and both need a signed-in user. Without one, any tap opens LoginActivity and
 * stops there. With one, the first view opens ParkLoadActivity with a slide animation, and the
 * second asks the host MainnewActivity to run requestcarnoinfo with 1.
 */
package com.prirazo.dlpark.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.ui.LoginActivity;
import com.prirazo.dlpark.ui.MainnewActivity;
import com.prirazo.dlpark.ui.ParkLoadActivity;

public class ParkFragment extends Fragment implements View.OnClickListener {
    private View parkload;
    private View carorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_park, container, false);
        parkload = view.findViewById(R.id.parkfrag_parkload);
        carorder = view.findViewById(R.id.parkfrag_carorder);
        parkload.setOnClickListener(this);
        carorder.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The check runs before the switch, so neither action can start without a signed-in user.
        if (!UserInfo.isSignIned()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return;
        }
        switch (v.getId()) {
            case R.id.parkfrag_parkload:
                startActivity(new Intent(getActivity(), ParkLoadActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // The host must be a MainnewActivity, or this cast throws. Unlike the other branch,
            // this one sets no transition.
            case R.id.parkfrag_carorder:
                ((MainnewActivity) getActivity()).requestcarnoinfo(getActivity(), 1);
                break;
        }
    }
}
