/*
 * Holds methods with no shared state. The static methods print "Hello" and ignore their arguments,
 * and the spin methods count a local to ten. Other methods return a new Date, print after a clock
 * comparison, or always throw a RuntimeException that wraps a "Failed" Exception.
 */
package com.teldavel.gp.ludo.demo;

import java.util.Date;

public class DummyTaskRunner {

	public DummyTaskRunner() {
		super();
	}

	void logTimeStatus() {
		// Each test reads the clock again, so a tick between reads decides which line prints.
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
	 * Always throws. The cause of the RuntimeException is the "Failed" Exception.
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loops ten times and returns nothing. spinA, spinB and spinC match it.
	 */
	void spinD() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	void spinA() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	/**
	 * args is ignored; the method only prints "Hello".
	 */
	public static void printGreetingFive(String[] args) {
		System.out.println("Hello");
	}

	void throwWrappedFailureThree() {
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

	public static void printGreetingFour(String[] args) {
		System.out.println("Hello");
	}

	void spinB() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	public static void printGreetingThree(String[] args) {
		System.out.println("Hello");
	}

	void spinC() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	public static void printGreetingTwo(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * makeDate returns a new current Date in the same way.
	 */
	Date generateDate() {
		return new Date();
	}

	Date makeDate() {
		return new Date();
	}

	public static void printGreetingOne(String[] args) {
		System.out.println("Hello");
	}
}
