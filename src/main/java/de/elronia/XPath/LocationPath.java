package de.elronia.XPath;

/** Represents a bare name: the location path of one child step. */
public class LocationPath extends Expr
{
	String name;
	
	public LocationPath( String thename )
	{ name = thename; }
	
	/**
	 * Printed with its axis, e.g. x prints as child::x.
	 */
	public String toString()
	{ return( "child::" + name ); }
}
