/*
 * Holds methods with no fields and no calls between them. There are static "Hello" printers, one
 * spin loop, clock-comparison printers, and Date factories. There are also six throwing methods,
 * each wrapping a "Failed" Exception in a RuntimeException. Apart from console output and thrown
 * exceptions, no method has a lasting effect.
 */
package com.teldavel.gp.ludo.demo;

import java.util.Date;

public class DummyPrinter {

	public DummyPrinter() {
		super();
	}

	/**
	 * args is unused; prints "Hello".
	 */
	public static void printHelloOne(String[] args) {
		System.out.println("Hello");
	}

	/**
	 * Never returns. The caller gets a RuntimeException whose cause is the "Failed" Exception, so
	 * catching Exception or RuntimeException both handle it.
	 */
	void throwWrappedFailureThree() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * count rises from 0 to 10 and is then discarded.
	 */
	void spinLoop() {
		int count = 0;
		while (count < 10) {
			count++;
		}
	}

	void logTimeOrder() {
		// start and the later reads come from the wall clock. Because each test reads it again,
		// "Time stood still!" needs both reads in the same millisecond.
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void throwWrappedFailureFive() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailureFour() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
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

	/**
	 * Returns the time at the moment of the call. buildDate, createDate and newDate do the same.
	 */
	Date makeDate() {
		return new Date();
	}

	void throwWrappedFailureTwo() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date buildDate() {
		return new Date();
	}

	/**
	 * Same behaviour as the other throwWrappedFailure variants.
	 */
	void throwWrappedFailureOne() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailureSix() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	Date createDate() {
		return new Date();
	}

	Date newDate() {
		return new Date();
	}

	void logTimeComparison() {
		// Same three-way clock check as logTimeOrder.
		long start = System.currentTimeMillis();
		if (System.currentTimeMillis() < start) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == start) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public static void printHelloTwo(String[] args) {
		System.out.println("Hello");
	}
}
