/*
 * Groups static methods that print "Hello" and ignore their arguments, instance methods that
 * return a fresh Date, and two clock-comparison printers. It also has several methods that always
 * throw. Those wrap a checked Exception whose message is "Failed" in a RuntimeException, so
 * callers get an unchecked exception whose cause carries that message.
 */
package com.teldavel.gp.ludo.demo;

import java.util.Date;

public class DummyGreeter {

	public DummyGreeter() {
		super();
	}

	/**
	 * args is unused; the only output is "Hello".
	 */
	public static void printHelloSix(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloOne(String[] args) {
		System.out.println("Hello");
	}

	Date generateDate() {
		return new Date();
	}

	/**
	 * Never returns normally. getCause() on the thrown RuntimeException gives the "Failed"
	 * Exception.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void printHelloThree(String[] args) {
		System.out.println("Hello");
	}

	void logTimeComparison() {
		// Each condition reads the clock afresh. A tick between reads sends control to the last
		// branch even if the first equality would have held.
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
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
	 * Same as generateDate: a new Date for each call.
	 */
	Date createDate() {
		return new Date();
	}

	/**
	 * Identical to throwWrappedFailure. The other numbered variants behave the same.
	 */
	void throwWrappedFailureFour() {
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

	public static void printHelloFive(String[] args) {
		System.out.println("Hello");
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

	public static void printHelloFour(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloTwo(String[] args) {
		System.out.println("Hello");
	}
}
