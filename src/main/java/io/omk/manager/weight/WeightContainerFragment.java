/*
 * Hosts the weight tiles and routes their taps by view id through the fragment's own onClick. The
 * online tile checks the "existed" preference. When it is false, it clears "fromNotification" and
 * starts OnLineWeightActivity for a new session. When it is true, it reopens
 * OnLineStateStartActivity for the session already running. The offline and daily tiles open their
 * activities directly.
 */
package io.omk.manager.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.omk.manager.R;
import io.omk.manager.util.PreferenceUtil;

/**
 * Entry screen for the weight features. The online, offline and daily gain tiles each open an
 * activity.
 */
public class WeightContainerFragment extends Fragment implements View.OnClickListener {
	LinearLayout clickButtonLinearLayout, offLineLinearLayout, dailyWeightRaiseLinearLayout;
	LinearLayout onLineLinearLayout;

	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weight_container, null);
		clickButtonLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_weight_container__calender_clickbutton);
		onLineLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_weight_container__on_line);
		offLineLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_weight_container__off_line);
		dailyWeightRaiseLinearLayout = (LinearLayout) view.findViewById(R.id.fragment_weight_container__daily_weight_raise);
		// Three tiles share this fragment as their listener, so onClick must distinguish them by
		// id.
		onLineLinearLayout.setOnClickListener(this);
		offLineLinearLayout.setOnClickListener(this);
		dailyWeightRaiseLinearLayout.setOnClickListener(this);
		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.fragment_weight_container__on_line:
			// "existed" is true while an online session is running; StatePauseActivity sets it to
			// false when a session is ended.
			boolean isCurrentNotificationExist = PreferenceUtil.getBoolean(getActivity(), "existed");
			if (!isCurrentNotificationExist) {
				Intent intent = new Intent(getActivity(), OnLineWeightActivity.class);
				// A session started from this tile is marked as not coming from the notification
				// before the activity opens.
				PreferenceUtil.setBoolean(getActivity(), "fromNotification", false);
				startActivity(intent);

			} else {
				// No flag is reset on this path, because it resumes the session already running.
				Intent intent = new Intent(getActivity(), OnLineStateStartActivity.class);
				startActivity(intent);

			}
			break;

			case R.id.fragment_weight_container__off_line:
					startActivity(new Intent(getActivity(), OffLineWeightActivity.class));
			break;

			case R.id.fragment_weight_container__daily_weight_raise:
					startActivity(new Intent(getActivity(), DailyWeightActivity.class));
			break;
		}
		
	}


}
