/*
 * Shows one page of the splash guide, chosen by the position that newInstance stores in the
 * arguments. Page 0 shows the guide0 image, hides the message view and makes the start button open
 * gender picking, after which the host activity is finished. Other positions keep the layout
 * defaults and get no click listener. On long screens the start button's bottom margin is raised
 * to 92dp.
 */
package org.norletra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.newactivities.PickGenderActivity;
import org.norletra.util.ScreenUtils;

public class SplashFragment extends Fragment {
  private static final String KEY_POSITION = "key_splash_position";
  private static final String TAG = "d";
  private TextView messageView;
  private ImageView startButton;
  private int position;

  public static SplashFragment newInstance(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_POSITION, position);
    SplashFragment fragment = new SplashFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws NullPointerException when no arguments are set, so instances must come from
    // newInstance.
    position = getArguments().getInt(KEY_POSITION);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (getArguments() != null)
      Log.e(TAG, "onCreateView 中 bundle 不为空");
    else Log.e(TAG, "onCreateView 中 bundle 为空");
    final View rootView = inflater.inflate(R.layout.fragment_splash_app, null);

    ImageView ivTutorial = (ImageView) rootView.findViewById(R.id.iv_guide);
    if (position == 0) {
      ivTutorial.setImageResource(R.drawable.guide0);
    }
    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    messageView = (TextView) view.findViewById(R.id.message);
    startButton = (ImageView) view.findViewById(R.id.btn_start);
        /*长屏手机上为开始按钮留出底部空间*/
    if (ScreenUtils.isLongScreen(getContext())) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) startButton.getLayoutParams();
      // Converts 92dp to pixels for the current density. The cast assumes the button's parent is a
      // FrameLayout.
      layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DensityUtils.dp2px(getContext(), 92.0F));
      startButton.setLayoutParams(layoutParams);
    }

    Bundle bundle = getArguments();
    if (bundle != null) {
      // Reads the position from the arguments again instead of using the field; both hold the same
      // value.
      int position = bundle.getInt(KEY_POSITION);
      if (position == 0) {
        messageView.setVisibility(View.GONE);
        startButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openPickGender();
          }
        });
      }
    }
  }







  private void openPickGender() {
    PickGenderActivity.launch(getContext());
    // Finishing the host takes the splash off the back stack once gender picking starts.
    getActivity().finish();
  }
}
