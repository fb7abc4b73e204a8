/*
 * Hosts a single FavorableCollocationFragmentPage in a container and gives it the options layout
 * from this screen. initUI binds the views and preselects the first radio button, and initData
 * adds the fragment and then registers the radio listener. Back finishes the activity with a
 * slide-out animation, and the settings icon opens CenterSetActivity with a slide-in.
 */
package com.talsato.zsb2c.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.fragment.BaseFragmentActivity;
import com.talsato.zsb2c.fragment.FavorableCollocationFragmentPage;

public class FavorableCollocationActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = FavorableCollocationActivity.class.getSimpleName();

    /**   返回    */
    private ImageView img_favorable_colloction_back;
    /**   设置    */
    private ImageView img_favorable_colloction_set;

    /**
     * Passed to the fragment's constructor, so the fragment works with this activity's options
     * layout.
     */
    private LinearLayout fc_skus_choice_layout;

    private RadioGroup rdg_favorable_colloction;

    private FragmentManager mFgtManager;// FragmentManager 进行和创建和管理Fragment。
    private FragmentTransaction mTransaction;// FragmentTransaction处理所有Fragment实务

    private FavorableCollocationFragmentPage fcFragmentPage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorable_collocation);

        initUI();
        initData();

    }

    private void initUI() {
        try {
            fc_skus_choice_layout = (LinearLayout) findViewById(R.id.ll_fc_skus_choice);
            img_favorable_colloction_back = (ImageView) findViewById(R.id.img_favorable_colloction_back);
            img_favorable_colloction_set = (ImageView) findViewById(R.id.img_favorable_colloction_set);

            rdg_favorable_colloction = (RadioGroup)findViewById(R.id.rdg_favorable_colloction);

            // The first option is checked before listener() registers the radio callback, so
            // startup does not trigger a replace; initData adds the fragment directly.
            rdg_favorable_colloction.check(R.id.rdb_favorable_colloction_one);

            img_favorable_colloction_back.setOnClickListener(this);
            img_favorable_colloction_set.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "initUI()："+e.getMessage());
        }
    }

    private void initData() {
        try {
            mFgtManager = getSupportFragmentManager();//实例化
            mTransaction = mFgtManager.beginTransaction();// 开启一个事务
            // The page is created only once, and the same instance is reused by the radio
            // listener.
            if (fcFragmentPage == null)
                fcFragmentPage = new FavorableCollocationFragmentPage(fc_skus_choice_layout);// 实例化要跳入的页面
            // add is used because the container is empty on first creation.
            mTransaction.add(R.id.favorable_colloction_fragmentContainer, fcFragmentPage);// 设置要显示的页面
            mTransaction.commit();// 提交更改

            // Registered after the first transaction, so only later option changes reach the
            // callback.
            listener();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "initData()："+e.getMessage());
        }

    }

    private void listener() {
        rdg_favorable_colloction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first option is handled. Re-selecting it replaces the container's
                // contents with the same cached page instance.
                if (checkedId == R.id.rdb_favorable_colloction_one) {// 当前页面
                    mFgtManager = getSupportFragmentManager();// 实例化
                    mTransaction = mFgtManager.beginTransaction();// 开启一个事务

                    if (fcFragmentPage == null) {
                        fcFragmentPage = new FavorableCollocationFragmentPage(fc_skus_choice_layout);// 实例化要跳入的页面
                    }
                    mTransaction.replace(R.id.favorable_colloction_fragmentContainer, fcFragmentPage);// 设置要显示的页面
                    mTransaction.commit();// 提交更改
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_favorable_colloction_back) {

            finish();

        } else if (v.getId() == R.id.img_favorable_colloction_set) {
            Intent intent = new Intent(
                    FavorableCollocationActivity.this,
                    CenterSetActivity.class);

            startActivity(intent);
            // The transition is set right after startActivity, so it applies to this switch of
            // screens.
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing animation replaces the default one; every
        // finish of this screen goes through here.
        overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.finish();
        super.onRestoreInstanceState(savedInstanceState);
    }

}
