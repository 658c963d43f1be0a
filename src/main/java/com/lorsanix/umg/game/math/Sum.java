package com.lorsanix.umg.game.math;

/**
 * A Sum stores it's 2 parts that add to create the whole.
 * 
 *
 */
public class Sum {

	public int num1;
	public int num2;
	
	/**
	 * The empty constructor lets Json rebuild Sums from the sent pattern.
	 */
	public Sum() {
	}

	/**
	 * @param n1
	 * @param n2
	 */
	public Sum(int n1, int n2) {
		num1 = n1;
		num2 = n2;
	}
}
