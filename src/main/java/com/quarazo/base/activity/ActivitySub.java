package com.quarazo.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * NEWS 서브 페이지
 * */
public class ActivitySub extends FragmentActivity {

}
