package com.melvevo.mystore.function.xy;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melvevo.util.ToastUtil;
import com.melvevo.mystore.BaseFrgAct;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen of this section. Pressing back twice within two seconds closes the whole app.
 */
public class ActXy extends BaseFrgAct {

	@Override
	protected int getLayoutId() {
		return R.layout.act_xy;
	}

	@Override
	protected void initViews() {
		initTitle(false, "网络学院");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Set by the first back press and cleared by the timer 2000 ms later. A second press while it
	 * is still true exits.
	 */
	private boolean exitPending = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending == false) {
				exitPending = true;
				ToastUtil.show(this, "再按一次退出程序");
				// A new Timer is made on each first press. Each one fires once, resets the flag and
				// ends its thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
						timer.cancel();
					}
				}, 2000);
			} else {
				finish();
				// The process ends after finish(), so no other activity in the task survives.
				System.exit(0);
			}
			return true;
		}
		// Keys other than back go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 256 returning with no user id above 0 ends the process instead of staying on
		// this screen.
		if (requestCode == 256 && MyApp.getUser().id <= 0) {
			finish();
			System.exit(0);
		}

	}
}
