/*
 * Holds methods with no shared state. The static methods print "Hello", and the spin methods count
 * a local up to ten and discard it. The clock methods print one of three lines after comparing
 * clock reads, and throwWrappedFailure always throws an unchecked exception. No method calls
 * another, so each can be changed alone.
 */
package com.teldavel.gp.ludo.demo;

public class DummyLooper {

	public DummyLooper() {
		super();
	}

	/**
	 * args is ignored; the method only prints "Hello".
	 */
	public static void printHelloOne(String[] args) {
		System.out.println("Hello");
	}

	void logTimeComparison() {
		// The clock is read once for start and again in each test. The first branch needs the wall
		// clock to move backward, and the second needs no millisecond to pass between reads.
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
	 * The loop runs ten times and returns nothing. spinA through spinE share this body.
	 */
	void spinE() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	/**
	 * Same comparison as logTimeComparison.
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

	void spinB() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	public static void printHelloThree(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Always throws a RuntimeException whose cause is an Exception with message "Failed".
	 */
	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Like the other spin methods, the count is dropped once it reaches 10.
	 */
	void spinC() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	public static void printHelloFour(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloFive(String[] args) {
		System.out.println("Hello");
	}

	public static void printHelloTwo(String[] args) {
		System.out.println("Hello");
	}
}
