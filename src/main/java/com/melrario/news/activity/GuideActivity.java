/*
 * Pages through three guide fragments in a ViewPager. openMain is the way out: it clears the
 * first-start flag so MainActivity no longer sends the user here, then opens MainActivity and
 * closes this page.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.melrario.news.fragment.GuideFragment1;
import com.melrario.news.fragment.GuideFragment2;
import com.melrario.news.fragment.GuideFragment3;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

/**
 * 引导页: 第一次启动时显示 GuideFragment1-3, 最后一页点击进入主界面
 */
public class GuideActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 2, the last of the three pages counted by getCount, falls to the
                // default branch.
                switch (position) {
                    case 0:
                        return new GuideFragment1();
                    case 1:
                        return new GuideFragment2();
                    default:
                        return new GuideFragment3();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    /**
     * 进入主界面, 记下已不是第一次启动, 关闭引导页
     */
    public void openMain() {
        // Written before MainActivity starts, because its onCreate reads this flag and goes back
        // to the guide while the flag is true.
        SPUtils.put(this, MainActivity.FIRST_START_KEY, false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
