/*
 * Shows the first_jump_activity layout and adds nothing beyond what BaseActivity's onCreate does.
 */
package com.ixvelin.pbicycle.activity;

import android.os.Bundle;

import com.ixvelin.pbicycle.R;

public class FirstJumpActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.first_jump_activity);
		super.onCreate(savedInstanceState);
	}
}
