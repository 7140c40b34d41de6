/*
 * Holds literal text; toString wraps it in single quotes, so abc prints as 'abc'.
 */
package de.elronia.XPath;

/** Represents a literal. */
public class Literal extends Expr
{
	String value;
	
	public Literal( String thevalue )
	{ value = thevalue; }
	
	public String getValue()
	{ return( value ); }
	
	public String toString()
	{ return( "'" + value + "'" ); }
}
