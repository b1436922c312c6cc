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
	 * The page MainMenuActivity shows under each tag (the tag is the page's string resource). The band
	 * (MyWatchFragment) and the alarm editor (MyClockFrament) are Activities, started by Intent: null.
	 */
	public static Fragment newInstance(Context context, String tag) {
		if (tag.equals(context.getString(R.string.menu_frament))) {
			return new MenuFragment();
		} else if (tag.equals(context.getString(R.string.menu_my_goal))) {
			return new MyGooalFrament();
		} else if (tag.equals(context.getString(R.string.menu_my_message))) {
			return new MyMessageFragment();
		} else if (tag.equals(context.getString(R.string.menu_set))) {
			return new SetFragment();
		} else if (tag.equals(context.getString(R.string.menu_add_my_clock))) {
			return new AddClockFrament();
		} else if (tag.equals(context.getString(R.string.menu_message))) {
			return new MessageFrament();
		} else if (tag.equals(context.getString(R.string.menu_feedback))) {
			return new FeedBackFrament();
		} else if (tag.equals(context.getString(R.string.about_us))) {
			return new AboutUsFrament();
		} else if (tag.equals(context.getString(R.string.gender))) {
			return new GenderFragment();
		} else if (tag.equals(context.getString(R.string.year))) {
			return new YearFragment();
		} else if (tag.equals(context.getString(R.string.height))) {
			return new HeightFragment();
		} else if (tag.equals(context.getString(R.string.weight))) {
			return new WeightFragment();
		} else if (tag.equals(context.getString(R.string.pichead))) {
			return new PicHeadFragment();
		} else if (tag.equals(context.getString(R.string.sit_long_alarm))) {
			return new SitLongTimeFrament();
		} else if (tag.equals(context.getString(R.string.sport_alarm))) {
			return new SportAlarmFrament();
		} else if (tag.equals(context.getString(R.string.body_test_alarm))) {
			return new BodyStateTestFrament();
		} else if (tag.equals(context.getString(R.string.per_info))) {
			return new PersonalInfoFragment();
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
		Utils.showMessage(activity, getString(R.string.no_connect_str));
	}

	/** The request failed: the spinner goes and the server's (or the network's) message shows. */
	@Override
	public void onRequestFaild(String type, String message) {
		showProgress(false);
		Utils.showMessage(activity, message);
	}

	@Override
	public void onResponseReceived(int requestCode) {
	}
}
