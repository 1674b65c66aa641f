/*
 * Activity that only inflates one layout in onCreate. Its other methods are not called from within
 * the class. Each one returns a new Date, counts a local to ten, or prints a line after comparing
 * clock reads, and none touches instance state.
 */
package com.teldavel.gp.ludo.demo;

import android.app.Activity;
import android.os.Bundle;

import com.teldavel.gp.ludo.R;

import java.util.Date;

public class DemoActivity extends Activity {

	public DemoActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate does no setup beyond this layout.
		setContentView(R.layout.teldavel_com_teldavel_gp_ludo_hrxrya0_activity_bnqzaa0);
	}

	/**
	 * args is ignored; the method only prints "Hello".
	 */
	public static void sayHello(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Returns the current time at the moment of the call. makeDate, buildDate, obtainDate, newDate
	 * and freshDate behave the same way.
	 */
	Date createDate() {
		return new Date();
	}

	/**
	 * count ends at 10 and is discarded, so the loop leaves no result.
	 */
	void countToTen() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	Date makeDate() {
		return new Date();
	}

	void logTimeComparison() {
		// start is read once, and each condition reads the clock again. If a millisecond passes
		// between the first and second test, the equality check fails and control falls to the
		// last branch. The first branch runs only if the wall clock was set back in between.
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * Same as countToTen: the count is discarded at 10.
	 */
	void countToTenAgain() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	Date buildDate() {
		return new Date();
	}

	/**
	 * Same clock comparison as logTimeComparison.
	 */
	void logTimeOrder() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void countToTenOnce() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	/**
	 * Same three-way comparison, with each test taking a fresh clock read.
	 */
	void logTimeCheck() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date obtainDate() {
		return new Date();
	}

	void logTimeStatus() {
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	/**
	 * A new Date per call, with no caching.
	 */
	Date newDate() {
		return new Date();
	}

	void countToTenTwice() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	Date freshDate() {
		return new Date();
	}
}
