/*
 * Builds a side navigation panel fragment whose rows open other screens of the app. onCreateView
 * inflates the panel and fetches the two preference singletons, then onStart gets system services
 * and calls init. init finds the rows in the host activity's view tree, highlights the row
 * matching the stored active-screen key and attaches click listeners. The schedule, notify and
 * addchild listeners write their key before starting the target activity, so the next panel shows
 * the same highlight.
 */
package elbevex.appl.myvaccinations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Navigation extends Fragment {
	Activity activity;

	LayoutInflater mInflater;
	WindowManager mWindowManager;
	VaccinationsPreferences preferences;
	Preferences prefsvacci;

	LinearLayout layout_schedule;
	LinearLayout layout_notify;
	LinearLayout layout_addchild;
	LinearLayout layout_vaccine;

	ImageView img_schedule;
	ImageView img_notify;
	ImageView img_addchild;

	Utils myUtils;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		System.out.println("On create view");
		System.out.println("notifications");
		activity = getActivity();
		// onCreateView runs before onStart, so activity and prefsvacci are set by the time init
		// reads them.
		preferences = VaccinationsPreferences.getInstance(activity);
		prefsvacci = Preferences.getInstance(activity);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.popup_rightside, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("On start");
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		// Runs on every onStart, so the highlight is refreshed and the listeners are reattached
		// each time the fragment becomes visible.
		init();
	}

	private void init() {

		// Rows are found through the activity rather than the fragment's own view, which works
		// because the inflated panel is attached to the activity's hierarchy by onStart.
		layout_schedule = (LinearLayout) activity.findViewById(R.id.layout_schedule);
		layout_notify = (LinearLayout) activity.findViewById(R.id.layout_notify);
		layout_addchild = (LinearLayout) activity.findViewById(R.id.layout_addchild);
		layout_vaccine = (LinearLayout) activity.findViewById(R.id.layout_vaccine);

		img_schedule = (ImageView) activity.findViewById(R.id.ivSchedule);
		img_notify = (ImageView) activity.findViewById(R.id.ivnotify);
		img_addchild = (ImageView) activity.findViewById(R.id.ivAddChild);


		// 0x30FFFFFF is white at alpha 0x30, a faint highlight, while 0x00FFFFFF is fully
		// transparent. If the stored key matches none of the three names, no background is
		// changed.
		if (prefsvacci.getActiveScreen().equalsIgnoreCase("schedule")) {
			layout_schedule.setBackgroundColor(0x30FFFFFF);
			layout_notify.setBackgroundColor(0x00FFFFFF);
			layout_addchild.setBackgroundColor(0x00FFFFFF);
		}

		if (prefsvacci.getActiveScreen().equalsIgnoreCase("notify")) {
			layout_schedule.setBackgroundColor(0x00FFFFFF);
			layout_addchild.setBackgroundColor(0x00FFFFFF);
			layout_notify.setBackgroundColor(0x30FFFFFF);
		}

		if (prefsvacci.getActiveScreen().equalsIgnoreCase("addchild")) {
			layout_schedule.setBackgroundColor(0x00FFFFFF);
			layout_addchild.setBackgroundColor(0x30FFFFFF);
			layout_notify.setBackgroundColor(0x00FFFFFF);
		}

		myUtils = new Utils(activity);

		layout_schedule.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Tapping the row that is already active only repaints the highlight and starts no
				// activity.
				if (!prefsvacci.getActiveScreen().equalsIgnoreCase("schedule")) {
					Intent new_intent = new Intent(activity,
							VaccinationSchedule.class);
					prefsvacci.putActiveScreen("schedule");
					startActivity(new_intent);
					layout_schedule.setBackgroundColor(0x30FFFFFF);
					layout_notify.setBackgroundColor(0x00FFFFFF);
					layout_addchild.setBackgroundColor(0x00FFFFFF);

				} else {
					layout_schedule.setBackgroundColor(0x30FFFFFF);
					layout_notify.setBackgroundColor(0x00FFFFFF);
					layout_addchild.setBackgroundColor(0x00FFFFFF);
				}
			}
		});
		layout_notify.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (!prefsvacci.getActiveScreen().equalsIgnoreCase("notify")) {
					Intent new_intent = new Intent(activity,
							MainActivity.class);
					prefsvacci.putActiveScreen("notify");
					// Opening the notify screen also resets the child-active value to "1".
					prefsvacci.putChildActive("1");
					startActivity(new_intent);

					layout_schedule.setBackgroundColor(0x00FFFFFF);
					layout_addchild.setBackgroundColor(0x00FFFFFF);

					layout_notify.setBackgroundColor(0x30FFFFFF);

				} else {
					layout_schedule.setBackgroundColor(0x00FFFFFF);
					layout_addchild.setBackgroundColor(0x00FFFFFF);

					layout_notify.setBackgroundColor(0x30FFFFFF);
				}

			}
		});

		layout_addchild.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (!prefsvacci.getActiveScreen().equalsIgnoreCase("addchild")) {
					prefsvacci.putChildActive("1");
					prefsvacci.putLoginfirst(false);
					// Child-active and login-first are written before this check. When the
					// three-children flag is set, only a toast is shown, and the active-screen key
					// and highlight stay unchanged.
					if (prefsvacci.getIsThreeChildren()) {
						myUtils.showToast("Child limit reached");
					} else {

						layout_schedule.setBackgroundColor(0x00FFFFFF);
						layout_addchild.setBackgroundColor(0x30FFFFFF);
						layout_notify.setBackgroundColor(0x00FFFFFF);
						Intent new_intent = new Intent(activity,
								ChildInfo.class);
						prefsvacci.putActiveScreen("addchild");
						startActivity(new_intent);
					}
				}
			}
		});
		// Always starts OptionalVaccin and leaves the active-screen key and highlights untouched.
		layout_vaccine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent new_intent = new Intent(activity,
						OptionalVaccin.class);
				startActivity(new_intent);
			}
		});
	}
}
