/*
 * Shows and edits the user's profile, whose working values live on MainMenuActivity. Each row does
 * one of three things: switches the host to a picker tab, opens a text dialog for name or
 * description that writes to the host and redraws, or opens the account screen. refresh copies the
 * host values into the views on creation and whenever the fragment is shown again, so values set
 * by the pickers appear on return. Back calls save, which compares the host values with the stored
 * customer and sends ModifyCustomer only when a field differs. Success with code 9 saves locally,
 * updates the host's customer and closes the page.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.ActivityAccount;
import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.UtilBitmapHelp;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.CircleImageView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的资料（tag menu_my_message）：显示 MainMenuActivity 中的资料，各项进入对应的选择页；
 * 返回时若有改动则 ModifyCustomer（请求码 9），成功后保存到本地
 */
public class MyMessageFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.iv_head)
	private CircleImageView iv_head;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_gender)
	private TextView tv_gender;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_height)
	private TextView tv_height;
	@ViewInject(R.id.tv_weight)
	private TextView tv_weight;
	@ViewInject(R.id.tv_description)
	private TextView tv_description;

	private BaseDao dao;
	/**
	 * The record being sent. onRequestSuccess saves this same object, so it must not be replaced
	 * between save and the reply.
	 */
	private Customer changecustomer;

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.rl_head, R.id.rl_name, R.id.rl_gender, R.id.rl_year,
			R.id.rl_height, R.id.rl_weight, R.id.rl_description, R.id.rl_account })
	public void onClick(View v) {
		final MainMenuActivity host = (MainMenuActivity) activity;
		switch (v.getId()) {
		case R.id.rl_head:
			// The string passed is the same resource the picker pages use as their title, e.g.
			// R.string.gender for GenderFragment and R.string.height for HeightFragment.
			host.setTabSelection(getString(R.string.pichead), 1);
			break;
		case R.id.rl_gender:
			host.setTabSelection(getString(R.string.gender), 1);
			break;
		case R.id.rl_year:
			host.setTabSelection(getString(R.string.year), 1);
			break;
		case R.id.rl_height:
			host.setTabSelection(getString(R.string.height), 1);
			break;
		case R.id.rl_weight:
			host.setTabSelection(getString(R.string.weight), 1);
			break;
		case R.id.rl_name:
		case R.id.rl_description:
			// One dialog serves both text fields; isName selects the initial text, the title and
			// the field written back.
			final boolean isName = v.getId() == R.id.rl_name;
			final EditText et = new EditText(activity);
			et.setText(isName ? host.name : host.description);
			new AlertDialog.Builder(activity).setTitle(isName ? R.string.input_nick : R.string.input_description)
					.setView(et).setNegativeButton(R.string.string_cancle, null)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (isName) {
								// Input is trimmed, and an empty entry is stored as empty; save
								// counts it as a change if the stored value was not empty.
								host.name = et.getText().toString().trim();
							} else {
								host.description = et.getText().toString().trim();
							}
							// Redraws at once; nothing is sent until back calls save.
							refresh();
						}
					}).show();
			break;
		case R.id.rl_account:
			Intent intent = new Intent(activity, ActivityAccount.class);
			// The phone comes from the stored customer, not the host, and an empty phone is
			// reported as not bound.
			String phone = LocalDataUtils.readCustomer(activity).phone;
			String thirdType = LocalDataUtils.getThirdLoginFlag(activity);
			// An empty third-party login flag is sent as "0".
			intent.putExtra("thirdType", TextUtils.isEmpty(thirdType) ? "0" : thirdType);
			intent.putExtra("isBoundPhone", !TextUtils.isEmpty(phone));
			intent.putExtra("phoneNumber", phone);
			startActivity(intent);
			break;
		default:
			save();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.activity_menu_my_message, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.menu_my_message));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, activity);
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	void refresh() {
		MainMenuActivity host = (MainMenuActivity) activity;
		tv_name.setText(host.getName());
		// Gender "1" shows 男, "2" shows 女, and anything else is left blank.
		tv_gender.setText("1".equals(host.getGender()) ? "男" : "2".equals(host.getGender()) ? "女" : "");
		tv_year.setText(host.getYear());
		// The unit is appended only when there is a value; for example, "170" shows 170 followed
		// by the cm string.
		tv_height.setText(TextUtils.isEmpty(host.getHeight()) ? "" : host.getHeight() + getString(R.string.cm));
		tv_weight.setText(TextUtils.isEmpty(host.getWeight()) ? "" : host.getWeight() + getString(R.string.kg));
		tv_description.setText(host.getDescription());
		// Avatars starting with http are used as given; any other value is treated as a path on
		// the image server.
		if (TextUtils.isEmpty(host.getAvatar())) {
			iv_head.setImageResource(R.mipmap.boy_head);
		} else {
			// The bitmap helper is initialised with this activity before each use.
			UtilBitmapHelp.init(activity);
			UtilBitmapHelp.getInstance().display(iv_head, host.getAvatar().startsWith("http")
					? host.getAvatar() : HttpConnectUtils.image_ip + host.getAvatar());
		}
	}

	/** 与本地保存的资料相同则直接返回，否则提交修改 */
	public void save() {
		MainMenuActivity host = (MainMenuActivity) activity;
		// stored is the baseline for the comparison. changecustomer starts from the stored record,
		// so fields not edited here are sent as stored.
		Customer stored = LocalDataUtils.readCustomer(activity);
		changecustomer = LocalDataUtils.readCustomer(activity);
		changecustomer.setName(host.getName());
		changecustomer.setAvatar(host.getAvatar());
		changecustomer.setGender(host.getGender());
		changecustomer.setYear(host.getYear());
		changecustomer.setHeight(host.getHeight());
		changecustomer.setWeight(host.getWeight());
		changecustomer.description = host.getDescription();
		// TextUtils.equals counts two nulls as equal, so a field that stays unset is no change.
		// Example: if only the height went from 170 to 175, this check fails and a request is
		// sent.
		if (TextUtils.equals(stored.name, changecustomer.name) && TextUtils.equals(stored.avatar, changecustomer.avatar)
				&& TextUtils.equals(stored.gender, changecustomer.gender) && TextUtils.equals(stored.year, changecustomer.year)
				&& TextUtils.equals(stored.height, changecustomer.height) && TextUtils.equals(stored.weight, changecustomer.weight)
				&& TextUtils.equals(stored.description, changecustomer.description)) {
			host.fragmentBack();
		} else {
			showProgress(true);
			dao.ModifyCustomer(changecustomer);
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Progress is hidden for any reply; other codes keep the page open.
		showProgress(false);
		if (requestCode == 9) {
			// Local storage is written only after the server accepts the change, so a failed
			// request leaves the stored record as it was and the next save compares against it
			// again.
			LocalDataUtils.saveCustomer(activity, changecustomer);
			((MainMenuActivity) activity).customer = changecustomer;
			Utils.showMessage(activity, "修改成功");
			((MainMenuActivity) activity).fragmentBack();
		}
	}
}
