package com.belsara.dudusns.listener;

public interface PlayerStateListener {

	void onStart();

	void onPause();

	void onStop();

	void onFinish();

	void onResume();

}
