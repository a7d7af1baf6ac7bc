/*
 * Wraps one mutable int in an object.
 */
package com.galnovex.board;

public class TableValue
{
	public int nValue;
}
