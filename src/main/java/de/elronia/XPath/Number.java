/*
 * Holds a double; the String constructor uses Double.parseDouble, so 3 prints as 3.0 and
 * non-numeric text throws NumberFormatException.
 */
package de.elronia.XPath;

/** Represents a number. */
public class Number extends Expr
{
	double value;

	public Number( String thevalue )
	{ value = Double.parseDouble( thevalue ); }
	public Number( double thevalue )
	{ value = thevalue; }
	
	public double getValue() { return( value ); }
	
	public String toString() { return( Double.toString( value ) ); }
}
