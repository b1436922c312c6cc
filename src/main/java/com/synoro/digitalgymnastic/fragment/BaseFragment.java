package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.dorletix.hosa.R;
import com.lidroid.xutils.http.ResponseInfo;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.MyProgressDialog;

/**
 * Base of the app's pages (support fragments). activity, application and customer are set when
 * the page is attached; pages keep their LayoutInflater in inflater. The request callbacks are
 * defaults the pages call with super.
 */
public class BaseFragment extends Fragment implements INetResult {
	protected Activity activity;
	protected LayoutInflater inflater;
	protected HikoDigitalgyApplication application;
	/** The signed-in customer as stored when the page was attached. */
	protected Customer customer;
	private MyProgressDialog progressDialog;

	/**
	 * The page MainMenuActivity shows under each tag (the tag is the page's string resource).
	 * Pages are found by class name, so each joins as soon as its class is in the build; a tag
	 * whose class is not there (or is an Activity) gives null: MainMenuActivity then adds nothing.
	 */
	private static final Object[][] PAGES = {
			{ R.string.menu_frament, "MenuFragment" },
			{ R.string.menu_my_watch, "MyWatchFragment" },
			{ R.string.menu_my_goal, "MyGooalFrament" },
			{ R.string.menu_my_message, "MyMessageFragment" },
			{ R.string.menu_set, "SetFragment" },
			{ R.string.menu_add_my_clock, "AddClockFrament" },
			// TODO(menu): MyClockFrament is an Activity, not a page; it is started by Intent.
			{ R.string.menu_my_clock, null },
			{ R.string.menu_message, "MessageFrament" },
			{ R.string.menu_feedback, "FeedBackFrament" },
			{ R.string.about_us, "AboutUsFrament" },
			{ R.string.gender, "GenderFragment" },
			{ R.string.year, "YearFragment" },
			{ R.string.height, "HeightFragment" },
			{ R.string.weight, "WeightFragment" },
			{ R.string.pichead, "PicHeadFragment" },
			{ R.string.sit_long_alarm, "SitLongTimeFrament" },
			{ R.string.sport_alarm, "SportAlarmFrament" },
			{ R.string.body_test_alarm, "BodyStateTestFrament" },
			{ R.string.per_info, "PersonalInfoFragment" },
	};

	public static Fragment newInstance(Context context, String tag) {
		for (Object[] page : PAGES) {
			if (page[1] != null && context.getString((Integer) page[0]).equals(tag)) {
				try {
					Class<?> cls = Class.forName(BaseFragment.class.getPackage().getName() + "." + page[1]);
					// a screen that is an Activity is started by Intent, not shown as a page
					return Fragment.class.isAssignableFrom(cls) ? (Fragment) cls.newInstance() : null;
				} catch (ClassNotFoundException e) {
					return null;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		application = (HikoDigitalgyApplication) activity.getApplication();
		customer = LocalDataUtils.readCustomer(activity);
	}

	/** Shows or hides the loading dialog ("加载中...."). */
	public void showProgress(boolean show) {
		showProgressWithText(show, null);
	}

	public void showProgressWithText(boolean show, String text) {
		if (show) {
			if (progressDialog == null) {
				progressDialog = new MyProgressDialog(activity, R.style.ProgressHUD);
			}
			progressDialog.setMessage(text);
			if (!activity.isFinishing()) {
				progressDialog.show();
			}
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		showProgress(false);
		super.onDestroy();
	}

	/** Band results (Message.what = BLEDataType codes) for pages registered as the UI handler. */
	public void handlerUI(Message msg) {
	}

	/** The host asks the shown page to send its title again. */
	public void notifyUpdateTitle() {
	}

	@Override
	public void onRequestSuccess(int code) {
	}

	@Override
	public void onRequestSuccess(ResponseInfo responseInfo) {
	}

	@Override
	public void onNoConnect() {
		showProgress(false);
		if (activity != null) {
			Utils.showMessage(activity, getString(R.string.no_connect_str));
		}
	}

	/** The request failed: the spinner goes and the server's (or the network's) message shows. */
	@Override
	public void onRequestFaild(String type, String message) {
		showProgress(false);
		if (activity != null) {
			Utils.showMessage(activity, message);
		}
	}

	@Override
	public void onResponseReceived(int requestCode) {
	}
}
