/*
 * Runs a three-step profile wizard inside one activity: personal info, then weight, then daily
 * goal. Each step is a fragment in one container, tagged with its class name. The pages call back
 * into this activity to store values (setPerInfo, setWeight), to move forward (showWeight,
 * setWeight) and to move back (exitTargetAtivity, onBackPressed). All switching goes through show,
 * which records the visible page in current, and the Customer read from local storage is updated
 * in place while the user edits.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.fragment.MyGooalFrament;
import com.synoro.digitalgymnastic.fragment.PersonalInfoFragment;
import com.synoro.digitalgymnastic.fragment.WeightFragment;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 完善资料（名为Fragment，实为Activity）：依次显示个人资料（性别、出生年、身高、体重）、
 * 体重、每日运动目标三页，资料由各页交给本页，最后由每日目标页提交（ModifyCustomer）。
 */
@ContentView(R.layout.activity_fragment)
public class MainFragment extends BaseFragmentActivity {
	@ViewInject(R.id.title)
	private TextView title;
	/** 来自哪个页面（extra fromWhichPage）：1 表示页面重新显示时按已有资料刷新 */
	public int fromWhich;
	private Customer customer;
	private int gender, year, height;
	private float weight;
	private Fragment current;
	private PersonalInfoFragment personalInfoFragment;
	private WeightFragment weightFragment;
	private MyGooalFrament myGooalFrament;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		fromWhich = getIntent().getIntExtra("fromWhichPage", 0);
		customer = LocalDataUtils.readCustomer(this);
		// After recreation the fragments are found by the same class-name tags that show uses, so
		// restored instances are reused instead of duplicated.
		if (savedInstanceState != null) {
			personalInfoFragment = (PersonalInfoFragment) getSupportFragmentManager().findFragmentByTag(PersonalInfoFragment.class.getName());
			weightFragment = (WeightFragment) getSupportFragmentManager().findFragmentByTag(WeightFragment.class.getName());
			myGooalFrament = (MyGooalFrament) getSupportFragmentManager().findFragmentByTag(MyGooalFrament.class.getName());
		}
		if (personalInfoFragment == null) {
			personalInfoFragment = new PersonalInfoFragment();
		}
		// Picks the page to show, with goal ahead of weight ahead of personal info, using
		// whichever restored page is not hidden; on a fresh start this is personal info.
		Fragment target = personalInfoFragment;
		if (weightFragment != null && !weightFragment.isHidden()) {
			target = weightFragment;
		}
		if (myGooalFrament != null && !myGooalFrament.isHidden()) {
			target = myGooalFrament;
		}
		show(target);
	}

	/** 隐藏当前页，显示 f（未添加时添加） */
	private void show(Fragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// current is null on the first call, including after recreation, so nothing is hidden
		// then.
		if (current != null) {
			ft.hide(current);
		}
		if (f.isAdded()) {
			ft.show(f);
		} else {
			ft.add(R.id.content_frame, f, f.getClass().getName());
		}
		ft.commit();
		// current must match the page just shown, because onBackPressed decides the previous step
		// from it.
		current = f;
		// 每日目标页有自己的标题栏
		title.setVisibility(f == myGooalFrament ? View.GONE : View.VISIBLE);
	}

	/** 正在完善的资料（个人资料页的改动已写入） */
	@Override
	public Customer getCustomer() {
		return customer;
	}

	public int getGender() {
		return gender;
	}

	public int getYear() {
		return year;
	}

	public int getHeight() {
		return height;
	}

	public float getWeight() {
		return weight;
	}

	public String getName() {
		return customer.getName() == null ? "" : customer.getName();
	}

	/** 个人资料页每次改动时调用 */
	public void setPerInfo(int gender, int year, int height, int weight) {
		this.gender = gender;
		this.year = year;
		this.height = height;
		// The int weight from this page is stored here, and setWeight later overwrites it with a
		// float from the weight page, so getWeight returns whichever was stored last.
		this.weight = weight;
		// Values are written into the held Customer as decimal text; for example gender 1 and
		// height 170 become "1" and "170".
		customer.setGender("" + gender);
		customer.setYear("" + year);
		customer.setHeight("" + height);
		customer.setWeight("" + weight);
	}

	/** 个人资料页"下一步"：进入体重页 */
	public void showWeight() {
		if (weightFragment == null) {
			weightFragment = new WeightFragment();
		}
		show(weightFragment);
	}

	/** 体重页"下一步"：记下体重，进入每日目标页 */
	public void setWeight(float weight) {
		this.weight = weight;
		if (myGooalFrament == null) {
			myGooalFrament = new MyGooalFrament();
		}
		show(myGooalFrament);
	}

	/** 每日目标页返回：回到体重页 */
	public void exitTargetAtivity() {
		showWeight();
	}

	@Override
	public void onBackPressed() {
		// Back walks the steps in reverse, goal to weight and weight to personal info, and the
		// activity closes only from personal info.
		if (current == myGooalFrament) {
			showWeight();
		} else if (current == weightFragment) {
			show(personalInfoFragment);
		} else {
			super.onBackPressed();
		}
	}
}
