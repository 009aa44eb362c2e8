package com.dalmeza.android.phone.usmaile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.fragment.FragmentMenuEdit;

/**
 * Hosts FragmentMenuEdit under a header with a back and a save control. Save writes the edited
 * feed list and comes back through saveFinish with RESULT_OK, so MainActivity rebuilds its menu
 * and tabs; back leaves without saving.
 */
public class MenuEditActivity extends FragmentActivity {
	FragmentMenuEdit fragmentMenuEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_edit);

		fragmentMenuEdit = new FragmentMenuEdit();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentMenuEdit).commit();

		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragmentMenuEdit.saveCategory();
			}
		});
	}

	/** Called once the edited feed list is stored. */
	public void saveFinish() {
		setResult(RESULT_OK);
		finish();
	}
}
