/*
 * Shows either a login panel or a panel with the signed-in user's mobile number; initViews picks
 * one from UserInfo.isSignIned. Tapping the login panel opens LoginActivity. Tapping the info
 * panel opens PersonalCenterActivity for a result, and an OK result reruns initViews so the panels
 * reflect changes made there.
 */
package com.prirazo.dlpark.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.ui.LoginActivity;
import com.prirazo.dlpark.ui.PersonalCenterActivity;

public class UserFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that matches the PersonalCenterActivity result in onActivityResult.
     */
    private static final int PERSONAL_CENTER = 1;
    private View loginview;
    private View infoview;
    private TextView mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        loginview = view.findViewById(R.id.userfrag_loginview);
        infoview = view.findViewById(R.id.userfrag_infoview);
        mobile = (TextView) view.findViewById(R.id.userfrag_mobile);
        loginview.setOnClickListener(this);
        infoview.setOnClickListener(this);
        initViews();
        return view;
    }

    /**
     * Leaves exactly one of the two panels visible. It runs when the view is created and after an
     * OK result.
     */
    private void initViews() {
        if (UserInfo.isSignIned()) {
            mobile.setText(UserInfo.sharedUserInfo().mobilenumber);
            infoview.setVisibility(View.VISIBLE);
            loginview.setVisibility(View.GONE);
        } else {
            infoview.setVisibility(View.GONE);
            loginview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userfrag_loginview:
                // Started without a result, so a sign-in here changes the panels only when
                // initViews next runs, for example when the view is recreated.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.userfrag_infoview:
                startActivityForResult(new Intent(getActivity(), PersonalCenterActivity.class), PERSONAL_CENTER);
                break;
        }
        // Both taps share the same slide transition.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERSONAL_CENTER && resultCode == Activity.RESULT_OK) {
            initViews();
        }
    }
}
