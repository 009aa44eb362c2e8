package com.quarazo.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 북마크 페이지
 * */
public class ActivityScrap extends FragmentActivity {

}
