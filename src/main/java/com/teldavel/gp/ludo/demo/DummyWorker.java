/*
 * Holds methods that share no fields and call each other nowhere. Static methods print "Hello",
 * and the spin loops count a local to ten and discard it. Date factories return the current time,
 * and the clock methods print one of three lines. The throwWrappedFailure variants always raise a
 * RuntimeException that wraps an Exception with message "Failed".
 */
package com.teldavel.gp.ludo.demo;

import java.util.Date;

public class DummyWorker {

	public DummyWorker() {
		super();
	}

	/**
	 * args is unused; only "Hello" is printed.
	 */
	public static void printHelloOne(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Never completes normally. The thrown RuntimeException carries the "Failed" Exception as its
	 * cause.
	 */
	void throwWrappedFailureFour() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void logTimeComparison() {
		// start is read once, and each branch test takes a fresh reading. The first branch needs
		// the wall clock to go backward, and the second needs both reads in the same millisecond.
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
	 * count reaches 10 and is dropped, so the method has no result.
	 */
	void spinA() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	void spinB() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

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

	/**
	 * Same wrapping as the numbered throwWrappedFailure methods.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailureTwo() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailureFive() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailureThree() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void printHelloTwo(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * A new Date per call. makeDate does the same.
	 */
	Date generateDate() {
		return new Date();
	}

	Date makeDate() {
		return new Date();
	}

	void spinC() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	void logTimeCheck() {
		// Same comparison as logTimeComparison and logTimeOrder.
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}
}
