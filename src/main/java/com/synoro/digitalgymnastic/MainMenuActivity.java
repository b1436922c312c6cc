/*
 * Hosts the app's menu screens as fragments in one content frame, swaps them by string tag, and
 * routes the hardware back key through a fixed table that maps each tag to its parent screen.
 * onCreate shows the menu fragment through setCurrentFragment, restores the current tag and copies
 * the stored Customer into plain fields. setTabSelection begins a transaction and hands off to
 * switchFragment, which hides the current fragment, shows or adds the target found by getFragment,
 * records the new tag and commits. Picker and alarm fragments register callbacks through the
 * setters so that onKeyDown can pass back presses to them, and the gender, year, height and weight
 * setters pair storing a value with a call to fragmentBack.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.fragment.AboutUsFrament;
import com.synoro.digitalgymnastic.fragment.AddClockFrament;
import com.synoro.digitalgymnastic.fragment.BaseFragment;
import com.synoro.digitalgymnastic.fragment.BodyStateTestFrament;
import com.synoro.digitalgymnastic.fragment.FeedBackFrament;
import com.synoro.digitalgymnastic.fragment.GenderFragment;
import com.synoro.digitalgymnastic.fragment.HeightFragment;
import com.synoro.digitalgymnastic.fragment.MenuFragment;
import com.synoro.digitalgymnastic.fragment.MessageFrament;
import com.synoro.digitalgymnastic.fragment.MyClockFrament;
import com.synoro.digitalgymnastic.fragment.MyGooalFrament;
import com.synoro.digitalgymnastic.fragment.MyMessageFragment;
import com.synoro.digitalgymnastic.fragment.MyWatchFragment;
import com.synoro.digitalgymnastic.fragment.PersonalInfoFragment;
import com.synoro.digitalgymnastic.fragment.PicHeadFragment;
import com.synoro.digitalgymnastic.fragment.SetFragment;
import com.synoro.digitalgymnastic.fragment.SitLongTimeFrament;
import com.synoro.digitalgymnastic.fragment.SportAlarmFrament;
import com.synoro.digitalgymnastic.fragment.WeightFragment;
import com.synoro.digitalgymnastic.fragment.YearFragment;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * The layout is bound through the ContentView annotation and ViewUtils.inject in onCreate, and
 * every screen fragment is placed into R.id.content_frame.
 */
@ContentView(R.layout.frag_content)
public class MainMenuActivity extends BaseFragmentActivity {
    /**
     * Read from LocalDataUtils in initData; the profile setters below change only the copied
     * String fields and leave this object as it was read.
     */
    public Customer customer;
    public String name, avatar, description;
    private String gender, year, height, weight;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    /**
     * The pending transaction shared by setTabSelection, switchFragment, attachFragment and
     * commitTransactions; commitTransactions sets it back to null after each commit.
     */
    private FragmentTransaction mFragmentTransaction;
    private MenuFragment menuFragment;
    private MyWatchFragment menuWatchFragment;
    private MessageFrament messageFrament;
    private MyGooalFrament myGooalFrament;
    private MyClockFrament myclockFrament;
    private AddClockFrament addClockFrament;
    /**
     * Typed as Object, these three fields are only created in setTabSelection and tested for null
     * in onKeyDown.
     */
    private Object sportAlarmFrament;
    private Object sitLongTimeFragment;
    private Object bodyStateTestFrament;
    private AboutUsFrament aboutUsFrament;
    private SetFragment setFragment;
    private FeedBackFrament feedBackFrament;
    public String goalCalories;
    private GenderFragment genderFragment;
    private YearFragment yearFragment;
    private HeightFragment heightFragment;
    private WeightFragment weightFragment;
    private PersonalInfoFragment personalInfoFrament;
    private PicHeadFragment picHeadFragment;

    /**
     * Static, so every instance of this activity shares one value; it is also saved in
     * onSaveInstanceState and read back in onCreate. It names the screen last switched to, and
     * every back-key decision reads it.
     */
    public static String curFragmentTag;
    private int currentNum;//切换到当前的标识
    public static final int mode_enter = 1;
    public static final int mode_out = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        //进入的动画
        overridePendingTransition(R.anim.menu_in, 0);
        fragmentManager = getSupportFragmentManager();
        // setCurrentFragment resets the tag to the menu tag, so the saved-state restore has to
        // come after it for the saved tag to win. Example: recreated while on the set screen, the
        // tag is first set to the menu tag, then replaced by the saved set tag.
        setCurrentFragment();
        if (savedInstanceState != null) {
            // The current value is passed as the default, so a bundle without the key keeps the
            // menu tag.
            curFragmentTag = savedInstanceState.getString("curFragmentTag", curFragmentTag);
        }
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back after recreation.
        outState.putString("curFragmentTag", curFragmentTag);
    }

    private void initData() {
        // Each profile value is copied into its own field; the getters return these fields and the
        // setters overwrite them.
        customer = LocalDataUtils.readCustomer(MainMenuActivity.this);
        name = customer.getName();
        avatar = customer.getAvatar();
        gender = customer.getGender();
        year = customer.getYear();
        height = customer.getHeight();
        weight = customer.getWeight();
        goalCalories = customer.getGoalCalories();
        description = customer.getDescription();

    }


    /**
     * 默认初始化fragment
     */
    public void setCurrentFragment() {
        // A transaction is begun even when nothing gets added; if the menu fragment already
        // exists, it stays uncommitted until setTabSelection begins a new one.
        mFragmentTransaction = fragmentManager.beginTransaction();

        // After recreation the fragment manager has restored the menu fragment under its tag, so
        // looking it up first avoids adding a second copy to the content frame.
        if (menuFragment == null) {
            menuFragment = (MenuFragment) fragmentManager.findFragmentByTag(getString(R.string.menu_frament));
        }
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            Bundle args = new Bundle();
            menuFragment.setArguments(args);
            // The menu fragment is added once, tagged with the menu string so that later lookups
            // by tag find it.
            mFragmentTransaction.add(R.id.content_frame,menuFragment,getString(R.string.menu_frament));
            commitTransactions();
        }

        // Set even when the menu fragment was reused; onCreate may overwrite it with the saved tag
        // right after.
        curFragmentTag =getString(R.string.menu_frament);

    }

    //点击了android自带的返回按钮
    public void fragmentBack() {
        //主界面按返回退出
        if (TextUtils.equals(curFragmentTag, getString(R.string.menu_frament))) {
            //销毁以前的页面
            finish();
            // Applied after finish so that menu_out becomes the closing animation; on the menu
            // screen, back closes the activity rather than switching tabs.
            overridePendingTransition(0, R.anim.menu_out);
        }
         else if (TextUtils.equals(curFragmentTag, getString(R.string.menu_my_message))
                || TextUtils.equals(curFragmentTag, getString(R.string.menu_message))
                || TextUtils.equals(curFragmentTag, getString(R.string.menu_my_watch))
                || TextUtils.equals(curFragmentTag, getString(R.string.menu_set))
                || TextUtils.equals(curFragmentTag, getString(R.string.menu_add_my_clock))
                || TextUtils.equals(curFragmentTag, getString(R.string.menu_my_goal))
                ) {//回到主界面Menu
            // Top-level screens return to the menu. For example, from the my-goal screen this
            // hides that fragment and shows the menu fragment again.
            setTabSelection(getString(R.string.menu_frament), 2);
        } else if (TextUtils.equals(curFragmentTag, getString(R.string.menu_feedback))
                || TextUtils.equals(curFragmentTag, getString(R.string.sit_long_alarm))
                || TextUtils.equals(curFragmentTag, getString(R.string.body_test_alarm))
                || TextUtils.equals(curFragmentTag, getString(R.string.sport_alarm))
                || TextUtils.equals(curFragmentTag, getString(R.string.about_us))
                ) {//返回到设置
            // Screens opened from settings, such as feedback or about-us, go back to the settings
            // screen.
            setTabSelection(getString(R.string.menu_set), 2);
        } else if (TextUtils.equals(curFragmentTag, getString(R.string.gender))
                || TextUtils.equals(curFragmentTag, getString(R.string.height))
                || TextUtils.equals(curFragmentTag, getString(R.string.weight))
                || TextUtils.equals(curFragmentTag, getString(R.string.year))
                || TextUtils.equals(curFragmentTag, getString(R.string.pichead))
                ) {//返回到消息界面
            // Profile pickers return to the my-message screen, which is also where setGender,
            // setYear, setHeight and setWeight land after they run.
            setTabSelection(getString(R.string.menu_my_message), 2);
        } else if (TextUtils.equals(curFragmentTag, getString(R.string.menu_my_clock))) {//返回到我的闹钟
            // The my-clock screen returns to the add-clock screen.
            setTabSelection(getString(R.string.menu_add_my_clock), 2);
        }
    }

    /**
     * 根据点击选择相应的fragment
     *
     * @param index fragment tag
     */
    public void setTabSelection(String index, int num) {
        currentNum = num;
        // A fresh transaction is begun on every call; switchFragment's hide and attachFragment's
        // show use it directly, so it has to exist before they run.
        mFragmentTransaction = fragmentManager.beginTransaction();

        // These branches only create cached instances. switchFragment gets the fragment it shows
        // through getFragment by tag, not from these fields, while onKeyDown tests several of
        // these fields for null before passing back presses to the registered callbacks.
        if (TextUtils.equals(index, getString(R.string.menu_frament))) {
            if (menuFragment == null) {
                menuFragment = new MenuFragment();
            }

        } else if (TextUtils.equals(index, getString(R.string.menu_my_watch))) {
            if (menuWatchFragment == null) {
                menuWatchFragment = new MyWatchFragment();
            }
            // MyWatchFragment is an Activity (AddClockFrament and DeviceListActivity start it too)
            startActivity(new android.content.Intent(this, MyWatchFragment.class));
            return;

        } else if (TextUtils.equals(index, getString(R.string.menu_my_goal))) {
            if (myGooalFrament == null) {
                myGooalFrament = new MyGooalFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.menu_my_message))) {
            // 无需预先创建，由getFragment按tag获取
        } else if (TextUtils.equals(index, getString(R.string.menu_set))) {
            if (setFragment == null) {
                setFragment = new SetFragment();
            }
        } else if (TextUtils.equals(index, getString(R.string.menu_add_my_clock))) {
            if (addClockFrament == null) {
                addClockFrament = new AddClockFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.menu_my_clock))) {
            if (myclockFrament == null) {
                myclockFrament = new MyClockFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.menu_message))) {
            if (messageFrament == null) {
                messageFrament = new MessageFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.menu_feedback))) {
            if (feedBackFrament == null) {
                feedBackFrament = new FeedBackFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.gender))) {
            if (genderFragment == null) {
                genderFragment = new GenderFragment();
            }
        } else if (TextUtils.equals(index, getString(R.string.year))) {
            if (yearFragment == null) {
                yearFragment = new YearFragment();
            }
        } else if (TextUtils.equals(index, getString(R.string.height))) {
            if (heightFragment == null) {
                heightFragment = new HeightFragment();
            }
        } else if (TextUtils.equals(index, getString(R.string.weight))) {
            if (weightFragment == null) {
                weightFragment = new WeightFragment();
            }
        } else if (TextUtils.equals(index, getString(R.string.pichead))) {
            if (picHeadFragment == null) {
                picHeadFragment = new PicHeadFragment();
            }
        } else if (TextUtils.equals(index, getString(R.string.sit_long_alarm))) {
            if (sitLongTimeFragment == null) {
                sitLongTimeFragment = new SitLongTimeFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.sport_alarm))) {
            if (sportAlarmFrament == null) {
                sportAlarmFrament = new SportAlarmFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.body_test_alarm))) {
            if (bodyStateTestFrament == null) {
                bodyStateTestFrament = new BodyStateTestFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.about_us))) {
            if (aboutUsFrament == null) {
                aboutUsFrament = new AboutUsFrament();
            }
        } else if (TextUtils.equals(index, getString(R.string.per_info))) {
            if (personalInfoFrament == null) {
                personalInfoFrament = new PersonalInfoFragment();
            }
        }
        // An index that matches no branch still reaches switchFragment, which looks the fragment
        // up by tag or has BaseFragment.newInstance build it.
        switchFragment(index);

    }

    /**
     * Switching to the screen already shown does nothing and leaves the begun transaction
     * uncommitted. Otherwise, going from the menu tag to the set tag for example, the menu
     * fragment is hidden, the set fragment is shown if already added or else added to
     * content_frame with its tag, curFragmentTag becomes the set tag, and the transaction is
     * committed. Expects mFragmentTransaction to have been begun, as setTabSelection does.
     */
    public void switchFragment(String toTabId) {
        if (!TextUtils.equals(toTabId, curFragmentTag)) {
            if (curFragmentTag != null) {
                // Hiding rather than removing keeps the old fragment and its state in the manager,
                // so returning to it later only needs a show.
                mFragmentTransaction.hide(getFragment(curFragmentTag));
            }
            attachFragment(R.id.content_frame, getFragment(toTabId), toTabId);
            // Updated before the commit, so a back press reads the new tag even before the
            // asynchronous transaction has executed.
            curFragmentTag = toTabId;
            commitTransactions();
        }
    }

    /**
     * Begins a transaction only when none is pending, so the fade transition and push_top
     * animations are set only on a transaction created here, not on the one setTabSelection
     * begins.
     */
    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            mFragmentTransaction.setCustomAnimations(R.anim.push_top_in, R.anim.push_top_out);
        }

        return mFragmentTransaction;
    }

    /**
     * A null fragment is skipped. A fragment that is already added is shown on the pending
     * transaction; a new one is added to the layout under the tag, which lets findFragmentByTag in
     * getFragment find it on later switches.
     */
    private void attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            if (f.isAdded()) {
                mFragmentTransaction.show(f);
            } else {
                ensureTransaction();
                mFragmentTransaction.add(layout, f, tag);
            }
        }
    }

    /**
     * Empty transactions are not committed. Clearing the field after the commit makes the next
     * ensureTransaction call start a new transaction instead of reusing a committed one.
     */
    private void commitTransactions() {
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }

    /**
     * Returns the fragment already registered under tagName when the manager has one, so an added
     * fragment is reused with its state; otherwise BaseFragment.newInstance builds one from the
     * tag and attachFragment adds it. The result is also left in the fragment field.
     */
    private Fragment getFragment(String tagName) {
        fragment = fragmentManager.findFragmentByTag(tagName);
        if (fragment == null) {
            fragment = BaseFragment.newInstance(getApplicationContext(), tagName);
        }
        return fragment;
    }



    /**
     * Back-key callbacks that fragments register through the setters below; onKeyDown calls
     * onKeyDown on the one that matches curFragmentTag. Each stays set until its setter replaces
     * it.
     */
    GenderFragment.GenderDataCommucation genderDataCommucation;
    YearFragment.AgeDataCommucation ageDataCommucation;
    HeightFragment.HeightDataCommucation heightDataCommucation;
    WeightFragment.WeightDataCommucation weightDataCommucation;
    SitLongTimeFrament.SitLongDataCommucation sitLongDataCommucation;
    SportAlarmFrament.SportDataCommucation sportDataCommucation;
    BodyStateTestFrament.BodyTestCommucation bodyTestCommucation;
    PersonalInfoFragment.PersonalInfoCommucation perInfoCommucation;


    /**
     * Each setter stores one callback, and a fragment has to register before the back key is
     * pressed on its screen or that press does nothing.
     */
    public void setGenderDataCommucation(GenderFragment.GenderDataCommucation genderDataCommucation) {
        this.genderDataCommucation = genderDataCommucation;
    }
    public void setAgeDataCommucation(YearFragment.AgeDataCommucation ageDataCommucation) {
        this.ageDataCommucation = ageDataCommucation;
    }
    public void setHeightDataCommucation(HeightFragment.HeightDataCommucation heightDataCommucation) {
        this.heightDataCommucation = heightDataCommucation;
    }
    public void setWeightDataCommucation(WeightFragment.WeightDataCommucation weightDataCommucation) {
        this.weightDataCommucation = weightDataCommucation;
    }
    public void setSitLongDataCommucation(SitLongTimeFrament.SitLongDataCommucation sitLongDataCommucation) {
        this.sitLongDataCommucation = sitLongDataCommucation;
    }
    public void setSportDataCommucation(SportAlarmFrament.SportDataCommucation sportDataCommucation) {
        this.sportDataCommucation = sportDataCommucation;
    }
    public void setBodyTestCommucation(BodyStateTestFrament.BodyTestCommucation bodyTestCommucation) {
        this.bodyTestCommucation = bodyTestCommucation;
    }
    public void setPersonalInfoCommucation(PersonalInfoFragment.PersonalInfoCommucation perInfoCommucation) {
        this.perInfoCommucation = perInfoCommucation;
    }

    /**
     * 改写点击事件 可以使点击该按钮的动作相对于activity来说更优先
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true for the back key, so every back press is reported as handled and the
        // activity's default back handling does not run; fragmentBack decides when to finish.
        boolean isLike = true;

        // On the my-message screen, the fragment found by the current tag is cast to
        // MyMessageFragment and saved, with no navigation in this method. On picker and alarm
        // screens the press goes to that screen's callback instead of fragmentBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            // The screen tag alone decides the outcome. Tags not listed in fragmentBack also leave
            // back with no effect.
            if (TextUtils.equals(curFragmentTag,getString(R.string.menu_my_message))) {//资料页：与左上返回相同，先保存
                ((MyMessageFragment) fragmentManager.findFragmentByTag(curFragmentTag)).save();

            } else if(TextUtils.equals(curFragmentTag,getString(R.string.gender))){//性别选择器界面对返回进行监听
                // Both checks must pass. For example, on the gender screen genderFragment was
                // created by setTabSelection, and if the fragment has registered its callback,
                // back calls genderDataCommucation.onKeyDown and no tab switch happens here.
                if (null != genderFragment && null != genderDataCommucation) {
                    genderDataCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.year))){//年龄选择器界面对返回进行监听
                if (null != yearFragment && null != ageDataCommucation) {
                    ageDataCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.height))){//身高选择器界面对返回进行监听
                if (null != heightFragment && null != heightDataCommucation) {
                    heightDataCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.weight))){//体重选择器界面对返回进行监听
                if (null != weightFragment && null != weightDataCommucation) {
                    weightDataCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.sit_long_alarm))){//久坐选择闹钟对返回进行监听
                if (null != sitLongTimeFragment && null != sitLongDataCommucation) {
                    sitLongDataCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.sport_alarm))){//运动选择闹钟对返回进行监听
                if (null != sportAlarmFrament && null != sportDataCommucation) {
                    sportDataCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.body_test_alarm))){//身体测试闹钟对返回进行监听
                if (null != bodyStateTestFrament && null != bodyTestCommucation) {
                    bodyTestCommucation.onKeyDown();
                }
            }else if(TextUtils.equals(curFragmentTag,getString(R.string.per_info))){//个人资料编辑时对返回进行监听
                if (null != personalInfoFrament && null != perInfoCommucation) {
                    perInfoCommucation.onKeyDown();
                }
            }else{
                // Every other tag, including the menu tag, goes through the parent table in
                // fragmentBack.
                fragmentBack();
            }
        } else {
            // Keys other than back keep the default behaviour and its result.
            isLike = super.onKeyDown(keyCode, event);//继续执行系统的默认动作
        }
        return isLike;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Only stores the value, with no navigation, unlike setGender, setYear, setHeight and
     * setWeight.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        // Navigation happens after the field is set; from the gender tag, fragmentBack shows the
        // my-message screen.
        fragmentBack();
    }

    public String getYear() {
        return year;
    }

    public void setYear(String currentAge) {
        // Here navigation comes first and year is stored afterwards, the reverse of the order in
        // setGender, setHeight and setWeight.
        fragmentBack();
        this.year = currentAge;
    }

    public void setHeight(String height) {
        this.height = height;
        fragmentBack();
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String currentWeight) {
        this.weight = currentWeight;
        fragmentBack();
    }

    public String getGoalCalories() {
        return goalCalories;
    }

    /**
     * Stores only and does not navigate.
     */
    public void setGoalCalories(String goalCalories) {
        this.goalCalories = goalCalories;
    }

    public String getHeight() {
        return height;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    @Override
    public void finish() {
        // Drops the cached fragment references before the activity closes; fragmentBack reaches
        // this on the menu screen.
        clear();
        super.finish();
    }
    /**
     * Only nulls fields; the fragment manager's contents, the registered callbacks and the static
     * curFragmentTag are left as they are.
     */
    private void clear(){
        menuFragment=null;
        menuWatchFragment=null;
        messageFrament=null;
        myGooalFrament = null;
        myclockFrament = null;
        addClockFrament = null;
        setFragment=null;
        feedBackFrament =null;
       genderFragment=null;
        yearFragment=null;
        heightFragment=null;
        weightFragment=null;
        picHeadFragment=null;
    }
}
